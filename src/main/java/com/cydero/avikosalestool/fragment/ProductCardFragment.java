/*
 * Shows one product's card: a ViewFlipper with three children (general information, details,
 * inspirations), photo strips, a full-screen photo overlay and a dialog for emailing the active
 * inspiration. A product arrives through productChanged, or through prepareLayout when one is
 * already set, and setProductData fills every view. setProductData then rebuilds the inspirations
 * list on a background thread in loadInspirations, which hands off to createInspMenu and
 * setInspirationData on the UI thread. The three tab methods move the flipper between children 0,
 * 1 and 2 and swap the product and inspiration photo strips, tracked by inspPhotosShown. Sending
 * runs from ivSendInspiration to sendEmail in the background, then to a UI-thread result method
 * that re-enables the shared send button.
 */
package com.cydero.avikosalestool.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.cydero.avikosalestool.AvikoApp;
import com.cydero.avikosalestool.MainActivity;
import com.cydero.avikosalestool.MainActivity_;
import com.cydero.avikosalestool.R;
import com.cydero.avikosalestool.helper.Conv;
import com.cydero.avikosalestool.helper.ProductChangeListener;
import com.cydero.avikosalestool.model.common.AvikoInneFiltry;
import com.cydero.avikosalestool.model.common.AvikoSegmentRynku;
import com.cydero.avikosalestool.model.common.Inspiration;
import com.cydero.avikosalestool.model.common.InspirationLangVersion;
import com.cydero.avikosalestool.model.common.Product;
import com.cydero.avikosalestool.model.common.ProductLangVersion;
import com.cydero.avikosalestool.srv.CmsConnector;
import com.cydero.avikosalestool.srv.DataMgr;
import com.cydero.avikosalestool.srv.SqlDataMgr;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.math.RoundingMode;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@EFragment
public class ProductCardFragment extends Fragment implements ProductChangeListener {

    /**
     * Most text views come in pairs: a value view and a matching "Label" view. setProductData
     * hides or shows both views of a pair together.
     */
    @ViewById
    TextView
            tvProductName, //
            tvIngerdients, //
            tvDescription, //
            tvEanFoil, //
            tvEanBox, //
            tvBox, //
            tvPackageContents, //
            tvContentPerBox, //
            tvLayer, //
            tvPalletWeight, //
            tvPalletHeight, //
            tvWeightPerPiece, //
            tvProductWeightYieldInPercent, //
            tvPreparation, //
            tvKilocalories, //
            tvKilojoules, //
            tvpProtein, //
            tvCarbohydrates, //
            tvFat, //
            tvAllergens, //
            tvNoBox, //
            tvShelfLife, //
            tvNumberOfPiecesInPackage, //
            tvAllergensEmpty, //
            tvGoodAdvice, //
            tvInspirationName, //
            tvInspirationIngrediens, //
            tvInspPreparation, //
            tvForVegans, //
            tvForVegetarians, //
            tvGlutenFree, //
            tvHalal, //
            tvLocalName, //
            tvLocalNameLabel, //
            tvIngerdientsLabel, //
            tvDescriptionLabel, //
            tvProductWeightYieldInPercentLabel, //
            tvShelfLifeLabel, //
            tvPreparationLabel, //
            tvKilojoulesLabel, //
            tvKilocaloriesLabel, //
            tvpProteinLabel, //
            tvCarbohydratesLabel, //
            tvFatLabel, //
            tvAllergensLabel, //
            tvWeightPerPieceLabel, //
            tvNumberOfPiecesInPackageLabel, //
            tvEanFoilLabel, //
            tvEanBoxLabel, //
            tvLayerLabel, //
            tvNoBoxLabel, //
            tvBoxLabel, //
            tvPalletWeightLabel, //
            tvPalletHeightLabel, //
            tvPackageContentsLabel, //
            tvContentPerBoxLabel, //
            tvGoodAdviceLabel, //
            tvInspPreparationLabel, //
            tvInspirationIngrediensLabel, //
            tvInspirationNameLabel, //
            tvNumberOfServings, //
            tvNumberOfServingsLabel, //
            tvGoToProducts;
    /**
     * llProductPhotos and llInspirationFotos take turns being visible. The tab methods swap them
     * through hideInspPhotos and the end action in buttonShowInspirations.
     */
    @ViewById
    LinearLayout llInspirationMenu, //
            llInspirationFotos, //
            llProductIcons, //
            llProductPhotos, //
            llAllergens;
    /**
     * Children are indexed 0 = general information, 1 = details, 2 = inspirations. All three tab
     * methods and loadInspirations compare getDisplayedChild() against these indexes.
     */
    @ViewById
    ViewFlipper vfProductCards;
    @ViewById
    TextView buttonGeneralInformation, buttonDetailsInformation, buttonShowInspirations; // to set selected state manually
    /**
     * enlargeFoto adds its overlay to this layout and removes it from here when the overlay
     * closes.
     */
    @ViewById
    RelativeLayout rlMainProductLayout;

    @ViewById
    ImageView
            ivProductBigImage, //
            ivSendInspiration, //
            ivPackshotImage, //
            ivProductImage, //
            ivInspirationBigPhoto;

    /**
     * Stays null until productChanged runs. prepareLayout checks it so views bound before any
     * product is chosen are not filled. setProductData and loadInspirations read it without a
     * check.
     */
    Product choosenProduct;

    /**
     * Set each time setInspirationData shows an inspiration. sendEmail reads it to know which
     * inspiration to send and, when queuing, which id to store.
     */
    Inspiration activeInspiration;

    // inspirations on menu
    List<Inspiration> inspirations = new ArrayList<>();

    /**
     * Becomes true only in the end action of the delayed swap in buttonShowInspirations. A tab
     * change that comes before that end action leaves it false, so hideInspPhotos takes the cancel
     * path.
     */
    boolean inspPhotosShown = false;

    /**
     * True for the 700 ms opening animation of the enlarged photo. While it is true the overlay's
     * click listener ignores taps.
     */
    boolean closeBlocked = false;

    /**
     * Assigned in the dialog's OnShowListener. The three UI-thread result methods re-enable it
     * after a send attempt.
     */
    Button bSend;

    /**
     * Static, so it outlives this fragment and pre-fills the email field of the next send dialog.
     * sendEmail updates it only after an OK or NETWORK_PROBLEM response.
     */
    private static String lastEmail = "";
    /**
     * Static initial checkbox state for the send dialog. sendEmail updates it under the same
     * conditions as lastEmail.
     */
    private static boolean sendPdf = true;

