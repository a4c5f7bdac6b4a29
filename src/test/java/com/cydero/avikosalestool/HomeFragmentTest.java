/*
 * Checks HomeFragment inside MainActivity. It covers the user name, data version, last check time
 * and inspiration queue count, the vendor-page button, logging out, and the account check that
 * runs each time Home is shown. loggedOutToLogin is the shared end state: the next activity is
 * LoginActivity, Main is finishing, and both the user name and the login are empty.
 */
package com.cydero.avikosalestool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cydero.avikosalestool.srv.DataMgr;
import com.cydero.avikosalestool.srv.SqlDataMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class HomeFragmentTest {

    @Before
    public void setUp() {
        Cms.resetApp();
        Cms.logIn(Cms.MAKER_EMAIL, Cms.MAKER_PASSWORD);
    }

    private static String text(MainActivity_ main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void loggedOutToLogin(MainActivity_ main) {
        Intent next = Waits.nextActivity(main);
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Joins both values with "|" so one assertion checks both; "|" alone means both are empty
        // strings.
        assertEquals("|", DataMgr.getInstance().getUserName(main) + "|" + DataMgr.getInstance().getSetting(main, DataMgr.USER_LOGIN));
    }

    @Test
    public void homeShowsTheUserTheVersionTheLastCheckAndTheQueueAndCyderoAsksForTheVendorPage() {
        MainActivity_ main = Cms.mainWithData().get();
        // Two queued inspirations, one with each flag value, so the expected count of 2 holds
        // whatever the flag.
        new SqlDataMgr(main).addInspToQueue("klient@example.com", false, "en", 1L);
        new SqlDataMgr(main).addInspToQueue("klient@example.com", true, "en", 2L);
        main.findViewById(R.id.bHome).performClick();
        // Runs the posted fragment change so Home's views exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Anna Maker", ((EditText) main.findViewById(R.id.etUserName)).getText().toString());
        String version = DataMgr.getInstance().getActualData(main).getActualData().get("en").getVersionDate();
        assertEquals("Data version: " + version, text(main, R.id.tvVersionDate));
        // The label prints the stored check time to the second in this pattern, so the expected
        // text is built from the stored Calendar.
        String checked = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(DataMgr.getInstance().getActualData(main).getUpdateTriesDates().get("en").getTime());
        assertEquals("Last update check: " + checked, text(main, R.id.tvVersionUpdate));
        assertEquals("Inspirations waiting to be sent: 2", text(main, R.id.tvWaitingForSending));

        main.findViewById(R.id.bCydero).performClick();
        Intent vendor = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://vendor.example", vendor.getAction() + " " + vendor.getDataString());
    }

    @Test
    public void bWylogujLogsOutToLogin() {
        // With network null, Main opens without an update before the logout tap.
        Cms.network(null);
        MainActivity_ main = Cms.<MainActivity_>launch().get();
        main.findViewById(R.id.bWyloguj).performClick();
        loggedOutToLogin(main);
    }

    @Test
    public void theAccountCheckEachTimeHomeIsShownRefreshesTheUserTypeOrLogsAnInactiveAccountOut() throws Exception {
        Cms.network(null);
        // A different type is stored first, so reaching the seller type proves that the account
        // check ran and replaced it.
        DataMgr.getInstance().setUserType(RuntimeEnvironment.getApplication(), DataMgr.UserType.RESELLER);
        MainActivity_ main = Cms.<MainActivity_>launch().get();
        Waits.until(() -> DataMgr.getInstance().getUserType(main) == DataMgr.UserType.AVIKO_SELLER);
        Path accounts = Cms.workDir().resolve("accounts.csv");
        String active = Files.readString(accounts);
        // Marks the account inactive in the CMS accounts file; the next Home showing must then log
        // out.
        Files.writeString(accounts, active.replace(";en;true;AVIKO_RESELLER", ";en;false;AVIKO_RESELLER"));
        try {
            main.findViewById(R.id.bHome).performClick();
            loggedOutToLogin(main);
        } finally {
            // Puts the file back even if an assertion fails, so later tests see an active account.
            Files.writeString(accounts, active);
        }
    }
}
