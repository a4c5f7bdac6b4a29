/*
 * Drives the data update through the UI: at MainActivity's start, from taps on tvVersionUpdate,
 * under the network states set with Cms.network, and against a CMS tree that lists a file it never
 * serves. Each test logs in first. It then waits with Waits.until for the background update to
 * settle, judged by main.updateInProgress, toasts and the ActualDeviceData that DataMgr stores.
 * Checks cover the stored version for each language, the time of each language's last check, the
 * files in every import section's directory and the products DataMgr loads.
 */
package com.cydero.avikosalestool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cydero.avikosalestool.srv.ActualDeviceData;
import com.cydero.avikosalestool.srv.CmsConnector;
import com.cydero.avikosalestool.srv.DataMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;

/** A6: the data update, at Main's start and from Home's tvVersionUpdate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class DataUpdateTest {

    @Before
    public void setUp() {
        Cms.resetApp();
        Cms.logIn(Cms.MAKER_EMAIL, Cms.MAKER_PASSWORD);
    }

    @Test
    public void mainStartBringsTheDataAndGoesHomeThenATapFindsItCurrent() throws Exception {
        MainActivity_ main = Cms.mainWithData().get();
        String version = new CmsConnector().getPackageData(main).getVersionDate();
        // The label shows the CMS version only after the update has stored it, so this wait also
        // waits for the update itself.
        Waits.until(() -> ((TextView) main.findViewById(R.id.tvVersionDate)).getText().toString().equals(main.getString(R.string.versionDate, version)));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(main.getString(R.string.updateCompleted, "")));
        // Every import section must have written at least one file into its English storage
        // directory.
        for (MainActivity.ImportSection section : MainActivity.ImportSection.values()) {
            assertNotEquals(0, DataMgr.getInstance().getLanguageStorageDir(main, section.name().toLowerCase(), "en").list().length);
        }
        // Eight rows, one for each product in the served data.
        Waits.until(() -> ((ListView) main.findViewById(R.id.lvProductsList)).getAdapter().getCount() == 8);

        // Check times are stored to the second: an old one shows that the tap records a new one.
        ActualDeviceData data = DataMgr.getInstance().getActualData(main);
        // Back-dating by one day means after() below can pass only if the tap stored a fresh time.
        Calendar checked = Calendar.getInstance();
        checked.add(Calendar.DAY_OF_YEAR, -1);
        data.getUpdateTriesDates().put("en", checked);
        DataMgr.getInstance().saveActualData(main, data);
        main.findViewById(R.id.tvVersionUpdate).performClick();
        // The stored version already matches the CMS, so the tap ends in the versionIsOK toast and
        // downloads nothing.
        Waits.until(() -> ShadowToast.showedToast(main.getString(R.string.versionIsOK)) && !main.updateInProgress);
        assertEquals("each check stacks its toasts from the bottom again", -50, ShadowToast.getLatestToast().getYOffset());
        assertTrue(DataMgr.getInstance().getActualData(main).getUpdateTriesDates().get("en").after(checked));
    }

    @Test
    public void aNewVersionFetchesMissingAndResizedFilesAndDeletesUnlistedOnes() throws Exception {
        MainActivity_ main = Cms.mainWithData().get();
        File photos = DataMgr.getInstance().getLanguageStorageDir(main, "photos", "en");
        // Keeps the served size so the test can later check that the truncated copy was fetched
        // again in full.
        long size = new File(photos, "100101.jpg").length();
        // Three mismatches in one go: a listed file with the wrong size, an unlisted extra file,
        // and a listed file that is missing.
        Files.write(new File(photos, "100101.jpg").toPath(), new byte[1]);
        Files.write(new File(photos, "old.jpg").toPath(), new byte[1]);
        new File(photos, "100102.jpg").delete();
        ActualDeviceData data = DataMgr.getInstance().getActualData(main);
        // A stored version that differs from the CMS makes the next check run a full update.
        data.getActualData().get("en").setVersionDate("older");
        DataMgr.getInstance().saveActualData(main, data);

        main.findViewById(R.id.tvVersionUpdate).performClick();
        // Both conditions are needed: updateInProgress alone is already false before the update
        // starts.
        Waits.until(() -> !main.updateInProgress && !"older".equals(DataMgr.getInstance().getActualData(main).getActualData().get("en").getVersionDate()));
        assertEquals(size, new File(photos, "100101.jpg").length());
        assertTrue(new File(photos, "100102.jpg").exists());
        assertFalse(new File(photos, "old.jpg").exists());
    }

    @Test
    public void withNoNetworkItSaysSoAndOnMobileDataItAsksFirst() {
        // With network set to null, Main's start shows noInternetConnection instead of updating.
        Cms.network(null);
        MainActivity_ main = Cms.<MainActivity_>launch().get();
        Waits.until(() -> ShadowToast.showedToast(main.getString(R.string.noInternetConnection)));

        // With network set to false, a tap asks in a dialog before it downloads anything.
        Cms.network(false);
        main.findViewById(R.id.tvVersionUpdate).performClick();
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        // The negative answer must leave no stored version and no products.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DataMgr.getInstance().getActualData(main).getActualData().isEmpty());
        assertTrue(DataMgr.getInstance().getProducts().isEmpty());

        main.findViewById(R.id.tvVersionUpdate).performClick();
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != question);
        AlertDialog backedOut = ShadowAlertDialog.getLatestAlertDialog();
        // A cancelled dialog counts as no answer: the next tap must open a new dialog.
        backedOut.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tvVersionUpdate).performClick();
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != backedOut);
        // Only the positive answer runs the update that loads the products.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> !DataMgr.getInstance().getProducts().isEmpty() && !main.updateInProgress);
    }

    @Test
    public void anUpdateFailingPartWayClosesItsProgressAndSaysSo() throws Exception {
        // Copies only products.json and one photo from stubs/cms/data, then adds a listed photo
        // with ".." in its name that the CMS will not serve.
        Path data = Files.createTempDirectory("cms-unserved");
        Files.createDirectories(data.resolve("content/en/photos"));
        for (String file : new String[] {"content/en/products.json", "content/en/photos/100101.jpg"}) {
            Files.copy(Paths.get("stubs/cms/data", file), data.resolve(file));
        }
        // listed, but the stand-in serves no name with ".."
        Files.write(data.resolve("content/en/photos/not..served.jpg"), new byte[1]);
        try (AutoCloseable unserved = Cms.other(data)) {
            Cms.network(true);
            MainActivity_ main = Cms.<MainActivity_>launch().get();
            // The update fails on that photo. It must still close its progress dialog, clear
            // updateInProgress and store no en data.
            Waits.until(() -> ShadowToast.showedToast("Update error!"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(main.updateInProgress);
            assertNull(DataMgr.getInstance().getActualData(main).getActualData().get("en"));
        }
    }
}