    /**
     * Registers this fragment with the hosting activity as its ProductChangeListener. It depends
     * on the activity being a MainActivity, or the cast throws.
     */
    void registerForProductChanges() {
        ((MainActivity) getActivity()).registerForProductUpdates(this);
    }

    /**
     * Delegates navigation to the product list to the hosting activity.
     */
    void llGoToProductsList() {
        ((MainActivity) getActivity()).goToProducts();
    }

    /**
     * Shows child 0, sliding in from the left, hides the send icon and restores the product photo
     * strip.
     */
    void buttonGeneralInformation() {
        // Returning early when child 0 is already shown keeps the animations and the strip swap
        // from replaying.
        if (vfProductCards.getDisplayedChild() == 0) return;

        // fade out the send icon
        ivSendInspiration.animate().alpha(0).setDuration(500).start();

        // switch the card
        vfProductCards.setInAnimation(getActivity(), R.anim.in_left);
        // The in and out animations must be set before setDisplayedChild, because the flipper uses
        // the ones current at the moment of the switch.
        vfProductCards.setOutAnimation(getActivity(), R.anim.out_right);
        vfProductCards.setDisplayedChild(0);

        // update tab selection
        buttonGeneralInformation.setSelected(true);
        // Only one tab is selected at a time. Each switch method sets all three flags explicitly.
        buttonDetailsInformation.setSelected(false);
        buttonShowInspirations.setSelected(false);

        // Always called, so a pending delayed swap from the inspirations tab is cancelled or
        // undone.
        hideInspPhotos();
    }

    /**
     * Shows child 1. The slide direction depends on which child was visible before.
     */
    void buttonDetailsInformation() {
        // Already on details: nothing to animate.
        if (vfProductCards.getDisplayedChild() == 1) return;

        // fade out the send icon
        ivSendInspiration.animate().alpha(0).setDuration(500).start();

        // switch the card
        if (vfProductCards.getDisplayedChild() == 0) {
            // Coming from child 0 (to the left), the new card enters from the right.
            vfProductCards.setInAnimation(getActivity(), R.anim.in_right);
            vfProductCards.setOutAnimation(getActivity(), R.anim.out_left);
        } else {
            // Coming from child 2 (to the right), the new card enters from the left.
            vfProductCards.setInAnimation(getActivity(), R.anim.in_left);
            vfProductCards.setOutAnimation(getActivity(), R.anim.out_right);
        }
        // Same order as the other tabs: animations are set first, then the child is switched.
        vfProductCards.setDisplayedChild(1);

        // update tab selection
        buttonDetailsInformation.setSelected(true);
        // Clears the other two tabs so only details looks selected.
        buttonGeneralInformation.setSelected(false);
        buttonShowInspirations.setSelected(false);

        // Brings back the product photos if the inspiration photos replaced them.
        hideInspPhotos();
    }

    /**
     * Shows child 2 and fades in the send icon. After a delay it swaps the photo strips so
     * inspiration photos replace product photos.
     */
    void buttonShowInspirations() {
        // Already on inspirations: nothing to do.
        if (vfProductCards.getDisplayedChild() == 2) return;
        // With an empty list the card stays where it is and a toast explains why. loadInspirations
        // relies on this path.
        if (inspirations.size() == 0) {
            // Long toast telling the user that the product has no inspirations.
            Toast.makeText(getActivity(), R.string.noInspirationsForProduct, Toast.LENGTH_LONG).show();
            // The send icon, flipper and strips are left untouched.
            return;
        }

        // fade in the send icon
        ivSendInspiration.animate().alpha(1).setDuration(500).start();

        // switch the card
        vfProductCards.setInAnimation(getActivity(), R.anim.in_right);
        // Animations are set before the switch, as in the other tabs.
        vfProductCards.setOutAnimation(getActivity(), R.anim.out_left);
        // Child 2 is the inspirations card.
        vfProductCards.setDisplayedChild(2);

        // update tab selection
        buttonDetailsInformation.setSelected(false);
        // Only the inspirations tab stays selected.
        buttonGeneralInformation.setSelected(false);
        // Selects the inspirations tab.
        buttonShowInspirations.setSelected(true);

        // The 700 ms start delay lets the flipper animation finish before the product strip fades
        // and slides 50 px right over 300 ms. The strip swap happens only in the end action.
        llProductPhotos.animate().setStartDelay(700).translationX(50).alpha(0).setDuration(300).withEndAction(new Runnable() {
            // End action of the product strip fade-out.
            @Override
            public void run() {
                // Runs only if the animation was not cancelled. A ViewPropertyAnimator does not
                // run withEndAction on cancel, which is why hideInspPhotos can stop the swap.
                llProductPhotos.setVisibility(View.GONE);
                // The swap has now really happened, so hideInspPhotos has to animate the strips
                // back.
                inspPhotosShown = true;
                // Starts the inspiration strip 50 px right and transparent, so it mirrors the
                // product strip's exit.
                llInspirationFotos.setTranslationX(50);
                // Makes the inspiration strip visible before its fade-in.
                llInspirationFotos.setVisibility(View.VISIBLE);
                // Starts the inspiration strip fully transparent.
                llInspirationFotos.setAlpha(0);
                // Slides the inspiration strip back to its place while fading it in over 300 ms.
                llInspirationFotos.animate().translationX(0).alpha(1).setDuration(300).start();
            }
        }).start();
    }

    /**
     * Undoes buttonShowInspirations' strip swap, or stops it before it happens.
     */
    void hideInspPhotos() {
        // Only swaps back when the inspiration photos were actually shown. Before that, the
        // delayed swap is cancelled and the product photos stay as they are.
        if (!inspPhotosShown) {
            // Cancelling drops the pending end action, so the inspiration strip never appears.
            llProductPhotos.animate().cancel();
            // Restores the product strip's alpha in case the fade had already begun.
            llProductPhotos.setAlpha(1);
            // Restores the product strip's position in case the slide had already begun.
            llProductPhotos.setTranslationX(0);
            // Nothing else to undo: the inspiration strip was never shown.
            return;
        }

        // Cleared right away, before the animation ends, so a second call does not start the
        // reverse swap again.
        inspPhotosShown = false;
        // Reverse of the forward swap: the inspiration strip leaves to the right over 300 ms, then
        // the product strip enters from 50 px right.
        llInspirationFotos.animate().translationX(50).alpha(0).setDuration(300).withEndAction(new Runnable() {
            // End action of the inspiration strip fade-out.
            @Override
            public void run() {
                // Hides the inspiration strip after its fade-out.
                llInspirationFotos.setVisibility(View.GONE);
                // Places the product strip 50 px right before it fades in.
                llProductPhotos.setTranslationX(50);
                // Makes the product strip visible again.
                llProductPhotos.setVisibility(View.VISIBLE);
                // Starts the product strip fully transparent.
                llProductPhotos.setAlpha(0);
                // Slides the product strip back to its place while fading it in over 300 ms.
                llProductPhotos.animate().translationX(0).alpha(1).setDuration(300).start();
            }
        }).start();
    }

