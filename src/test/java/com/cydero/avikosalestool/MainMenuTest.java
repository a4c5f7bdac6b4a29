/*
 * Tests MainActivity's menu. Each side and inner button opens its fragment in
 * section_detail_container. Back returns from a menu screen to Home, and from a detail screen to
 * its list. Two backs on Home finish Main. The helpers tap, tapFirst and back each end with
 * shown(), which idles the main looper first because fragment changes are posted. The menu stays
 * on Home while the user name is empty. For the reseller account it hides the calculator and tips
 * buttons.
 */
package com.cydero.avikosalestool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.cydero.avikosalestool.fragment.CalculatorsFragment_;
import com.cydero.avikosalestool.fragment.ConceptFragment_;
import com.cydero.avikosalestool.fragment.ConceptsFragment_;
import com.cydero.avikosalestool.fragment.HomeFragment_;
import com.cydero.avikosalestool.fragment.LeafletFragment_;
import com.cydero.avikosalestool.fragment.ProductCardFragment_;
import com.cydero.avikosalestool.fragment.ProductsFragment_;
import com.cydero.avikosalestool.fragment.TipFragment_;
import com.cydero.avikosalestool.fragment.TipsFragment_;
import com.cydero.avikosalestool.srv.DataMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MainMenuTest {

    @Before
    public void setUp() {
        Cms.resetApp();
    }

    /** Main with the stand-in's data, once the update has gone back Home (posted after it ends). */
    private static Class<?> shown(MainActivity_ main) {
        // Idling runs the posted transactions, including the return to Home after an update, so
        // the container holds the fragment the last action led to.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.section_detail_container).getClass();
    }

    private static Class<?> tap(MainActivity_ main, int id) {
        main.findViewById(id).performClick();
        return shown(main);
    }

    private static Class<?> tapFirst(MainActivity_ main, int grid) {
        ((AdapterView<?>) main.findViewById(grid)).performItemClick(null, 0, 0);
        return shown(main);
    }

    private static Class<?> back(MainActivity_ main) {
        // Called directly rather than through a key event.
        main.onBackPressed();
        return shown(main);
    }

    @Test
    public void eachMenuButtonOpensItsScreenBackLeadsHomeAndTwiceOnHomeLeaves() {
        Cms.logIn(Cms.MAKER_EMAIL, Cms.MAKER_PASSWORD);
        MainActivity_ main = Cms.mainWithData().get();
        // With an empty name, a menu tap stays on Home and shows a toast asking for the name.
        DataMgr.getInstance().setUserName(main, "");
        assertEquals(HomeFragment_.class, tap(main, R.id.bProducts));
        assertEquals(main.getString(R.string.please_enter_your_name_in_field_below_the_flags), ShadowToast.getTextOfLatestToast());
        DataMgr.getInstance().setUserName(main, "Anna Maker");
        // The side menu and the inner buttons, each in the same order as screens, so row[i] must
        // open screens[i].
        int[][] buttons = {{R.id.bProducts, R.id.bCalculator, R.id.bConcepts, R.id.bTips},
                {R.id.bProductsInner, R.id.bCalculatorInner, R.id.bConceptsInner, R.id.bTipsInner}};
        Class<?>[] screens = {ProductsFragment_.class, CalculatorsFragment_.class, ConceptsFragment_.class, TipsFragment_.class};
        for (int[] row : buttons) {
            for (int i = 0; i < screens.length; i++) {
                assertEquals(screens[i], tap(main, row[i]));
                assertEquals(HomeFragment_.class, back(main));
            }
        }
        // The Home and inner Home buttons also lead back from a menu screen.
        tap(main, R.id.bProducts);
        assertEquals(HomeFragment_.class, tap(main, R.id.bHome));
        tap(main, R.id.bConcepts);
        assertEquals(HomeFragment_.class, tap(main, R.id.bHomeInner));
        // On Home, the first back must leave Main open and the second must finish it.
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backFromACardATipALeafletAndAConceptGoesToItsList() {
        Cms.logIn(Cms.MAKER_EMAIL, Cms.MAKER_PASSWORD);
        MainActivity_ main = Cms.mainWithData().get();
        tap(main, R.id.bProducts);
        assertEquals(ProductCardFragment_.class, tapFirst(main, R.id.gvProducts));
        assertEquals(ProductsFragment_.class, back(main));
        tap(main, R.id.bTips);
        assertEquals(TipFragment_.class, tapFirst(main, R.id.gvTips));
        assertEquals(TipsFragment_.class, back(main));
        assertEquals(LeafletFragment_.class, tapFirst(main, R.id.gvFlyer));
        assertEquals(TipsFragment_.class, back(main));
        tap(main, R.id.bConcepts);
        assertEquals(ConceptFragment_.class, tapFirst(main, R.id.gvKoncepty));
        assertEquals(ConceptsFragment_.class, back(main));
    }

    @Test
    public void aSellerOfAnotherCompanySeesNeitherCalculatorsNorTips() {
        Cms.logIn(Cms.OTHER_EMAIL, Cms.OTHER_PASSWORD);
        // Offline, so Main shows the menu without running an update.
        Cms.network(null);
        MainActivity_ main = Cms.<MainActivity_>launch().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.bCalculator).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.bTips).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bProducts).getVisibility());
        tap(main, R.id.bProducts);
        // The inner calculator button is still there; tapped from products, it leads to Home
        // rather than to calculators.
        assertEquals(HomeFragment_.class, tap(main, R.id.bCalculatorInner));
    }
}
