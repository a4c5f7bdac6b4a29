package com.cydero.avikosalestool.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.cydero.avikosalestool.Cms;
import com.cydero.avikosalestool.MainActivity_;
import com.cydero.avikosalestool.R;
import com.cydero.avikosalestool.Waits;
import com.cydero.avikosalestool.model.common.AvikoConcept;
import com.cydero.avikosalestool.srv.DataMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;

/** A17 Concepts and A18 Tips and leaflets, from the menu of Main with the stand-in's content. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ConceptsTipsTest {

    private MainActivity_ main;

    @Before
    public void setUp() {
        Cms.resetApp();
        Cms.logIn(Cms.MAKER_EMAIL, Cms.MAKER_PASSWORD);
        main = Cms.mainWithData().get();
    }

    @SuppressWarnings("unchecked")
    private <T> T tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.section_detail_container);
    }

    @SuppressWarnings("unchecked")
    private <T> T tapItem(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.section_detail_container);
    }

    private static String name(GridView grid, int position) {
        return ((File) grid.getAdapter().getItem(position)).getName();
    }

    private static void swipe(SlidingFragment slides, float fromX, float toX) {
        Waits.until(() -> !slides.lockSwype);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            float x = action == MotionEvent.ACTION_DOWN ? fromX : toX;
            slides.getVfPages().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 300, 0));
        }
    }

    @Test
    public void conceptsAreListedByIdxWithIconsAndATapShowsSlidesSwipedBothWays() {
        Collections.reverse(DataMgr.getInstance().getConcepts());
        ConceptsFragment_ concepts = tap(main.findViewById(R.id.bConcepts));
        GridView grid = concepts.gvKoncepty;
        assertEquals(101L, (long) ((AvikoConcept) grid.getAdapter().getItem(0)).getId());
        assertEquals(102L, (long) ((AvikoConcept) grid.getAdapter().getItem(1)).getId());
        assertNotNull(((ImageView) grid.getChildAt(1).findViewById(R.id.ivProduct)).getDrawable());

        ConceptFragment_ concept = tapItem(grid, 1);
        assertEquals(102L, (long) concept.concept.getId());
        assertEquals(2, concept.vfPages.getChildCount());
        swipe(concept, 600, 300);
        assertEquals(1, concept.vfPages.getDisplayedChild());
        swipe(concept, 600, 300);
        assertEquals("no slide after the last", 1, concept.vfPages.getDisplayedChild());
        swipe(concept, 300, 600);
        assertEquals(0, concept.vfPages.getDisplayedChild());
        swipe(concept, 300, 600);
        assertEquals("no slide before the first", 0, concept.vfPages.getDisplayedChild());

        ConceptFragment_ recreated = new ConceptFragment_(); // as the system rebuilds it: the class and its arguments
        recreated.setArguments(concept.getArguments());
        main.changeInsideFragment(recreated);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, recreated.vfPages.getChildCount());
    }

    @Test
    public void tipsAndLeafletsAreListedInPackageOrderTheirSlidesShowAndThePdfGoesThroughTheProvider() throws Exception {
        TipsFragment_ tips = tap(main.findViewById(R.id.bTips));
        assertEquals("Perfect fries___000.png", name(tips.gvTips, 0));
        assertEquals("Oil care___000.png", name(tips.gvTips, 1));
        assertEquals("Fries menu___000.png", name(tips.gvFlyer, 0));
        assertEquals("Starters menu___000.png", name(tips.gvFlyer, 1));
        assertEquals(View.GONE, tips.rlNoTips.getVisibility());

        TipFragment_ tip = tapItem(tips.gvTips, 1);
        assertEquals("Oil care", tip.tipName);
        assertEquals(2, tip.vfPages.getChildCount());

        tips = tap(main.findViewById(R.id.bTips));
        LeafletFragment_ leaflet = tapItem(tips.gvFlyer, 1);
        assertEquals(2, leaflet.vfPages.getChildCount());
        leaflet.getView().findViewById(R.id.ivOpenPdf).performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = viewer.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.cydero.avikosalestool.provider", uri.getAuthority());
        // The provider resolves it to the downloaded file (opening it would need java.io opened to Robolectric).
        File pdf = new File(main.getFilesDir(), "en_leaflets_pdf/Starters menu.pdf");
        try (Cursor file = main.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(pdf.getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(pdf.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void theNonePanelShowsOnlyWhenThereAreNeitherTipsNorLeaflets() {
        delete(new File(main.getFilesDir(), "en_tips"));
        TipsFragment_ tips = tap(main.findViewById(R.id.bTips));
        assertEquals(View.GONE, tips.gvTips.getVisibility());
        assertEquals(View.VISIBLE, tips.gvFlyer.getVisibility());
        assertEquals(View.GONE, tips.rlNoTips.getVisibility());

        delete(new File(main.getFilesDir(), "en_leaflets"));
        tap(main.findViewById(R.id.bHome));
        tips = tap(main.findViewById(R.id.bTips));
        assertEquals(View.GONE, tips.gvFlyer.getVisibility());
        assertEquals(View.VISIBLE, tips.rlNoTips.getVisibility());
    }

    private static void delete(File dir) {
        for (File file : dir.listFiles()) {
            assertTrue(file.delete());
        }
        assertTrue(dir.delete());
    }
}