    /**
     * Runs on a worker thread. It fills the inspirations field, which setProductData has just
     * replaced with an empty list, with every inspiration linked to choosenProduct.
     */
    @Background
    void loadInspirations() {
        // Goes through every inspiration known to DataMgr and keeps the ones that list this
        // product.
        for (Inspiration insp : DataMgr.getInstance().getInspirations()) {
            // Product codes are stored as one comma-separated string, for example "A1, B2".
            // Entries are trimmed before comparing, so spaces around commas don't matter.
            String productCodes[] = insp.getProductCodes().split(",");

            // The inspiration is added once for each entry that equals the product code.
            for (String code : productCodes) {
                // The comparison is exact and case-sensitive, after trimming.
                if (code.trim().equals(choosenProduct.getCode())) {
                    // Adds the matching inspiration.
                    inspirations.add(insp);
                }
            }
        }

        // Sorts by the default locale's collation, so accented names sort as a reader of that
        // language expects rather than by char code.
        final Collator collator = Collator.getInstance(Locale.getDefault());
        // Sorts the list in place, before any menu item is built.
        Collections.sort(inspirations, new Comparator<Inspiration>() {
            // Compares two inspirations by name.
            @Override
            public int compare(Inspiration lhs, Inspiration rhs) {
                // Compares the name of each inspiration's first language version. An inspiration
                // without language versions would throw here.
                return collator.compare(lhs.getLangVersions().iterator().next().getName(), rhs.getLangVersions().iterator().next().getName());
            }
        });

        // Posted to the UI thread. Menu item tags are list positions, so the list must be sorted
        // before this call.
        createInspMenu();

        // If the inspirations card is showing but the new product has none:
        // buttonGeneralInformation moves to child 0, then buttonShowInspirations finds the list
        // empty and only shows the "no inspirations" toast. The net result is the general card
        // plus a message.
        if (inspirations.isEmpty() && vfProductCards.getDisplayedChild() == 2) { // no inspirations for this product now
            // Moves back to the general card.
            buttonGeneralInformation();
            // Only shows the "no inspirations" toast, because the list is empty.
            buttonShowInspirations();
        }
    }

    /**
     * Rebuilds the thumbnail menu from the inspirations list and shows the first entry. Any
     * exception is swallowed, so a failure here leaves the menu partly built without crashing.
     */
    @UiThread
    void createInspMenu() {
        // Wraps the whole rebuild, so an exception leaves a partly built menu instead of a crash.
        try {
            // No activity means the fragment is not attached, and there is nothing to inflate
            // into.
            if (getActivity() == null) return;
            // One listener is shared by all thumbnails. Each thumbnail's tag holds its list index
            // as a string.
            View.OnClickListener ocl = new View.OnClickListener() {
                // Handles a tap on any thumbnail.
                @Override
                public void onClick(View v) {
                    // Reads the index stored by the loop below, for example "2".
                    String pos = v.getTag().toString();
                    // Shows the inspiration at that index. An index beyond the current list is
                    // ignored by setInspirationData's guard.
                    setInspirationData(Integer.parseInt(pos));
                }
            };

            // Clears thumbnails from a previous product before adding new ones.
            llInspirationMenu.removeAllViews();
            // Tracks the index of each thumbnail, matching its position in the sorted list.
            int pos = 0;
            // Builds one thumbnail per inspiration, in sorted order.
            for (Inspiration insp : inspirations) {
                // New image view for this inspiration's thumbnail.
                ImageView iv = new ImageView(getActivity());
                ((MainActivity_) getActivity()).loadInspirationPhoto(getActivity(), insp.getCode(), DataMgr.getInstance().getLanguage(getActivity()), 4, iv);
                // The tag is the string form of the index, for example 0 becomes "0". The click
                // listener parses it back.
                iv.setTag(pos + "");
                // Attaches the shared listener.
                iv.setOnClickListener(ocl);
                // Full width, with height following the image because adjustViewBounds is set.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Spaces the thumbnails 10 dp apart vertically.
                lp.bottomMargin = Conv.dpToPx(10);
                // Applies the width, height and margin.
                iv.setLayoutParams(lp);
                // Lets the height follow the image's aspect ratio.
                iv.setAdjustViewBounds(true);
                // A 2 dp inset shows the stroked background as a frame.
                int pad = Conv.dpToPx(2);
                // Applies the same padding on all four sides.
                iv.setPadding(pad, pad, pad, pad);
                // Stroked background drawn as the frame.
                iv.setBackgroundResource(R.drawable.background_white_with_stroke);
                // Adds the thumbnail to the menu.
                llInspirationMenu.addView(iv);
                // The next thumbnail gets the next index.
                pos++;
            }

            // choose first menu item
            setInspirationData(0);
        } catch (Exception ex) {
        }
    }

    // zaciagamy dane inspiracji o zadanym numerze i ustawiamy je
    @UiThread
    void setInspirationData(int vPos) {
        // Guards against stale indexes. With size 3 and vPos 3, 2 < 3 and it returns. With an
        // empty list, setInspirationData(0) returns the same way.
        if ((inspirations.size() - 1) < vPos) return; // this inspiration no longer exists
        // Picks the inspiration at the requested index.
        Inspiration insp = inspirations.get(vPos);

        // Stored so sendEmail knows which inspiration the user is viewing.
        activeInspiration = insp; // to can get it later when sending inspiration

        // All four texts come from the first language version only.
        tvGoodAdvice.setText(insp.getLangVersions().iterator().next().getAdvice());
        // Preparation text from the first language version.
        tvInspPreparation.setText(insp.getLangVersions().iterator().next().getPreparation());
        // Ingredients from the first language version.
        tvInspirationIngrediens.setText(insp.getLangVersions().iterator().next().getIngredients());
        // Name from the first language version.
        tvInspirationName.setText(insp.getLangVersions().iterator().next().getName());

        // Number of servings of the inspiration.
        tvNumberOfServings.setText(insp.getPeopleCount());

        // set image
        ((MainActivity_) getActivity()).loadInspirationPhoto(getActivity(), insp.getCode(), DataMgr.getInstance().getLanguage(getActivity()), 1, ivInspirationBigPhoto);
    }

