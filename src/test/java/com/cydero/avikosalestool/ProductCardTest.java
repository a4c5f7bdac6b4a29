/*
 * Drives the product card through a real main activity under Robolectric. Each test resets the
 * app, logs in as the maker, opens the catalogue grid and taps a product to reach the card. The
 * helpers look up views inside whichever fragment currently fills section_detail_container, so
 * lookups follow each navigation. Waits.until keeps running the main looper until background loads
 * have posted back. The tests cover the card's data, photos, detail and inspiration tabs, the way
 * back to the list, a product chosen after the activity goes away and returns, and the send dialog
 * both online and offline.
 */
package com.cydero.avikosalestool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.cydero.avikosalestool.fragment.ProductCardFragment_;
import com.cydero.avikosalestool.fragment.ProductsFragment_;
import com.cydero.avikosalestool.srv.DataMgr;
import com.cydero.avikosalestool.srv.SqlDataMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.List;

/** A9: the product card's tabs, photos and inspirations, opened from the catalogue's grid; A10: sending an inspiration from it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ProductCardTest {

    /**
     * Kept so the second test can pause, stop, restart and resume the same activity that main
     * refers to.
     */
    private ActivityController<MainActivity_> controller;
    private MainActivity_ main;

    @Before
    public void setUp() {
        // Every test starts from a reset app with the maker logged in, then takes the controller
        // that Cms.mainWithData() returns.
        Cms.resetApp();
        Cms.logIn(Cms.MAKER_EMAIL, Cms.MAKER_PASSWORD);
        controller = Cms.mainWithData();
        main = controller.get();
    }

    @Test
    public void theCardShowsTheProductsDataPhotosAndInspirations() {
        // Grid position 0 is the fries product, as the name check below confirms.
        openCard(0);
        assertEquals("Straight Cut Fries 10 mm (100101)", text(R.id.tvProductName));
        assertEquals("Classic straight cut fries, crispy outside and fluffy inside.", text(R.id.tvDescription));
        assertTrue(text(R.id.tvPreparation).contains("175°C, 3-3.5 min"));
        ImageView photo = view(R.id.ivProductImage);
        ImageView packshot = view(R.id.ivPackshotImage);
        ImageView big = view(R.id.ivProductBigImage);
        // Images load in the background, so all three must be bitmaps before their drawables can
        // be compared or clicked.
        Waits.until(() -> photo.getDrawable() instanceof BitmapDrawable && packshot.getDrawable() instanceof BitmapDrawable
                && big.getDrawable() instanceof BitmapDrawable);
        assertNotEquals(R.drawable.empty_foto, shadowOf(photo.getDrawable()).getCreatedFromResId()); // the photo, not the placeholder
        // Tapping the packshot puts the same Bitmap object into the big view, which is why the
        // check is assertSame and not equality.
        packshot.performClick();
        assertSame(((BitmapDrawable) packshot.getDrawable()).getBitmap(), ((BitmapDrawable) big.getDrawable()).getBitmap());
        ViewGroup layout = view(R.id.rlMainProductLayout);
        // The child count is read just before the tap, because tapping the big image must add
        // exactly one view to the main layout.
        int children = layout.getChildCount();
        big.performClick();
        assertEquals(children + 1, layout.getChildCount());

        view(R.id.buttonDetailsInformation).performClick();
        // The flipper holds the main card as child 0, the details as child 1 and the inspirations
        // as child 2.
        assertEquals(1, ((ViewFlipper) view(R.id.vfProductCards)).getDisplayedChild());
        // The leading space belongs to the shown text, so the comparison keeps it.
        assertEquals(" 2001001010009", text(R.id.tvEanFoil));

        view(R.id.buttonShowInspirations).performClick();
        assertEquals(2, ((ViewFlipper) view(R.id.vfProductCards)).getDisplayedChild());
        // Inspirations arrive asynchronously, and the name appears only once they have posted
        // back.
        Waits.until(() -> text(R.id.tvInspirationName).equals("Burger night with fries"));
        // This product has a single inspiration, so the menu has a single entry.
        assertEquals(1, ((ViewGroup) view(R.id.llInspirationMenu)).getChildCount());

        // The way back to the list leads to position 3, a product with no inspirations.
        view(R.id.llGoToProductsList).performClick();
        Waits.until(() -> shown() instanceof ProductsFragment_ && shown().isResumed());
        ((GridView) view(R.id.gvProducts)).performItemClick(null, 3, 0);
        Waits.until(() -> shown() instanceof ProductCardFragment_ && shown().isResumed());
        assertEquals("Potato Croquettes (100301)", text(R.id.tvProductName));
        view(R.id.buttonShowInspirations).performClick();
        // With no inspirations, the tab button only shows a toast and the flipper stays on the
        // main card.
        assertEquals(main.getString(R.string.noInspirationsForProduct), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewFlipper) view(R.id.vfProductCards)).getDisplayedChild());
    }

    @Test
    public void aProductChosenOnTheBeltAfterTheAppWasAwayFillsTheCardAndLeavesTheEmptyInspirationsTab() {
        openCard(0);
        view(R.id.buttonShowInspirations).performClick();
        Waits.until(() -> text(R.id.tvInspirationName).equals("Burger night with fries"));
        // The full lifecycle round trip stands for the app going away and coming back while the
        // inspirations tab is showing.
        controller.pause().stop().restart().resume();
        // Index 3 in DataMgr's product list is the croquettes, which have no inspirations. The
        // card refills asynchronously and falls back to child 0 with the same toast that a tab tap
        // gives.
        main.setChoosenProductFromSearchBar(DataMgr.getInstance().getProducts().get(3));
        Waits.until(() -> text(R.id.tvProductName).equals("Potato Croquettes (100301)"));
        Waits.until(() -> ((ViewFlipper) view(R.id.vfProductCards)).getDisplayedChild() == 0);
        assertEquals(main.getString(R.string.noInspirationsForProduct), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aValidEmailSendsTheInspirationThroughTheCms() throws Exception {
        AlertDialog dialog = openSendDialog();
        // true ticks the PDF box, which appears as the true field of the outbox row.
        send(dialog, "chef@bistro.example", true);
        Waits.until(() -> !dialog.isShowing());
        assertEquals(main.getString(R.string.inspirationHasBeenSent), ShadowToast.getTextOfLatestToast());
        // The match starts at the separator before the address, so whatever field precedes the
        // address is not checked.
        assertTrue(new String(Files.readAllBytes(Cms.workDir().resolve("outbox.csv")), "UTF-8").contains(";chef@bistro.example;insp_burger_night;true;Anna Maker"));
    }

    @Test
    public void aBadEmailSaysSoAndWithNoConnectionTheInspirationIsQueued() {
        AlertDialog dialog = openSendDialog();
        // An address without a domain is refused: the toast appears and the dialog stays open for
        // another try.
        send(dialog, "chef@", false);
        assertEquals(main.getString(R.string.wrongEmailAddress), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // With Cms unreachable, the send still closes the dialog, but the row lands in the local
        // queue instead of the outbox.
        Cms.unreachable();
        send(dialog, "cook@canteen.example", false);
        Waits.until(() -> !dialog.isShowing() && main.getString(R.string.noInternetToSend).equals(ShadowToast.getTextOfLatestToast()));
        // A new SqlDataMgr on the activity reads the queue that the card wrote.
        List<SqlDataMgr.SendInspDetails> queued = new SqlDataMgr(main).getInspToSend();
        assertEquals(1, queued.size());
        assertEquals("cook@canteen.example", queued.get(0).getEmail());
        // 201 is the id of the burger night inspiration, the one the card showed.
        assertEquals(201, queued.get(0).getInspId());
        // false, because the PDF box was left unticked.
        assertFalse(queued.get(0).isSendPdf());
    }

    /**
     * Opens product 0's card, switches to its inspirations and taps send. The dialog is the latest
     * one that Robolectric recorded.
     */
    private AlertDialog openSendDialog() {
        openCard(0);
        view(R.id.buttonShowInspirations).performClick();
        Waits.until(() -> text(R.id.tvInspirationName).equals("Burger night with fries"));
        view(R.id.ivSendInspiration).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's OnShowListener sets the Send button's handler
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void send(AlertDialog dialog, String email, boolean pdf) {
        // The dialog's view holds the e-mail field first and the PDF checkbox second, and the
        // casts below depend on that order.
        ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(0)).setText(email);
        ((CheckBox) form.getChildAt(1)).setChecked(pdf);
        // The handler decides whether to dismiss the dialog, which is why a bad address leaves it
        // open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Both waits check isResumed, since fragment transactions complete on the looper and their
     * views may not be ready before that.
     */
    private void openCard(int position) {
        main.findViewById(R.id.bProducts).performClick();
        Waits.until(() -> shown() instanceof ProductsFragment_ && shown().isResumed());
        ((GridView) view(R.id.gvProducts)).performItemClick(null, position, 0);
        Waits.until(() -> shown() instanceof ProductCardFragment_ && shown().isResumed());
    }

    /**
     * Read again on every call, because each navigation replaces the fragment in the container.
     */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.section_detail_container);
    }

    /**
     * Looks only inside the shown fragment's view, so ids resolve within the current screen.
     */
    private <T extends View> T view(int id) {
        return shown().getView().findViewById(id);
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
