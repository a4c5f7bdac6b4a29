/*
 * Shows the product catalogue as a grid that five independent filters narrow: general category,
 * other filters, way of cooking, market segment and market sub-segment. Each filter button opens
 * one shared animated belt whose grid lists that filter's choices. A pick is stored in
 * mapChosenCategories and saved as a DataMgr setting, so setGrid can restore it later, and then
 * the product adapter is filtered again. The opened and openedCat fields track which chooser the
 * belt belongs to, and closeBelt clears them only when its animation ends.
 * hideDynamicChoosersAndInitChoosers must run before any chooser opens, and setGrid before filter,
 * because they create the two adapters the other methods use.
 */
package com.cydero.avikosalestool.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydero.avikosalestool.MainActivity;
import com.cydero.avikosalestool.MainActivity_;
import com.cydero.avikosalestool.R;
import com.cydero.avikosalestool.adapter.CategoriesGridViewAdapter;
import com.cydero.avikosalestool.adapter.ProductsGridViewAdapter;
import com.cydero.avikosalestool.helper.Conv;
import com.cydero.avikosalestool.model.common.AvikoInneFiltry;
import com.cydero.avikosalestool.model.common.AvikoPodSegmentRynku;
import com.cydero.avikosalestool.model.common.AvikoSegment;
import com.cydero.avikosalestool.model.common.AvikoSegmentRynku;
import com.cydero.avikosalestool.model.common.ChoosableCategory;
import com.cydero.avikosalestool.model.common.Product;
import com.cydero.avikosalestool.model.common.WayOfCooking;
import com.cydero.avikosalestool.srv.DataMgr;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductsFragment extends Fragment {

    /**
     * Created in setGrid; filter and updateCount use it, so neither may run before setGrid.
     */
    private ProductsGridViewAdapter productsAdapter;
    /**
     * Created in hideDynamicChoosersAndInitChoosers and reused by every chooser, which swaps only
     * its list of choices.
     */
    private CategoriesGridViewAdapter categoriesAdapter;

    /**
     * True from the start of openBelt until closeBelt's end action runs, so it stays true while
     * the belt is still fading out.
     */
    private boolean opened =false;

    /**
     * Holds at most one choice per filter group; a missing key means that group does not filter.
     * The product adapter receives this map, and setFilterBackgrounds reads it to highlight
     * buttons.
     */
    public Map<OpenedCategory, ChoosableCategory> mapChosenCategories = new HashMap<>();


    /**
     * Group whose choices the belt currently shows, or null when it is closed;
     * gvCategoriesItemClicked uses it as the map key and as the setting to write.
     */
    OpenedCategory openedCat = null;

    GridView gvProducts;
    GridView gvCategories;
    TextView tvProductsCount;


    TextView tvInneFiltryName;
    TextView tvFilterCategoryName;
    TextView tvFilterCookingWaysName;
    TextView tvFilterSegmentyRynkuName;
    TextView tvFilterPodSegmentyRynkuName;

    ImageView ivAvikoInneFiltry;
    ImageView ivFilterCategory;
    ImageView ivFilterCookingWay;
    ImageView ivFilterSegmentRynku;
    ImageView ivFilterPodSegmentRynku;


    RelativeLayout rlAvikoInneFiltryChooserButton;
    RelativeLayout rlCategoriesChooserButton;
    RelativeLayout rlWaysOfCookingChooserButton;
    RelativeLayout rlSegmentyRynkuChooserButton;
    RelativeLayout rlPodSegmentyRynkuChooserButton;

    LinearLayout llDynamicChoosableBelt;

    /**
     * The typeface comes from the hosting activity, so this needs the fragment attached to a
     * MainActivity_. Filter labels also get a one-pixel black shadow; the count label does not.
     */
    void setFonts() {
        Typeface tfTitilium = ((MainActivity_) getActivity()).getTfTitilium();
        tvInneFiltryName.setTypeface(tfTitilium);
        tvInneFiltryName.setShadowLayer(1, 0, 0, Color.BLACK);

        tvFilterCategoryName.setTypeface(tfTitilium);
        tvFilterCategoryName.setShadowLayer(1, 0, 0, Color.BLACK);

        tvFilterCookingWaysName.setTypeface(tfTitilium);
        tvFilterCookingWaysName.setShadowLayer(1, 0, 0, Color.BLACK);

        tvFilterSegmentyRynkuName.setTypeface(tfTitilium);
        tvFilterSegmentyRynkuName.setShadowLayer(1, 0, 0, Color.BLACK);

        tvFilterPodSegmentyRynkuName.setTypeface(tfTitilium);
        tvFilterPodSegmentyRynkuName.setShadowLayer(1, 0, 0, Color.BLACK);

        tvProductsCount.setTypeface(tfTitilium);
    }

    /**
     * The count is shown once for the full list and again by filter() after the saved choices are
     * applied.
     */
    void setGrid() {
        List<Product> avikoProducts = DataMgr.getInstance().getProducts();
        productsAdapter = new ProductsGridViewAdapter(getActivity(), avikoProducts);

        gvProducts.setAdapter(productsAdapter);
        updateCount();

        // Saved settings hold enum constant names, with an empty string meaning no choice for that
        // group.
        String lang = DataMgr.getInstance().getLanguage(getActivity());
        String categInneFiltry = DataMgr.getInstance().getSetting(getActivity(), DataMgr.CHOSEN_INNE_FILTRY);
        String categSegment = DataMgr.getInstance().getSetting(getActivity(), DataMgr.CHOSEN_AVIKO_CATEGORY);
        String categCooking = DataMgr.getInstance().getSetting(getActivity(), DataMgr.CHOSEN_WAY_OF_COOKING);
        String categSR = DataMgr.getInstance().getSetting(getActivity(), DataMgr.CHOSEN_SEGMENT_RYNKU);
        String categPSR = DataMgr.getInstance().getSetting(getActivity(), DataMgr.CHOSEN_PODSEGMENT_RYNKU);

        // valueOf throws for a name that matches no constant; the empty catch then skips the
        // remaining groups, but the choices restored so far stay in the map.
        try {
            if (!categInneFiltry.isEmpty()) {
                AvikoInneFiltry val = AvikoInneFiltry.valueOf(categInneFiltry);
                mapChosenCategories.put(OpenedCategory.INNE_FILTRY, val);
                setIcons(val, lang);
            }

            if (!categSegment.isEmpty()) {
                AvikoSegment val = AvikoSegment.valueOf(categSegment);
                mapChosenCategories.put(OpenedCategory.CATEGORIES, val);
                setIcons(val, lang);
            }

            if (!categCooking.isEmpty()) {
                WayOfCooking val = WayOfCooking.valueOf(categCooking);
                mapChosenCategories.put(OpenedCategory.COOKING, val);
                setIcons(val, lang);
            }

            if (!categSR.isEmpty()) {
                AvikoSegmentRynku val = AvikoSegmentRynku.valueOf(categSR);
                mapChosenCategories.put(OpenedCategory.SEGMENTY_RYNKU, val);
                setIcons(val, lang);
            }

            if (!categPSR.isEmpty()) {
                AvikoPodSegmentRynku val = AvikoPodSegmentRynku.valueOf(categPSR);
                mapChosenCategories.put(OpenedCategory.PODSEGMENTY, val);
                setIcons(val, lang);
            }

        } catch (Exception e) {
        }

        // Runs after the map is filled so that restored filters show the clicked background.
        setFilterBackgrounds();

        filter();
    }

    /**
     * Each group's button gets button_menu_clicked when the map has a choice for it and
     * button_menu when it has none.
     */
    private void setFilterBackgrounds() {
        for(OpenedCategory key : OpenedCategory.values()) {
            if(key == OpenedCategory.CATEGORIES) rlCategoriesChooserButton.setBackgroundResource(
                    mapChosenCategories.get(key) == null ?
                            R.drawable.button_menu :
                            R.drawable.button_menu_clicked
            );

            else if(key == OpenedCategory.INNE_FILTRY) rlAvikoInneFiltryChooserButton.setBackgroundResource(
                    mapChosenCategories.get(key) == null ?
                            R.drawable.button_menu :
                            R.drawable.button_menu_clicked
            );

            else if(key == OpenedCategory.COOKING) rlWaysOfCookingChooserButton.setBackgroundResource(
                    mapChosenCategories.get(key) == null ?
                            R.drawable.button_menu :
                            R.drawable.button_menu_clicked
            );

            else if(key == OpenedCategory.SEGMENTY_RYNKU) rlSegmentyRynkuChooserButton.setBackgroundResource(
                    mapChosenCategories.get(key) == null ?
                            R.drawable.button_menu :
                            R.drawable.button_menu_clicked
            );

            else if(key == OpenedCategory.PODSEGMENTY) rlPodSegmentyRynkuChooserButton.setBackgroundResource(
                    mapChosenCategories.get(key) == null ?
                            R.drawable.button_menu :
                            R.drawable.button_menu_clicked
            );
        }
    }

    /**
     * The belt starts hidden, and the shared adapter is first loaded with the general categories;
     * every chooser later replaces that list.
     */
    void hideDynamicChoosersAndInitChoosers() {
        llDynamicChoosableBelt.setVisibility(View.GONE);
        categoriesAdapter = new CategoriesGridViewAdapter(getActivity(), DataMgr.getInstance().getCategories());
        gvCategories.setAdapter(categoriesAdapter);
    }

    /**
     * Removes the sub-segment filter from the map and from the saved settings, so the two stay in
     * step.
     */
    private void odznaczPodkategorie() {
        mapChosenCategories.remove(OpenedCategory.PODSEGMENTY);
        DataMgr.getInstance().setSetting(getActivity(), DataMgr.CHOSEN_PODSEGMENT_RYNKU, "");
        // FAKE goes through setIcons, so the sub-segment icon and label are refreshed along with
        // the cleared choice.
        setIcons(AvikoPodSegmentRynku.FAKE, DataMgr.getInstance().getLanguage(getActivity()));
    }

    /**
     * Reads the saved settings rather than the map, so the new choice must already be saved when
     * this runs.
     */
    private boolean wybranaPodkategoriaMiesciSieWSegmencieRynku() {
        String segmentRynku = DataMgr.getInstance().getSetting(getActivity(), DataMgr.CHOSEN_SEGMENT_RYNKU);
        String podSegmentRynku = DataMgr.getInstance().getSetting(getActivity(), DataMgr.CHOSEN_PODSEGMENT_RYNKU);

        // With both set, returns true only if the sub-segment appears in the segment's
        // getPodkategorie array.
        if (!segmentRynku.isEmpty() && !podSegmentRynku.isEmpty()) {
                AvikoSegmentRynku segm = AvikoSegmentRynku.valueOf(segmentRynku);
                AvikoPodSegmentRynku podSegm = AvikoPodSegmentRynku.valueOf(podSegmentRynku);
                AvikoPodSegmentRynku[] listaPodSegmentow = segm.getPodkategorie();

                for(AvikoPodSegmentRynku psm : listaPodSegmentow) {
                    if (psm == podSegm) return true;
                }
        }

        // With no segment chosen, any sub-segment, or none, is kept. A segment with no sub-segment
        // returns false, and the caller then clears a sub-segment that is already empty.
        if(TextUtils.isEmpty(segmentRynku)) return true;

        return false;
    }

    /**
     * Uses the adapter's current count, so it shows the filtered number once filter() has run.
     */
    private void updateCount() {
        tvProductsCount.setText(getActivity().getString(R.string.numberOfProducts) + " " + productsAdapter.getCount());
    }

    /**
     * Hands the tapped product to the hosting MainActivity; nothing else in the fragment changes.
     */
    public void gvProductsItemClicked(final Product avikoProduct) {
        ((MainActivity) getActivity()).setChoosenProductFromFragment(avikoProduct);
    }

    /**
     * Called for a tap in the belt grid while openedCat names the open chooser.
     */
    public void gvCategoriesItemClicked(final ChoosableCategory kategoria) {
        String paramLang = DataMgr.getInstance().getLanguage(getActivity());

        // A real choice is stored under the open group and saved by its enum name. The removal
        // entry deletes the key and saves an empty string, which setGrid reads as no filter.
        if(!kategoria.isFakeCategoryForRemoval()) {
            mapChosenCategories.put(openedCat, kategoria);

            if(openedCat == OpenedCategory.CATEGORIES)  DataMgr.getInstance().setSetting(getActivity(), DataMgr.CHOSEN_AVIKO_CATEGORY, kategoria.name());
            if(openedCat == OpenedCategory.COOKING) DataMgr.getInstance().setSetting(getActivity(), DataMgr.CHOSEN_WAY_OF_COOKING, kategoria.name());
            if(openedCat == OpenedCategory.INNE_FILTRY) DataMgr.getInstance().setSetting(getActivity(), DataMgr.CHOSEN_INNE_FILTRY, kategoria.name());
            if(openedCat == OpenedCategory.SEGMENTY_RYNKU) DataMgr.getInstance().setSetting(getActivity(), DataMgr.CHOSEN_SEGMENT_RYNKU, kategoria.name());
            if(openedCat == OpenedCategory.PODSEGMENTY) DataMgr.getInstance().setSetting(getActivity(), DataMgr.CHOSEN_PODSEGMENT_RYNKU, kategoria.name());
        } else {
            mapChosenCategories.remove(openedCat);

            if(openedCat == OpenedCategory.CATEGORIES)  DataMgr.getInstance().setSetting(getActivity(), DataMgr.CHOSEN_AVIKO_CATEGORY, "");
            if(openedCat == OpenedCategory.COOKING) DataMgr.getInstance().setSetting(getActivity(), DataMgr.CHOSEN_WAY_OF_COOKING, "");
            if(openedCat == OpenedCategory.INNE_FILTRY) DataMgr.getInstance().setSetting(getActivity(), DataMgr.CHOSEN_INNE_FILTRY, "");
            if(openedCat == OpenedCategory.SEGMENTY_RYNKU) DataMgr.getInstance().setSetting(getActivity(), DataMgr.CHOSEN_SEGMENT_RYNKU, "");
            if(openedCat == OpenedCategory.PODSEGMENTY) DataMgr.getInstance().setSetting(getActivity(), DataMgr.CHOSEN_PODSEGMENT_RYNKU, "");
        }

        // jeśli wybrany podsegment nie należy do wybranego segmentu rynku, odznacz podsegment
        if(!wybranaPodkategoriaMiesciSieWSegmencieRynku()) odznaczPodkategorie();

        // Works for both branches, because setIcons resets the label for the removal entry and
        // shows the icon and name otherwise.
        setIcons(kategoria, paramLang);

        // closeBelt also refreshes the button backgrounds from the updated map.
        closeBelt(false);

        // filtruj Listę
        filter();
    }

    /**
     * Picks the group by the runtime class of kategoria. The removal entry clears the image with
     * resource 0 and restores the group's default label; any other choice shows its DataMgr icon
     * and its name in paramLang.
     */
    private void setIcons(ChoosableCategory kategoria, String paramLang) {
        if(kategoria instanceof AvikoSegment) {
            if(kategoria.isFakeCategoryForRemoval()) {
                ivFilterCategory.setImageResource(0);
                tvFilterCategoryName.setText(R.string.menuProducts);
            } else {
                ivFilterCategory.setImageResource(DataMgr.getIconForAvikoCategories((AvikoSegment) kategoria));
                tvFilterCategoryName.setText(kategoria.getName(paramLang));
            }
        } else if (kategoria instanceof AvikoInneFiltry) {
            if(kategoria.isFakeCategoryForRemoval()) {
                ivAvikoInneFiltry.setImageResource(0);
                tvInneFiltryName.setText(R.string.inne_filtry);
            } else {
                ivAvikoInneFiltry.setImageResource(DataMgr.getIconForAvikoWorld((AvikoInneFiltry) kategoria));
                tvInneFiltryName.setText(kategoria.getName(paramLang));
            }
        } else if (kategoria instanceof WayOfCooking) {
            if(kategoria.isFakeCategoryForRemoval()) {
                ivFilterCookingWay.setImageResource(0);
                tvFilterCookingWaysName.setText(R.string.wayOfCooking);
            } else {
                ivFilterCookingWay.setImageResource(DataMgr.getIconForWayOfCooking((WayOfCooking) kategoria));
                tvFilterCookingWaysName.setText(kategoria.getName(paramLang));
            }
        } else if (kategoria instanceof AvikoSegmentRynku) {
            if(kategoria.isFakeCategoryForRemoval()) {
                ivFilterSegmentRynku.setImageResource(0);
                tvFilterSegmentyRynkuName.setText(R.string.segment_rynku);
            } else {
                ivFilterSegmentRynku.setImageResource(DataMgr.getIconForSegmentRunku((AvikoSegmentRynku) kategoria));
                tvFilterSegmentyRynkuName.setText(kategoria.getName(paramLang));
            }
        } else if (kategoria instanceof AvikoPodSegmentRynku) {
            if(kategoria.isFakeCategoryForRemoval()) {
                ivFilterPodSegmentRynku.setImageResource(0);
                tvFilterPodSegmentyRynkuName.setText(R.string.menu_segmentu);
            } else {
                ivFilterPodSegmentRynku.setImageResource(DataMgr.getIconForPodSegmentRunku((AvikoPodSegmentRynku) kategoria));
                tvFilterPodSegmentyRynkuName.setText(kategoria.getName(paramLang));
            }
        }
    }

    /**
     * The product adapter applies every group in the map, then the count label is updated to
     * match.
     */
    void filter() {
        productsAdapter.filter(mapChosenCategories);
        updateCount();
    }


    /**
     * Tapping the chooser that is already open closes the belt normally; tapping it while another
     * chooser is open starts a quick close. In the first case openedCat still equals CATEGORIES
     * afterwards, so the belt is not reopened and the tap acts as a toggle.
     */
    void rlCategoriesChooserButton() {
        if (opened) closeBelt(openedCat == OpenedCategory.CATEGORIES ? false : true);

        // Highlights the button at once; closeBelt later resets it from the map.
        if (openedCat != OpenedCategory.CATEGORIES) {
            rlCategoriesChooserButton.setBackgroundResource(R.drawable.button_menu_clicked);
            setCategories(DataMgr.getInstance().getCategories(), OpenedCategory.CATEGORIES);
        }
    }

    void rlAvikoInneFiltryChooserButton() {
        if (opened) closeBelt(openedCat == OpenedCategory.INNE_FILTRY ? false : true);

        if (openedCat != OpenedCategory.INNE_FILTRY) {
            rlAvikoInneFiltryChooserButton.setBackgroundResource(R.drawable.button_menu_clicked);
            setCategories(DataMgr.getInstance().getInneFiltry(), OpenedCategory.INNE_FILTRY);
        }
    }

    void rlWaysOfCookingChooserButton() {
        if (opened) closeBelt(openedCat == OpenedCategory.COOKING ? false : true);

        if (openedCat != OpenedCategory.COOKING) {
            rlWaysOfCookingChooserButton.setBackgroundResource(R.drawable.button_menu_clicked);
            setCategories(DataMgr.getInstance().getWaysOfCooking(), OpenedCategory.COOKING);
        }
    }

    void rlSegmentyRynkuChooserButton() {
        if (opened) closeBelt(openedCat == OpenedCategory.SEGMENTY_RYNKU ? false : true);

        if (openedCat != OpenedCategory.SEGMENTY_RYNKU) {
            rlSegmentyRynkuChooserButton.setBackgroundResource(R.drawable.button_menu_clicked);
            setCategories(DataMgr.getInstance().getSegmentyRynku(), OpenedCategory.SEGMENTY_RYNKU);
        }
    }

    /**
     * Unlike the other choosers, its list comes from getFilteredPodsegmenty, which is given the
     * activity.
     */
    void rlPodSegmentyRynkuChooserButton() {
        if (opened) closeBelt(openedCat == OpenedCategory.PODSEGMENTY ? false : true);

        if (openedCat != OpenedCategory.PODSEGMENTY) {
            rlPodSegmentyRynkuChooserButton.setBackgroundResource(R.drawable.button_menu_clicked);
            setCategories(DataMgr.getInstance().getFilteredPodsegmenty(getActivity()), OpenedCategory.PODSEGMENTY);
        }
    }

    /**
     * Loads the group's choices into the shared adapter before openBelt, which does nothing if the
     * belt is still marked open.
     */
    void setCategories(List<ChoosableCategory> kategorie, final OpenedCategory kategoriaMenu) {
        categoriesAdapter.setCategories(kategorie);
        openBelt(kategoriaMenu);
    }



    /**
     * Vertical distance in pixels; openBelt and closeBelt move by the same amount, so an open
     * followed by a close brings the belt's Y back to where it was.
     */
    private float topTranslation = 180f;

    /**
     * The early return keeps a second open from restarting the animation or replacing openedCat
     * while a belt is shown or still closing.
     */
    void openBelt(OpenedCategory kategoria) {
        if(opened) return;
        opened = true;
        openedCat = kategoria;

        try {
            // The belt starts shifted up by topTranslation, scaled to 30% and transparent, then
            // grows into place.
            llDynamicChoosableBelt.setTranslationY(-topTranslation);
            llDynamicChoosableBelt.setScaleX(0.3f);
            llDynamicChoosableBelt.setScaleY(0.3f);
            llDynamicChoosableBelt.setVisibility(View.VISIBLE);
            llDynamicChoosableBelt.setAlpha(0.0f);

            float translationX = 0f;

            // The horizontal offset depends on the group; PODSEGMENTY keeps 0. The animation
            // targets the same X, so only Y, scale and alpha change over 200 ms.
            if(openedCat == OpenedCategory.CATEGORIES) translationX = -Conv.dpToPx(40);
            if(openedCat == OpenedCategory.SEGMENTY_RYNKU) translationX = -Conv.dpToPx(40);
            if(openedCat == OpenedCategory.COOKING) translationX = Conv.dpToPx(38);
            if(openedCat == OpenedCategory.INNE_FILTRY) translationX = Conv.dpToPx(58);

            llDynamicChoosableBelt.setTranslationX(translationX);

            // translationYBy adds topTranslation to the start value of -180, which ends at 0.
            ViewPropertyAnimator viewPropertyAnimator = llDynamicChoosableBelt.animate()
                    .translationX(translationX)
                    .alpha(1.0f)
                    .scaleX(1.0f).scaleY(1.0f)
                    .translationYBy(topTranslation)
                    .setDuration(200);

            viewPropertyAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void clickCloseBelt() {
        closeBelt(false);
    }

    /**
     * quick selects 70 ms instead of 250 ms; the choosers use it when switching away from a
     * different group.
     */
    void closeBelt(boolean quick) {
        if(!opened) return;

        // Runs before the animation so the highlighted button returns to the state the map gives
        // it.
        setFilterBackgrounds();
        // Reverses openBelt: fades out, shrinks to 30% and moves up by topTranslation.
        ViewPropertyAnimator viewPropertyAnimator = llDynamicChoosableBelt.animate()
                .alpha(0.0f)
                .scaleX(0.3f).scaleY(0.3f)
                .translationYBy(-topTranslation)
                .setDuration(quick ? 70 : 250)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The state is reset only here, so until the animation ends, opened stays
                        // true and openBelt ignores new requests.
                        llDynamicChoosableBelt.setVisibility(View.GONE);
                        opened = false;
                        openedCat = null;
                    }
                });
        viewPropertyAnimator.start();
    }

    /**
     * Five filter groups, used as keys of mapChosenCategories and as the belt's current owner.
     */
    public enum OpenedCategory {
        CATEGORIES,
        INNE_FILTRY,
        COOKING,
        SEGMENTY_RYNKU,
        PODSEGMENTY
    }
}