    /**
     * Opens the overlay with whatever image the big product view currently holds. The packshot and
     * product thumbnails can change that image.
     */
    void ivProductBigImage() {
        // Passes the current drawable to the overlay.
        enlargeFoto(ivProductBigImage.getDrawable());
    }

    /**
     * Opens the overlay with the currently shown inspiration photo.
     */
    void ivInspirationBigPhoto() {
        // Passes the current inspiration drawable to the overlay.
        enlargeFoto(ivInspirationBigPhoto.getDrawable());
    }

    /**
     * Builds a full-size overlay on top of rlMainProductLayout: a translucent layer with the image
     * centred in it. It slides and fades in over 700 ms, and a tap fades it out and removes it.
     */
    private void enlargeFoto(Drawable img) {
        // Set before anything is added, so an early tap cannot start the close animation while the
        // open one is running.
        closeBlocked = true; // na czas animacji nie mozemy zamykac tego co jest

        // The translucent full-screen layer that holds the image.
        final LinearLayout ll = new LinearLayout(getActivity());
        // Fills the whole parent.
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Centres the image in the layer.
        ll.setGravity(Gravity.CENTER);
        // Translucent white backdrop behind the image.
        ll.setBackgroundResource(R.drawable.background_white_60);
        // Starts 100 px to the right. The open animation slides it to 0.
        final ImageView iv = new ImageView(getActivity());
        // Start offset for the slide-in.
        iv.setTranslationX(100);
        // Shows the drawable passed in.
        iv.setImageDrawable(img);
        // Scales the image to fit inside its bounds while keeping its aspect ratio.
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The image fills the layer apart from its margins.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The margins are raw pixels, while the padding below is converted from dp.
        lp.setMargins(80, 80, 80, 80);
        // Stroked frame behind the image.
        iv.setBackgroundResource(R.drawable.background_white_with_stroke);
        // Applies the size and margins.
        iv.setLayoutParams(lp);
        // 15 dp inner padding between the frame and the image.
        int pad = Conv.dpToPx(15);
        // Same padding on all four sides.
        iv.setPadding(pad, pad, pad, pad);
        // Puts the image inside the layer.
        ll.addView(iv);
        // Tapping anywhere on the layer closes it.
        ll.setOnClickListener(new View.OnClickListener() {

            // Close handler for the overlay.
            @Override
            public void onClick(View v) {
                // Ignores taps while the open animation runs.
                if (closeBlocked) return; // jeszcze sie animuje, nie mozna tego zamykac

                // The image drifts 150 px right while the layer fades.
                iv.animate().translationX(150).setDuration(200).start();
                // The view is removed only after the 300 ms fade ends, so it does not vanish
                // abruptly.
                ll.animate().alpha(0).setDuration(300).withEndAction(new Runnable() {
                    // End action of the fade-out.
                    @Override
                    public void run() {
                        // Detaches the overlay from the main layout.
                        rlMainProductLayout.removeView(ll);
                    }
                }).start();
            }
        });

        // Starts invisible so the fade-in below has something to animate.
        ll.setAlpha(0);
        // The overlay becomes the top child of the main layout.
        rlMainProductLayout.addView(ll);

        // Slides the image from 100 px to its place.
        iv.animate().translationX(0).setDuration(700).start();
        // The end action clears closeBlocked, so taps close the overlay only once it is fully
        // opaque.
        ll.animate().alpha(1).setDuration(700).withEndAction(new Runnable() {
            // End action of the fade-in.
            @Override
            public void run() {
                // From here on a tap closes the overlay.
                closeBlocked = false; // jestesmy juz kompletnie otworzeni
            }
        }).start();
    }

    // tutaj ustawiamy czcionki itp.
    @AfterViews
    public void prepareLayout() {
        // Requires the host to be the generated MainActivity_ subclass. The same typeface is
        // applied to every text view below.
        Typeface tfTitilium = ((MainActivity_) getActivity()).getTfTitilium();

        // Titles in the same typeface.
        tvProductName.setTypeface(tfTitilium);
        tvLocalName.setTypeface(tfTitilium);

        // Labels and values share the typeface.
        tvLocalNameLabel.setTypeface(tfTitilium);
        tvIngerdientsLabel.setTypeface(tfTitilium);
        tvDescriptionLabel.setTypeface(tfTitilium);
        tvPreparationLabel.setTypeface(tfTitilium);
        tvPreparation.setTypeface(tfTitilium);

        // Dietary badges.
        tvGlutenFree.setTypeface(tfTitilium);
        tvForVegans.setTypeface(tfTitilium);
        tvForVegetarians.setTypeface(tfTitilium);

        // Weight and pieces block.
        tvWeightPerPieceLabel.setTypeface(tfTitilium);
        tvNumberOfPiecesInPackageLabel.setTypeface(tfTitilium);
        tvProductWeightYieldInPercentLabel.setTypeface(tfTitilium);

        // Shelf life and nutrition labels.
        tvShelfLifeLabel.setTypeface(tfTitilium);
        tvKilojoulesLabel.setTypeface(tfTitilium);
        tvKilocaloriesLabel.setTypeface(tfTitilium);
        tvpProteinLabel.setTypeface(tfTitilium);
        tvCarbohydratesLabel.setTypeface(tfTitilium);
        tvFatLabel.setTypeface(tfTitilium);
        tvAllergensLabel.setTypeface(tfTitilium);
        tvAllergensEmpty.setTypeface(tfTitilium);

        // Values of the general and details cards.
        tvIngerdients.setTypeface(tfTitilium);
        tvDescription.setTypeface(tfTitilium);
        tvWeightPerPiece.setTypeface(tfTitilium);
        tvNumberOfPiecesInPackage.setTypeface(tfTitilium);
        tvProductWeightYieldInPercent.setTypeface(tfTitilium);
        tvShelfLife.setTypeface(tfTitilium);
        tvKilojoules.setTypeface(tfTitilium);
        tvKilocalories.setTypeface(tfTitilium);
        tvpProtein.setTypeface(tfTitilium);
        tvCarbohydrates.setTypeface(tfTitilium);
        tvFat.setTypeface(tfTitilium);
        tvAllergens.setTypeface(tfTitilium);

        // Logistics labels and values, set in pairs.
        tvEanFoilLabel.setTypeface(tfTitilium);
        tvEanFoil.setTypeface(tfTitilium);
        tvEanBoxLabel.setTypeface(tfTitilium);
        tvEanBox.setTypeface(tfTitilium);
        tvNoBoxLabel.setTypeface(tfTitilium);
        tvNoBox.setTypeface(tfTitilium);
        tvBoxLabel.setTypeface(tfTitilium);
        tvBox.setTypeface(tfTitilium);
        tvLayerLabel.setTypeface(tfTitilium);
        tvLayer.setTypeface(tfTitilium);
        tvPalletWeightLabel.setTypeface(tfTitilium);
        tvPalletWeight.setTypeface(tfTitilium);
        tvPalletHeightLabel.setTypeface(tfTitilium);
        tvPalletHeight.setTypeface(tfTitilium);
        tvPackageContentsLabel.setTypeface(tfTitilium);
        tvPackageContents.setTypeface(tfTitilium);
        tvContentPerBoxLabel.setTypeface(tfTitilium);
        tvContentPerBox.setTypeface(tfTitilium);

        // Inspiration card labels and values.
        tvGoodAdviceLabel.setTypeface(tfTitilium);
        tvGoodAdvice.setTypeface(tfTitilium);
        tvInspPreparationLabel.setTypeface(tfTitilium);
        tvInspPreparation.setTypeface(tfTitilium);
        tvInspirationIngrediensLabel.setTypeface(tfTitilium);
        tvInspirationIngrediens.setTypeface(tfTitilium);
        tvInspirationNameLabel.setTypeface(tfTitilium);
        tvInspirationName.setTypeface(tfTitilium);
        tvNumberOfServingsLabel.setTypeface(tfTitilium);
        tvNumberOfServings.setTypeface(tfTitilium);

        // Same typeface for the link back to the product list.
        tvGoToProducts.setTypeface(tfTitilium);

        // If a product was delivered before the views were bound, the card is filled now.
        // Otherwise productChanged fills it later.
        if (choosenProduct != null) {
            // Fills the card with the stored product.
            setProductData();
        }
        // The general tab starts selected, matching the flipper's initial child 0.
        buttonGeneralInformation.setSelected(true);
    }

