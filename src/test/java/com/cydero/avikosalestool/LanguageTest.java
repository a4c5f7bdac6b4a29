/*
 * Tests the language flags on Home. A tap stores the language, finishes Main, and restarts through
 * SplashActivity into a Main that uses that locale. choose() builds each next activity from the
 * intent the previous one started. It runs the first Main offline and turns the network on only
 * for the restarted Main. Danish keeps its check time under "en" and reads the English tips. Its
 * products and saved calculators are read back after a reset and an offline launch.
 */
package com.cydero.avikosalestool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;

import com.cydero.avikosalestool.helper.Calculator;
import com.cydero.avikosalestool.srv.DataMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class LanguageTest {

    @Before
    public void setUp() {
        Cms.resetApp();
        Cms.logIn(Cms.MAKER_EMAIL, Cms.MAKER_PASSWORD);
    }

    private static String language(Activity activity) {
        return activity.getResources().getConfiguration().locale.getLanguage();
    }

    /** Taps a flag on Home and follows the restart through Splash to Main. */
    private static MainActivity_ choose(int flag) {
        // Offline, so no update runs before the flag tap.
        Cms.network(null);
        MainActivity_ home = Cms.<MainActivity_>launch().get();
        home.findViewById(flag).performClick();
        assertTrue(home.isFinishing());
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class, Waits.nextActivity(home)).setup().get();
        // Network is on before the restarted Main is built, so its update can run in the chosen
        // language.
        Cms.network(true);
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, Waits.nextActivity(splash)).setup().get();
        assertEquals(language(main), language(splash));
        return main;
    }

    @Test
    public void aFlagStoresTheLanguageAndTheAppRestartsThroughSplashInIt() {
        MainActivity_ main = choose(R.id.bPL);
        // The flag stores the full locale "pl_PL", while the resources report only the language
        // "pl".
        assertEquals("pl_PL", DataMgr.getInstance().getSetting(main, DataMgr.LANGUAGE));
        assertEquals("pl", language(main));
    }

    @Test
    public void danishUsesTheEnglishDataUnderOneNameForEveryWriterAndReader() {
        MainActivity_ main = choose(R.id.bDA);
        assertEquals("da", language(main));
        Waits.until(() -> !DataMgr.getInstance().getProducts().isEmpty() && !main.updateInProgress);
        main.findViewById(R.id.tvVersionUpdate).performClick();
        Waits.until(() -> "Your data is up to date.".equals(ShadowToast.getTextOfLatestToast()) && !main.updateInProgress);
        // The only key after the check is "en", so the Danish session recorded its check under the
        // English name.
        assertEquals(Collections.singleton("en"), DataMgr.getInstance().getActualData(main).getUpdateTriesDates().keySet());
        main.findViewById(R.id.bTips).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((GridView) main.findViewById(R.id.gvTips)).getAdapter().getCount() > 0);

        // After resetApp and an offline launch, the product count and the saved calculator must
        // match what the Danish session stored.
        Calculator calculator = new Calculator();
        calculator.setName("Frytki");
        DataMgr.getInstance().saveCalculator(main, calculator);
        int products = DataMgr.getInstance().getProducts().size();
        Cms.resetApp();
        Cms.network(null);
        Cms.launch();
        assertEquals(products, DataMgr.getInstance().getProducts().size());
        assertEquals("Frytki", DataMgr.getInstance().getSavedCalculators().get(0).getName());
    }
}
