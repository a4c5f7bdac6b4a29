/*
 * Checks where the splash screen leads. With no stored user it leads to login, and the splash is
 * flagged no-history; with a stored user it leads to the main activity. A stored user's data and
 * language are restored at launch, and a tap once loading ends goes straight to main with the
 * run-home extra.
 */
package com.cydero.avikosalestool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.cydero.avikosalestool.fragment.HomeFragment_;
import com.cydero.avikosalestool.srv.DataMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SplashActivityTest {

    @Before
    public void setUp() {
        Cms.resetApp();
    }

    @Test
    public void withNoStoredUserTheSplashLeadsToLoginAndIsNotKeptBeneathIt() throws PackageManager.NameNotFoundException {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        Intent next = Waits.nextActivity(splash);
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        ActivityInfo info = splash.getPackageManager().getActivityInfo(splash.getComponentName(), 0);
        // The flag comes from the activity's registered info, so back from login does not return
        // to the splash.
        assertTrue((info.flags & ActivityInfo.FLAG_NO_HISTORY) != 0);
    }

    @Test
    public void withAStoredUserTheSplashLoadsTheStoredDataAndLeadsToHomeInTheUsersLanguage() {
        Cms.logIn(Cms.OTHER_EMAIL, Cms.OTHER_PASSWORD);
        // Loads the data with the other seller logged in, then records how many products it holds.
        Cms.mainWithData();
        int stored = DataMgr.getInstance().getProducts().size();
        Cms.resetApp();
        Cms.network(null);
        MainActivity_ main = Cms.<MainActivity_>launch().get();
        // The launch must end with as many products as were seen before the reset.
        assertEquals(stored, DataMgr.getInstance().getProducts().size());
        // The stored user's language, pl, is applied to the main activity's resources.
        assertEquals("pl", main.getResources().getConfiguration().locale.getLanguage());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.section_detail_container) instanceof HomeFragment_);
    }

    @Test
    public void aTapOnceTheDataIsLoadedSkipsTheWait() {
        Cms.logIn(Cms.MAKER_EMAIL, Cms.MAKER_PASSWORD);
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        // The tap is tried only after dbaseLoaded turns true.
        Waits.until(() -> splash.dbaseLoaded);
        splash.findViewById(R.id.rlSplashScreen).performClick();
        // Read without waiting, because the tap starts main at once.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(MainActivity_.RUN_HOME_EXTRA, false));
    }
}