    // generuj wszystkie dane produktu (ten, ktory jest aktualnie wybrany)
    @UiThread
    void setProductData() {
        // Clears segment icons from the previous product so they don't pile up.
        llProductIcons.removeAllViewsInLayout();

        // The first language version supplies the local name, ingredients, description and
        // allergens shown below.
        ProductLangVersion viewedPLV = choosenProduct.getLangVersions().iterator().next();
        // Placeholder shown if no product is set.
        String name = "?";
        // Picks the title name only when a product is set.
        if (choosenProduct != null) {
            // The language version for the app's current language, used for the title name.
            ProductLangVersion currentLangPLV = choosenProduct.getVersion(DataMgr.getInstance().getLanguage(getActivity()), true);

            // Which name goes into the title depends on the build: EASTERN_CENTRAL_EU uses the
            // product's own name, other builds use the current-language version's name.
            if (AvikoApp.version == AvikoApp.ApplicationVersion.EASTERN_CENTRAL_EU) {
                // Product's own name for the EASTERN_CENTRAL_EU build.
                name = choosenProduct.getName();
            } else {
                // Current-language name for the other builds.
                name = currentLangPLV.getName();
            }
        }

        // Shows the chosen name followed by the product code in brackets.
        tvProductName.setText(name + " (" + choosenProduct.getCode() + ")");
        // The local name row appears only when the first language version has a non-empty name.
        if (viewedPLV.getName() != null && !viewedPLV.getName().isEmpty()) {
            // Shows the local name row.
            tvLocalName.setVisibility(View.VISIBLE);
            // Shows the local name label.
            tvLocalNameLabel.setVisibility(View.VISIBLE);
            // Fills in the local name.
            tvLocalName.setText(viewedPLV.getName());
        } else {
            // Hides the local name row.
            tvLocalName.setVisibility(View.GONE);
            // Hides the local name label.
            tvLocalNameLabel.setVisibility(View.GONE);
        }

        // Ingredients from the first language version.
        tvIngerdients.setText(viewedPLV.getIngredients());

        // Description from the first language version.
        tvDescription.setText(viewedPLV.getDescription());

        // Current language. It selects the MerryChef text, the unit word swap, the shelf-life unit
        // name and the photos.
        String language = DataMgr.getInstance().getLanguage(getActivity());
        // Builds one "Method: instructions" line per preparation method that has text.
        StringBuilder strBuilder = new StringBuilder();
        // Skips methods whose text is null or empty. For example, only oven = "12 min" gives
        // "<oven label>: 12 min\n".
        if (choosenProduct.getPrepDeepFryer() != null && !choosenProduct.getPrepDeepFryer().isEmpty()) {
            // Deep fryer line.
            strBuilder.append(getActivity().getString(R.string.preparationDeepFryer)).append(": ").append(choosenProduct.getPrepDeepFryer()).append("\n");
        }
        // Oven line.
        if (choosenProduct.getPrepOven() != null && !choosenProduct.getPrepOven().isEmpty()) {
            // Oven line text.
            strBuilder.append(getActivity().getString(R.string.preparationOven)).append(": ").append(choosenProduct.getPrepOven()).append("\n");
        }
        // Combi steamer line.
        if (choosenProduct.getPrepCombisteamer() != null && !choosenProduct.getPrepCombisteamer().isEmpty()) {
            // Combi steamer line text.
            strBuilder.append(getActivity().getString(R.string.preparationCombimaster)).append(": ").append(choosenProduct.getPrepCombisteamer()).append("\n");
        }
        // Frying pan line.
        if (choosenProduct.getPrepFryingPan() != null && !choosenProduct.getPrepFryingPan().isEmpty()) {
            // Frying pan line text.
            strBuilder.append(getActivity().getString(R.string.preparationFryingPan)).append(": ").append(choosenProduct.getPrepFryingPan()).append("\n");
        }
        // Pot line.
        if (choosenProduct.getPrepPot() != null && !choosenProduct.getPrepPot().isEmpty()) {
            // Pot line text.
            strBuilder.append(getActivity().getString(R.string.preparationPot)).append(": ").append(choosenProduct.getPrepPot()).append("\n");
        }
        // Microwave line.
        if (choosenProduct.getPrepMicrowave() != null && !choosenProduct.getPrepMicrowave().isEmpty()) {
            // Microwave line text.
            strBuilder.append(getActivity().getString(R.string.preparationMicrovawe)).append(": ").append(choosenProduct.getPrepMicrowave()).append("\n");
        }
        // Unlike the other methods, the MerryChef text comes from the current-language version,
        // not from the product itself.
        if (choosenProduct.getVersion(language, true).getPrepMerryChef() != null && !choosenProduct.getVersion(language, true).getPrepMerryChef().isEmpty()) {
            // MerryChef line.
            strBuilder.append(getActivity().getString(R.string.preparationMerrychef)).append(": ").append(choosenProduct.getVersion(language, true).getPrepMerryChef()).append("\n");
        }
        // Every line ends with a newline, including the last one.
        String preparationText = strBuilder.toString();
        // Replaces every occurrence of "min" in the built text, labels included, with that
        // language's word.
        if (language.equalsIgnoreCase("ru")) preparationText = preparationText.replace("min", "мин");
        // Same replacement for Hungarian.
        if (language.equalsIgnoreCase("hu")) preparationText = preparationText.replace("min", "perc");
        // Shows the finished preparation text.
        tvPreparation.setText(preparationText);

        // Logistics values are prefixed with a space. A null optional value shows " -" instead.
        tvEanFoil.setText(" " + choosenProduct.getEanFoil());
        // Box EAN, prefixed with a space.
        tvEanBox.setText(" " + choosenProduct.getEanBox());
        // The number of boxes falls back to " -" when missing.
        tvNoBox.setText(choosenProduct.getNoBox() != null ? " " + choosenProduct.getNoBox().toString() : " -");
        // Layers per pallet, with the same fallback.
        tvLayer.setText(choosenProduct.getLayerPallet() != null ? " " + choosenProduct.getLayerPallet().toString() : " -");
        // Boxes per layer, with the same fallback.
        tvBox.setText(choosenProduct.getBoxLayer() != null ? " " + choosenProduct.getBoxLayer().toString() : " -");
        // Pallet weight, with the same fallback.
        tvPalletWeight.setText(choosenProduct.getPalletWeight() != null ? " " + choosenProduct.getPalletWeight().toString() : " -");
        // Pallet height, with the same fallback.
        tvPalletHeight.setText(choosenProduct.getPalletHeight() != null ? " " + choosenProduct.getPalletHeight().toString() : " -");
        // Package contents is written without a fallback.
        tvPackageContents.setText(" " + choosenProduct.getPackageContents().toString());
        // Contents per box, with the same fallback.
        tvContentPerBox.setText(choosenProduct.getContentPerBox() != null ? " " + choosenProduct.getContentPerBox().toString() : " -");

        // Each dietary badge is shown only when its value is in the product's filter set.
        tvGlutenFree.setVisibility(choosenProduct.getAvikoInneFiltry().contains(AvikoInneFiltry.BEZ_GLUTENU) ? View.VISIBLE : View.GONE);
        // Vegetarian badge.
        tvForVegetarians.setVisibility(choosenProduct.getAvikoInneFiltry().contains(AvikoInneFiltry.DLA_WEGETARIAN) ? View.VISIBLE : View.GONE);
        // Vegan badge.
        tvForVegans.setVisibility(choosenProduct.getAvikoInneFiltry().contains(AvikoInneFiltry.DLA_WEGAN) ? View.VISIBLE : View.GONE);
        // Halal badge.
        tvHalal.setVisibility(choosenProduct.getAvikoInneFiltry().contains(AvikoInneFiltry.HALAL) ? View.VISIBLE : View.GONE);

        // Piece weight and weight yield take turns: with a piece weight the weight and pieces rows
        // show and the yield row hides, otherwise the reverse.
        if (choosenProduct.getPieceWeight() != null) {
            // Rounds to one decimal place with banker's rounding, then drops a trailing ".0". For
            // example 12.34 becomes "12.3", 12.0 becomes "12", and 10.05 becomes 10.0 and then
            // "10".
            tvWeightPerPiece.setText(choosenProduct.getPieceWeight().setScale(1, RoundingMode.HALF_EVEN).toString().replace(".0", ""));
            // Pieces per package, or "-" when missing.
            if (choosenProduct.getNumberOfPiecesInPackage() != null) {
                // Number of pieces as text.
                tvNumberOfPiecesInPackage.setText(choosenProduct.getNumberOfPiecesInPackage() + "");
            } else {
                // Placeholder when the number of pieces is missing.
                tvNumberOfPiecesInPackage.setText("-");
            }
            // Shows the weight and pieces rows.
            tvWeightPerPieceLabel.setVisibility(View.VISIBLE);
            tvNumberOfPiecesInPackageLabel.setVisibility(View.VISIBLE);
            tvWeightPerPiece.setVisibility(View.VISIBLE);
            tvNumberOfPiecesInPackage.setVisibility(View.VISIBLE);
            // Hides the yield row.
            tvProductWeightYieldInPercentLabel.setVisibility(View.GONE);
            tvProductWeightYieldInPercent.setVisibility(View.GONE);
        } else {
            // No piece weight: hides the weight and pieces rows.
            tvWeightPerPieceLabel.setVisibility(View.GONE);
            tvNumberOfPiecesInPackageLabel.setVisibility(View.GONE);
            tvWeightPerPiece.setVisibility(View.GONE);
            tvNumberOfPiecesInPackage.setVisibility(View.GONE);
            // Shows the yield row.
            tvProductWeightYieldInPercentLabel.setVisibility(View.VISIBLE);
            tvProductWeightYieldInPercent.setVisibility(View.VISIBLE);
        }

        // Only set when present. A null yield leaves the view's previous text unchanged.
        if (choosenProduct.getWeightYieldPercent() != null) {
            // One decimal place with banker's rounding, for example 87.25 becomes "87.2".
            tvProductWeightYieldInPercent.setText(choosenProduct.getWeightYieldPercent().setScale(1, RoundingMode.HALF_EVEN).toString());
        }

        // The label gets the time-frame unit in the current language, for example "Shelf life
        // (<unit>):".
        if (choosenProduct.getShelfLife() != null) {
            tvShelfLifeLabel.setText(getString(R.string.shelfLife) + " (" + choosenProduct.getShelfLifeTimeFrame().getName(language) + "):");
            // Shelf life value.
            tvShelfLife.setText(choosenProduct.getShelfLife());
        }
        // The nutrition values below are set only when present. Otherwise the views keep their
        // current text.
        if (choosenProduct.getKcal() != null) {
            // Kilocalories.
            tvKilocalories.setText(choosenProduct.getKcal().toString());
        }
        // Kilojoules.
        if (choosenProduct.getKj() != null) {
            tvKilojoules.setText(choosenProduct.getKj().toString());
        }
        // Protein.
        if (choosenProduct.getProteins() != null) {
            tvpProtein.setText(choosenProduct.getProteins().toString());
        }
        // Carbohydrates.
        if (choosenProduct.getCarbohydrates() != null) {
            tvCarbohydrates.setText(choosenProduct.getCarbohydrates().toString());
        }
        // Fat.
        if (choosenProduct.getFat() != null) {
            tvFat.setText(choosenProduct.getFat().toString());
        }
        // Text longer than 34 characters after trimming goes into the separate allergens block.
        // Shorter text goes into the single-line view, and null or empty text shows "-".
        if (viewedPLV.getAlergens() != null && viewedPLV.getAlergens().trim().length() > 34) {
            // Hides the single-line view.
            tvAllergensEmpty.setVisibility(View.GONE);
            // Shows the separate allergens block.
            llAllergens.setVisibility(View.VISIBLE);
            // Fills in the full allergen text.
            tvAllergens.setText(viewedPLV.getAlergens());
        } else {
            // Shows the single-line view.
            tvAllergensEmpty.setVisibility(View.VISIBLE);
            // Hides the separate allergens block.
            llAllergens.setVisibility(View.GONE);
            // Shows "-" for null or empty text, otherwise the short allergen text.
            tvAllergensEmpty.setText(viewedPLV.getAlergens() == null || viewedPLV.getAlergens().isEmpty() ? "-" : viewedPLV.getAlergens());
        }

        ((MainActivity_) getActivity()).loadPhoto(getActivity(), choosenProduct.getCode() + ".jpg", language, 1, ivProductBigImage);
        ((MainActivity_) getActivity()).loadPhoto(getActivity(), choosenProduct.getCode() + ".jpg", language, 1, ivProductImage);
        ((MainActivity_) getActivity()).loadPackshot(getActivity(), choosenProduct.getCode() + ".jpg", language, 1, ivPackshotImage);
        // Market segments of the product. Each one gets a tappable icon.
        Set<AvikoSegmentRynku> segments = choosenProduct.getAvikoSegmentyRynku();

        // One LayoutParams object is shared by every icon, with 5 px horizontal margins.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels, applied to every icon.
        lp.setMargins(5, 0, 5, 0);
        // Adds one icon per segment.
        for (AvikoSegmentRynku segment : segments) {
            // Picks the icon drawable for this segment.
            int id = DataMgr.getIconForSegmentRunku(segment);
            // New image view for the segment icon.
            ImageView iv = new ImageView(getActivity());
            // Shared layout params.
            iv.setLayoutParams(lp);
            // Keeps the icon's aspect ratio.
            iv.setAdjustViewBounds(true);
            // Shows the segment icon.
            iv.setImageResource(id);
            // White button-style background behind the icon.
            iv.setBackgroundResource(R.drawable.button_calc_white);
            // The tag holds the segment name in the current language, which the click toast shows.
            iv.setTag(segment.getName(DataMgr.getInstance().getLanguage(getActivity())));
            // Tapping an icon shows its segment name.
            iv.setOnClickListener(new View.OnClickListener() {
                // Click handler for a segment icon.
                @Override
                public void onClick(View v) {
                    // Short toast with the stored segment name.
                    Toast msg = Toast.makeText(getActivity(), v.getTag().toString(), Toast.LENGTH_SHORT);
                    // Anchors the toast 25 dp from the right edge and 85 dp from the bottom.
                    msg.setGravity(Gravity.BOTTOM | Gravity.RIGHT, Conv.dpToPx(25), Conv.dpToPx(85));
                    // Shows the toast.
                    msg.show();
                }
            });
            // Adds the icon to the icon strip.
            llProductIcons.addView(iv);
        }

        // refresh inspirations
        inspirations = new ArrayList<>();
        // A fresh list object is assigned before the background load, which then fills it. The
        // menu is rebuilt when the load finishes.
        loadInspirations();
    }

