/*
 * Tests the product belt: a SlidingDrawer holding lvProductsList in a Main loaded with the served
 * data. One ordered test covers the whole flow. A search narrows the list, and the star buttons on
 * a row toggle that product in favourites sections 1 to 3. The favourites tab and section buttons
 * filter the list, a left swipe takes a row out of the shown section, and row taps open or switch
 * the product card. shows() waits until both the adapter count and the visible row names match.
 */
package com.cydero.avikosalestool;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydero.avikosalestool.fragment.ProductCardFragment_;
import com.cydero.avikosalestool.srv.SqlDataMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A12: the product belt's search, favourites sections and row taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ProductBeltTest {

    private MainActivity_ main;
    private ListView list;

    @Before
    public void setUp() {
        Cms.resetApp();
        Cms.logIn(Cms.MAKER_EMAIL, Cms.MAKER_PASSWORD);
        main = Cms.mainWithData().get();
        ((SlidingDrawer) main.findViewById(R.id.slidingDrawer1)).open();
        list = main.findViewById(R.id.lvProductsList);
    }

    @Test
    public void searchFavouritesAndRowTaps() {
        ((EditText) main.findViewById(R.id.etSearch)).setText("FRIES");
        shows("Straight Cut Fries 10 mm", "Crinkle Cut Fries");
        // Row 0 goes into sections 1 and 2. Row 1 goes into section 2 and into section 3, then out
        // of section 3 again.
        star(0, R.id.bChangeFavouritiesState1);
        star(0, R.id.bChangeFavouritiesState2);
        star(1, R.id.bChangeFavouritiesState2);
        star(1, R.id.bChangeFavouritiesState3);
        star(1, R.id.bChangeFavouritiesState3); // and out again
        main.findViewById(R.id.bClearSearch).performClick();
        shows("Straight Cut Fries 10 mm", "Crinkle Cut Fries", "Crunchy Potato Wedges", "Potato Croquettes", "Rösti Triangles",
                "Potato Gratin Portions", "Cheese Jalapeño Bites", "Chilled Mashed Potatoes");

        main.findViewById(R.id.bFavouritiesTab).performClick();
        // The tab shows section 1, which holds only the first product.
        shows("Straight Cut Fries 10 mm");
        main.findViewById(R.id.bChangeFavouritiesSection3).performClick();
        shows();
        main.findViewById(R.id.bChangeFavouritiesSection2).performClick();
        shows("Straight Cut Fries 10 mm", "Crinkle Cut Fries");
        // Row 0 is removed from section 2, leaving each product in one section: 100101 in 1 and
        // 100102 in 2.
        swipeLeft(0); // begun on the row's favourite buttons
        shows("Crinkle Cut Fries");
        assertEquals("1:100101 2:100102 ", favourites());

        // Tapped while Home is shown, a row opens the card for that product.
        list.performItemClick(list.getChildAt(0), 0, 0); // on Home: opens the card
        Waits.until(() -> shown() instanceof ProductCardFragment_ && shown().isResumed());
        assertEquals("Crinkle Cut Fries (100102)", name());
        main.findViewById(R.id.bChangeFavouritiesSection1).performClick();
        shows("Straight Cut Fries 10 mm");
        list.performItemClick(list.getChildAt(0), 0, 0); // on the card: the card takes it
        Waits.until(() -> name().equals("Straight Cut Fries 10 mm (100101)"));
    }

    private void shows(String... names) {
        Waits.until(() -> {
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < list.getChildCount(); i++) {
                shown.append(((TextView) list.getChildAt(i).findViewById(R.id.tvProductName)).getText()).append('|');
            }
            // Every row name is followed by "|", so no names compares against "" and two names
            // against "a|b|".
            return list.getAdapter().getCount() == names.length && shown.toString().equals(names.length == 0 ? "" : String.join("|", names) + "|");
        });
    }

    private void star(int row, int star) {
        list.getChildAt(row).findViewById(star).performClick();
    }

    private void swipeLeft(int row) {
        View view = list.getChildAt(row);
        View star = view.findViewById(R.id.bChangeFavouritiesState3);
        // The touch starts on the centre of the row's section 3 star, at the row's vertical
        // middle.
        float x = star.getLeft() + star.getWidth() / 2f;
        float y = view.getTop() + view.getHeight() / 2f;
        float width = list.getWidth();
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            // Each move steps a tenth of the list width further left. With width W the moves reach
            // x-0.1W to x-0.4W over 40 ms, and the touch lifts at x-0.4W at 50 ms.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x - step * width / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x - 4 * width / 10, y, 0));
    }

    private String favourites() {
        StringBuilder rows = new StringBuilder();
        // Ordered by section, then code, so the string is stable, e.g. "1:100101 2:100102 ".
        try (Cursor c = new SqlDataMgr(main).getReadableDatabase().rawQuery("select favSection, productCode from Favourites order by 1, 2", null)) {
            while (c.moveToNext()) {
                rows.append(c.getInt(0)).append(':').append(c.getString(1)).append(' ');
            }
        }
        return rows.toString();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.section_detail_container);
    }

    private String name() {
        // The card shows the name followed by the code in parentheses, as the expected strings
        // above show.
        return ((TextView) shown().getView().findViewById(R.id.tvProductName)).getText().toString();
    }
}
