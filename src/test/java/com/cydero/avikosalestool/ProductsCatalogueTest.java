/*
 * Checks the catalogue grid in the main activity. It covers the count under each filter menu, the
 * icon each choice sets, and filters surviving a trip to Home and back. It also covers a segment
 * change that drops a sub-segment the new segment lacks, and the order of products by their idx
 * field. Every filter is picked through a shared belt that slides in with a grid of choices;
 * choose() waits for the belt to settle open and then closed, so each check sees the applied
 * count. The ordering test edits the stored products file and reloads it through DataMgr before
 * opening the grid.
 */
package com.cydero.avikosalestool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydero.avikosalestool.fragment.HomeFragment_;
import com.cydero.avikosalestool.fragment.ProductCardFragment_;
import com.cydero.avikosalestool.fragment.ProductsFragment_;
import com.cydero.avikosalestool.model.common.Product;
import com.cydero.avikosalestool.srv.DataMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;

/** A8: the catalogue's grid, its five filter menus (each with its own icon, remembered, cleared with "x") and a tap to the card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ProductsCatalogueTest {

    /**
     * Only the activity is kept, because these tests make no lifecycle changes.
     */
    private MainActivity_ main;

    @Before
    public void setUp() {
        Cms.resetApp();
        Cms.logIn(Cms.MAKER_EMAIL, Cms.MAKER_PASSWORD);
        main = Cms.mainWithData().get();
    }

    @Test
    public void filtersNarrowTheGridAreRememberedAndClearedAndATapOpensTheCard() {
        // With no filter, all eight products show.
        openProducts();
        assertEquals("Number of products: 8", count());

        choose(R.id.rlCategoriesChooserButton, 1); // Crunchy Shapes
        assertEquals("Number of products: 1", count());
        assertIcon(R.drawable.products_type_crunchy, R.id.ivFilterCategory);
        choose(R.id.rlCategoriesChooserButton, 8); // x
        // Clearing removes the icon drawable altogether rather than showing a placeholder.
        assertNull(((ImageView) view(R.id.ivFilterCategory)).getDrawable());

        choose(R.id.rlAvikoInneFiltryChooserButton, 0); // gluten free: 4
        assertIcon(R.drawable.products_type_gluten_free, R.id.ivAvikoInneFiltry);
        choose(R.id.rlWaysOfCookingChooserButton, 4); // microwave: 3, of them gluten free 2
        assertIcon(R.drawable.products_type_microwave, R.id.ivFilterCookingWay);
        // Filters combine, so only products that are both gluten free and for the microwave
        // remain.
        assertEquals("Number of products: 2", count());
        // Positions 4 and 7 clear these two menus, which brings the count back to all eight.
        choose(R.id.rlAvikoInneFiltryChooserButton, 4);
        choose(R.id.rlWaysOfCookingChooserButton, 7);
        assertEquals("Number of products: 8", count());

        choose(R.id.rlSegmentyRynkuChooserButton, 0); // hotel: 3
        assertIcon(R.drawable.products_type_hotel, R.id.ivFilterSegmentRynku);
        choose(R.id.rlPodSegmentyRynkuChooserButton, 0); // the hotel's first sub-segment, buffet: 2
        assertIcon(R.drawable.products_type_buffet, R.id.ivFilterPodSegmentRynku);
        assertEquals("Number of products: 2", count());

        // Leaving for Home and reopening the catalogue keeps the filters: the count is still 2 and
        // the sub-segment's name still shows.
        main.findViewById(R.id.bHome).performClick();
        Waits.until(() -> shown() instanceof HomeFragment_ && shown().isResumed());
        openProducts();
        assertEquals("Number of products: 2", count());
        assertEquals("Buffet", ((TextView) view(R.id.tvFilterPodSegmentyRynkuName)).getText().toString());

        choose(R.id.rlSegmentyRynkuChooserButton, 4); // fast food has no buffet: the sub-segment goes
        // The count stays at 2 after the switch, even though the sub-segment filter is dropped.
        assertEquals("Number of products: 2", count());
        assertNull(((ImageView) view(R.id.ivFilterPodSegmentRynku)).getDrawable());
        // Position 7 clears the segment menu and restores all products.
        choose(R.id.rlSegmentyRynkuChooserButton, 7);
        assertEquals("Number of products: 8", count());

        GridView grid = view(R.id.gvProducts);
        // With no filters left, position 2 of the grid is the wedges.
        grid.performItemClick(null, 2, 0);
        Waits.until(() -> shown() instanceof ProductCardFragment_ && shown().isResumed());
        assertEquals("Crunchy Potato Wedges (100201)", ((TextView) view(R.id.tvProductName)).getText().toString());
    }

    @Test
    public void productsWithAnIndexComeFirstInItsOrderThenTheOthersBySegment() throws Exception {
        Path file = main.getFileStreamPath("products_en.json").toPath();
        // Gives the first product with idx 8 an idx of 0, and strips the first idx 4 entry so that
        // product has no index.
        Files.writeString(file, Files.readString(file).replaceFirst("\"idx\":\\s*8,", "\"idx\": 0,").replaceFirst("\"idx\":\\s*4,", ""));
        // The file edit has no effect until DataMgr loads the products again.
        DataMgr.getInstance().loadProducts(main);
        openProducts();
        StringBuilder codes = new StringBuilder();
        GridView grid = view(R.id.gvProducts);
        // Reads the adapter's order, which is the order the grid shows.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            codes.append(((Product) grid.getAdapter().getItem(i)).getCode()).append(' ');
        }
        // The product moved to idx 0 leads the indexed ones, and the product that lost its idx
        // falls among the others, ordered by segment.
        assertEquals("100701 100101 100102 100201 100401 100501 100601 100301 ", codes.toString());
    }

    private void openProducts() {
        main.findViewById(R.id.bProducts).performClick();
        // Also waits for the filter belt to be hidden, so the first filter tap starts from a
        // closed belt.
        Waits.until(() -> shown() instanceof ProductsFragment_ && shown().isResumed() && view(R.id.llDynamicChoosableBelt).getVisibility() == View.GONE);
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.section_detail_container);
    }

    private <T extends View> T view(int id) {
        return shown().getView().findViewById(id);
    }

    private String count() {
        return ((TextView) view(R.id.tvProductsCount)).getText().toString();
    }

    private void choose(int menu, int position) {
        // Fetched once before the tap, because the lambdas below keep polling the same view.
        View belt = view(R.id.llDynamicChoosableBelt);
        view(menu).performClick();
        // The belt fades in, so being visible is not enough: waiting for alpha 1 ensures the fade
        // has ended before its grid is tapped.
        Waits.until(() -> belt.getVisibility() == View.VISIBLE && belt.getAlpha() == 1f);
        ((GridView) view(R.id.gvCategories)).performItemClick(null, position, 0);
        // Picking a choice closes the belt, and waiting for GONE lets the next check see the
        // applied filter.
        Waits.until(() -> belt.getVisibility() == View.GONE);
    }

    private void assertIcon(int icon, int view) {
        // Compares the resource id the drawable was created from, not its pixels.
        assertEquals(icon, shadowOf(((ImageView) view(view)).getDrawable()).getCreatedFromResId());
    }
}