    /**
     * Listener callback: stores the new product and re-renders the whole card. setProductData is
     * posted to the UI thread.
     */
    @Override
    public void productChanged(Product product) {
        // Stored first, because setProductData and loadInspirations read the field.
        choosenProduct = product;
        // Re-renders every view for the new product.
        setProductData();
    }

    // Paired with the registration in onCreate, so a stopped and restarted card still listens.
    @Override
    public void onDestroy() {
        // Lifecycle teardown of the fragment.
        super.onDestroy();
        ((MainActivity) getActivity()).unregisterFromProductUpdates(this);
    }

    /**
     * Copies the packshot bitmap into the big image, so a later enlargeFoto shows it. Nothing
     * happens while no drawable is loaded, and the drawable must be a BitmapDrawable.
     */
    void ivPackshotImage() {
        // Skipped while no drawable is loaded.
        if (ivPackshotImage.getDrawable() != null) {
            // Moves the packshot bitmap into the big image view.
            ivProductBigImage.setImageBitmap(((BitmapDrawable) ivPackshotImage.getDrawable()).getBitmap());
        }
    }

    /**
     * Same as ivPackshotImage but copies the product thumbnail.
     */
    void ivProductImage() {
        // Skipped while no drawable is loaded.
        if (ivProductImage.getDrawable() != null) {
            // Moves the product bitmap into the big image view.
            ivProductBigImage.setImageBitmap(((BitmapDrawable) ivProductImage.getDrawable()).getBitmap());
        }
    }

    /**
     * Opens a dialog asking for a customer email and whether to attach a PDF. Its send button
     * validates the address before handing off to sendEmail.
     */
    void ivSendInspiration() {
        // Single-line email field. IME_ACTION_DONE shows a "done" key instead of "next".
        final EditText etEmail = new EditText(getActivity());
        // The keyboard shows a "done" key.
        etEmail.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Limits the field to one line.
        etEmail.setMaxLines(1);
        // Email keyboard variation.
        etEmail.setInputType(EditorInfo.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        // Pre-filled with the last address that was sent to or queued, empty at first.
        etEmail.setText(lastEmail);

        // Starts with the choice from the last sent or queued inspiration, checked at first.
        final CheckBox cbSendPdf = new CheckBox(getActivity());
        // Label of the PDF checkbox.
        cbSendPdf.setText(R.string.attach_a_nice_pdf_with_inspiration);
        // Initial checkbox state.
        cbSendPdf.setChecked(sendPdf);

        // Stacks the field and the checkbox vertically as the dialog's content.
        LinearLayout llEmail = new LinearLayout(getActivity());
        // Vertical stack.
        llEmail.setOrientation(LinearLayout.VERTICAL);
        // Email field first.
        llEmail.addView(etEmail);
        // Checkbox below it.
        llEmail.addView(cbSendPdf);

        // Dialog with title, message and the stacked content.
        AlertDialog.Builder mainBuilder = new AlertDialog.Builder(getActivity()).setTitle(getActivity().getString(R.string.send))
                .setMessage(R.string.enterCustomerEmail).setView(llEmail);

        // The positive button gets a null listener here and its real listener in onShow. Replacing
        // the button's own listener keeps the dialog open on an invalid address instead of
        // auto-dismissing.
        mainBuilder.setPositiveButton(R.string.send, null).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            // Cancel button handler.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Hides the soft keyboard when the dialog is cancelled with the button.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the email field's window token.
                imm.hideSoftInputFromWindow(etEmail.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // Created but not shown yet, so the show listener can be attached first.
        final AlertDialog sendDialog = mainBuilder.create();
        // The positive button exists only after the dialog is shown, so it is looked up here.
        sendDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            // Runs once the dialog is on screen.
            @Override
            public void onShow(final DialogInterface dialog) {
                // Stored in the field so the background result methods can re-enable it.
                bSend = sendDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // Replaces the positive button's listener.
                bSend.setOnClickListener(new View.OnClickListener() {

                    // Send button handler.
                    @Override
                    public void onClick(View view) {
                        // Disabled at once so repeated taps can't start several sends. Every path
                        // below, or a UI result method, turns it back on.
                        bSend.setEnabled(false);
                        // Reads the address typed by the user.
                        String customerEmail = etEmail.getText().toString();

                        // Hides the keyboard before validating.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Uses the email field's window token.
                        imm.hideSoftInputFromWindow(etEmail.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        // Empty input or anything the platform email pattern rejects re-enables
                        // the button and shows a toast. The dialog stays open.
                        if (TextUtils.isEmpty(customerEmail) || !Patterns.EMAIL_ADDRESS.matcher(customerEmail).matches()) {
                            // Lets the user try again.
                            bSend.setEnabled(true);
                            // Short toast about the invalid address.
                            Toast.makeText(getActivity(), R.string.wrongEmailAddress, Toast.LENGTH_SHORT).show();
                        } else {
                            // Passes the dialog along so the background method can close it on
                            // success.
                            sendEmail(sendDialog, customerEmail, cbSendPdf.isChecked());
                        }
                    }
                });
            }
        });
        // Back press or a touch outside also hides the keyboard.
        sendDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            // Cancel handler.
            @Override
            public void onCancel(DialogInterface dialog) {
                // Hides the soft keyboard.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the email field's window token.
                imm.hideSoftInputFromWindow(etEmail.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // Shows the dialog, which triggers the show listener above.
        sendDialog.show();
    }

    // in background send email
    @Background
    void sendEmail(DialogInterface dialog, String customerEmail, boolean sendPdf) {
        // Reads the Wi-Fi MAC address reported by WifiManager and passes it to the CMS call along
        // with the inspiration.
        String macAddress = ((WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        // Blocking network call on this worker thread. Its response chooses one of three outcomes.
        CmsConnector.SendResponse sr = (new CmsConnector()).sendInspiration(getActivity(), activeInspiration, customerEmail, sendPdf, macAddress);
        // OK: the dialog closes on the UI thread, and the address and PDF choice are kept for the
        // next dialog.
        if (sr == CmsConnector.SendResponse.OK) {
            // Posts the dialog close and the success toast.
            closeDialogInspSent(dialog);
            // Remembers the address for the next dialog.
            lastEmail = customerEmail;
            ProductCardFragment.sendPdf = sendPdf; // zeby mozna to bylo najblizsza wysylke miec takie samo jak przy ostatniej udanej
        } else if (sr == CmsConnector.SendResponse.NETWORK_PROBLEM) {
            // NETWORK_PROBLEM: the request is stored in the local queue with the current language
            // and the inspiration id, and the user is told it will be sent later.
            dialog.dismiss();
            // Remembers the address for the next dialog.
            lastEmail = customerEmail;
            ProductCardFragment.sendPdf = sendPdf; // zeby mozna to bylo najblizsza wysylke miec takie samo jak przy ostatniej udanej
            // Local database helper for the send queue.
            SqlDataMgr sdm = new SqlDataMgr(getActivity());
            // Queues the request with the current language and the inspiration id.
            sdm.addInspToQueue(customerEmail, sendPdf, DataMgr.getInstance().getLanguage(getActivity()), activeInspiration.getId());
            showMessageLater(); // komunikat ze jest problem z internetem i inspiracja zostala zakolejkowana
        } else {
            // Any other response leaves the dialog open with the send button re-enabled.
            showError(sr);
        }
    }

    // komunikat ze problem z internetem, inspiracja zostanie wyslana pozniej (jak juz bedzie internet)
    @UiThread
    void showMessageLater() {
        // Any exception here is swallowed.
        try {
            // Re-enables the send button.
            bSend.setEnabled(true);
            // Long toast saying the inspiration will go out later.
            Toast.makeText(getActivity(), R.string.noInternetToSend, Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
        }
    }

    /**
     * Shows a toast for the failed send. Responses other than the two checked only re-enable the
     * button.
     */
    @UiThread
    void showError(CmsConnector.SendResponse sr) {
        // Any exception here is swallowed.
        try {
            // Re-enables the send button.
            bSend.setEnabled(true);
            // Network failure toast.
            if (sr == CmsConnector.SendResponse.NETWORK_PROBLEM) {
                // Long toast about the missing internet connection.
                Toast.makeText(getActivity(), R.string.noInternetConnection, Toast.LENGTH_LONG).show();
            } else if (sr == CmsConnector.SendResponse.CMS_PROBLEM) {
                // Long toast about the send error.
                Toast.makeText(getActivity(), R.string.inspirationSendingError, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Success path: re-enables the button, shows a confirmation and closes the dialog. Any
     * exception is swallowed.
     */
    @UiThread
    void closeDialogInspSent(DialogInterface dialog) {
        // Any exception here is swallowed.
        try {
            // Re-enables the send button.
            bSend.setEnabled(true);
            // Short confirmation toast.
            Toast.makeText(getActivity(), R.string.inspirationHasBeenSent, Toast.LENGTH_SHORT).show();
            // Closes the send dialog.
            dialog.dismiss();
        } catch (Exception ex) {
        }
    }
}
