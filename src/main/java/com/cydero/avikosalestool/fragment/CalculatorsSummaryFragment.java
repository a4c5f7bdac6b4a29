/*
 * Fills a comparison table for the calculators held by the host activity. For each calculator it
 * shows the concept name, up to five product names, the ingredient cost, portion weight, portion
 * price, profit per portion, profit per kg and profit percentage, each with an animated bar.
 * prepareLayout runs once the views are bound. It first hides the third column when there are only
 * two calculators, then finds each metric's maximum across all calculators, then fills the texts
 * and scales the bars against those maxima. Position i in every view list matches calculator i.
 * The host activity must be MainActivity_, since every activity access casts to it.
 */
package com.cydero.avikosalestool.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydero.avikosalestool.AvikoApp;
import com.cydero.avikosalestool.MainActivity_;
import com.cydero.avikosalestool.R;
import com.cydero.avikosalestool.helper.Calculator;
import com.cydero.avikosalestool.helper.Calculators;
import com.cydero.avikosalestool.helper.Conv;
import com.cydero.avikosalestool.helper.CountedProduct;
import com.cydero.avikosalestool.model.common.Product;
import com.cydero.avikosalestool.model.common.ProductLangVersion;
import com.cydero.avikosalestool.srv.DataMgr;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

@EFragment(R.layout.fragment_calculators_summary)
public class CalculatorsSummaryFragment extends Fragment {

  /**
   * Made visible only when there are exactly three calculators, and hidden for any other count.
   */
  @ViewById
  TableRow tr3;

  @ViewById
  TextView tvThConceptName, tvThCalc1, tvThCalc2, tvThCalc3, tvThIng1, tvThIng2, tvThIng3, tvThIng4, tvThIng5;

  /**
   * Product name cells: the first digit is the calculator column and the second is the product
   * slot, so at most five products per calculator are shown.
   */
  @ViewById
  TextView
      tvProduct1_1, tvProduct1_2, tvProduct1_3, tvProduct1_4, tvProduct1_5,
      tvProduct2_1, tvProduct2_2, tvProduct2_3, tvProduct2_4, tvProduct2_5,
      tvProduct3_1, tvProduct3_2, tvProduct3_3, tvProduct3_4, tvProduct3_5;

  @ViewById
  TextView tvConcept1, tvConcept2, tvConcept3, tvIngredientsCost1, tvIngredientsCost2, tvIngredientsCost3;
  @ViewById
  TextView tvPortionWeight1, tvPortionWeight2, tvPortionWeight3, tvPortionPrice1, tvPortionPrice2, tvPortionPrice3;
  @ViewById
  TextView
      tvProfitPerPortion1, tvProfitPerPortion2, tvProfitPerPortion3,
      tvProfitPerKg1, tvProfitPerKg2, tvProfitPerKg3,
      tvProfit1, tvProfit2, tvProfit3;

  /**
   * Third-column cell containers, hidden when exactly two calculators exist.
   */
  @ViewById
  LinearLayout llIngredients3, llPortionWeight3, llPortionPrice3, llProfitPerPortion3, llProfitPerKg3, llProfit3;

  /**
   * Bar images. The layout tag on each ingredient-cost bar holds the bar's full height in dp.
   */
  @ViewById
  ImageView ivIngredientsCost1, ivIngredientsCost2, ivIngredientsCost3;
  @ViewById
  ImageView ivPortionWeight1, ivPortionWeight2, ivPortionWeight3, ivPortionPrice1, ivPortionPrice2, ivPortionPrice3;
  @ViewById
  ImageView
      ivProfitPerPortion1, ivProfitPerPortion2, ivProfitPerPortion3,
      ivProfitPerKg1, ivProfitPerKg2, ivProfitPerKg3,
      ivProfit1, ivProfit2, ivProfit3;

  /**
   * Reads the activity's list on every call, so each loop below sees the activity's current
   * calculators.
   */
  private Calculators getCalculators() {
    return ((MainActivity_) getActivity()).getCalculators();
  }

  /**
   * A bar's height as a share of the largest value. A value below zero (a loss or the -1 "no
   * value" marker) or a largest value of zero or less gives a flat bar.
   */
  private static float share(BigDecimal value, BigDecimal max) {
    // For example, a value of 3 against a max of 4 gives 0.75, and -1 against 4 gives 0.
    return max.signum() > 0 ? Math.max(0f, value.floatValue() / max.floatValue()) : 0f;
  }

  @AfterViews
  public void prepareLayout() {
    final Typeface tfTitilium = ((MainActivity_) getActivity()).getTfTitilium();
    tvThConceptName.setTypeface(tfTitilium);
    tvThIng1.setTypeface(tfTitilium);
    tvThIng2.setTypeface(tfTitilium);
    tvThIng3.setTypeface(tfTitilium);
    tvThIng4.setTypeface(tfTitilium);
    tvThIng5.setTypeface(tfTitilium);
    tvPortionWeight1.setTypeface(tfTitilium);
    tvPortionWeight2.setTypeface(tfTitilium);
    tvPortionWeight3.setTypeface(tfTitilium);

    final String currencySymbol = getActivity().getString(R.string.currnecySymbol);
    final String gramSymbol = getActivity().getString(R.string.gSymbol);

    // The calculator fragment may be absent, so its progress indicator is hidden only when one
    // exists.
    if (((MainActivity_) getActivity()).getCalcFragment() != null) {
      ((MainActivity_) getActivity()).getCalcFragment().hideProgress();
    }

    tr3.setVisibility(getCalculators().getCalculators().size() == 3 ? View.VISIBLE : View.GONE);
    // Only a count of two hides the third-column cells; other counts leave them as the layout
    // defines them.
    if (getCalculators().getCalculators().size() == 2) {
      llIngredients3.setVisibility(View.GONE);
      llPortionWeight3.setVisibility(View.GONE);
      llPortionPrice3.setVisibility(View.GONE);
      llProfitPerPortion3.setVisibility(View.GONE);
      llProfitPerKg3.setVisibility(View.GONE);
      llProfit3.setVisibility(View.GONE);
    }

    // These lists map calculator index i to its column, so the calculator list may hold at most
    // three entries, or get(i) throws.
    List<TextView> tvConcepts = Arrays.asList(tvConcept1, tvConcept2, tvConcept3);
    for (TextView tv : tvConcepts) {
      tv.setTypeface(tfTitilium);
    }

    List<TextView> tvProducts1 = Arrays.asList(tvProduct1_1, tvProduct1_2, tvProduct1_3, tvProduct1_4, tvProduct1_5);
    List<TextView> tvProducts2 = Arrays.asList(tvProduct2_1, tvProduct2_2, tvProduct2_3, tvProduct2_4, tvProduct2_5);
    List<TextView> tvProducts3 = Arrays.asList(tvProduct3_1, tvProduct3_2, tvProduct3_3, tvProduct3_4, tvProduct3_5);

    List<TextView> tvIngredientsCosts = Arrays.asList(tvIngredientsCost1, tvIngredientsCost2, tvIngredientsCost3);
    List<TextView> tvPortionWeights = Arrays.asList(tvPortionWeight1, tvPortionWeight2, tvPortionWeight3);
    List<TextView> tvPortionPrices = Arrays.asList(tvPortionPrice1, tvPortionPrice2, tvPortionPrice3);

    List<TextView> tvProfitsPerPortion = Arrays.asList(tvProfitPerPortion1, tvProfitPerPortion2, tvProfitPerPortion3);
    List<TextView> tvProfitsPerKg = Arrays.asList(tvProfitPerKg1, tvProfitPerKg2, tvProfitPerKg3);
    List<TextView> tvProfits = Arrays.asList(tvProfit1, tvProfit2, tvProfit3);

    List<ImageView> ivIngredientsCosts = Arrays.asList(ivIngredientsCost1, ivIngredientsCost2, ivIngredientsCost3);
    List<ImageView> ivPortionWeights = Arrays.asList(ivPortionWeight1, ivPortionWeight2, ivPortionWeight3);
    List<ImageView> ivPortionPrices = Arrays.asList(ivPortionPrice1, ivPortionPrice2, ivPortionPrice3);

    List<ImageView> ivProfitsPerPortion = Arrays.asList(ivProfitPerPortion1, ivProfitPerPortion2, ivProfitPerPortion3);
    List<ImageView> ivProfitsPerKg = Arrays.asList(ivProfitPerKg1, ivProfitPerKg2, ivProfitPerKg3);
    List<ImageView> ivProfits = Arrays.asList(ivProfit1, ivProfit2, ivProfit3);

    // maxima across all calculators, used to scale the bars
    BigDecimal maxPricePerMix = BigDecimal.ZERO, maxWeight = BigDecimal.ZERO, maxPricePerPortion = BigDecimal.ZERO, maxProfitPerPortion = BigDecimal.ZERO, maxProfitPerKg = BigDecimal.ZERO, maxProfitPercent = BigDecimal.ZERO;
    // Every maximum starts at zero, so a metric that is negative for every calculator keeps a max
    // of zero, and share then gives flat bars.
    for (int i = 0; i < getCalculators().getCalculators().size(); i++) {
      Calculator c = getCalculators().getCalculators().get(i);
      if (maxPricePerMix.compareTo(c.getPricePerMixForPortion()) < 0) {
        maxPricePerMix = c.getPricePerMixForPortion();
      }
      if (maxWeight.compareTo(c.getAllProductsInPortionWeightInGrams()) < 0) {
        maxWeight = c.getAllProductsInPortionWeightInGrams();
      }
      // A calculator with no portion price is left out of this maximum.
      if (c.getPricePerPortion() != null && maxPricePerPortion.compareTo(c.getPricePerPortion()) < 0) {
        maxPricePerPortion = c.getPricePerPortion();
      }
      if (maxProfitPerPortion.compareTo(c.getProfitPerPortion()) < 0) {
        maxProfitPerPortion = c.getProfitPerPortion();
      }
      if (maxProfitPerKg.compareTo(c.getProfitPerKg()) < 0) {
        maxProfitPerKg = c.getProfitPerKg();
      }
      if (maxProfitPercent.compareTo(c.getFinalProfitInPercent()) < 0) {
        maxProfitPercent = c.getFinalProfitInPercent();
      }
    }

    AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    for (int i = 0; i < getCalculators().getCalculators().size(); i++) {
      Calculator c = getCalculators().getCalculators().get(i);

      // Without a concept id the concept cell is left empty.
      String conceptName = "";
      if (c.getConceptId() != null) {
        conceptName = DataMgr.getInstance().getConceptById(c.getConceptId()).getName();
      }
      tvConcepts.get(i).setText(conceptName);

      // %.2f formats the BigDecimal with the default locale, so 3.456 becomes "3.46" (or "3,46" in
      // some locales), followed by the currency symbol.
      tvIngredientsCosts.get(i).setText(String.format("%.2f", c.getPricePerMixForPortion()) + currencySymbol);
      tvIngredientsCosts.get(i).setTypeface(tfTitilium);
      tvPortionWeights.get(i).setText(String.format("%.0f", c.getAllProductsInPortionWeightInGrams()) + gramSymbol);
      tvPortionWeights.get(i).setTypeface(tfTitilium);
      if (c.getPricePerPortion() != null) {
        tvPortionPrices.get(i).setText(String.format("%.2f", c.getPricePerPortion()) + currencySymbol);
      } else {
        // An unknown price shows "??", and its bar below is never animated, so it stays at its
        // 0.01 starting scale.
        tvPortionPrices.get(i).setText("??");
      }
      tvPortionPrices.get(i).setTypeface(tfTitilium);
      tvProfitsPerPortion.get(i).setText(String.format("%.2f", c.getProfitPerPortion()) + currencySymbol);
      tvProfitsPerPortion.get(i).setTypeface(tfTitilium);
      tvProfitsPerKg.get(i).setText(String.format("%.2f", c.getProfitPerKg()) + currencySymbol);
      tvProfitsPerKg.get(i).setTypeface(tfTitilium);
      tvProfits.get(i).setText(String.format("%.0f", c.getFinalProfitInPercent()) + "%");
      tvProfits.get(i).setTypeface(tfTitilium);

      // bar height in dp is stored in the view's tag; bars grow from the bottom
      int h = Conv.dpToPx(Integer.parseInt(ivIngredientsCosts.get(i).getTag().toString()));
      ivIngredientsCosts.get(i).setPivotY(h);
      // Each bar starts almost flat and, after a one-second delay, grows over one second to its
      // share of the column maximum.
      ivIngredientsCosts.get(i).setScaleY(0.01f);
      ivIngredientsCosts.get(i).animate().scaleY(share(c.getPricePerMixForPortion(), maxPricePerMix)).setDuration(1000).setStartDelay(1000).setInterpolator(interpolator).start();

      ivPortionWeights.get(i).setPivotY(h);
      ivPortionWeights.get(i).setScaleY(0.01f);
      ivPortionWeights.get(i).animate().scaleY(share(c.getAllProductsInPortionWeightInGrams(), maxWeight)).setDuration(1000).setStartDelay(1000).setInterpolator(interpolator).start();

      ivPortionPrices.get(i).setPivotY(h);
      ivPortionPrices.get(i).setScaleY(0.01f);
      if (c.getPricePerPortion() != null) {
        ivPortionPrices.get(i).animate().scaleY(share(c.getPricePerPortion(), maxPricePerPortion)).setDuration(1000).setStartDelay(1000).setInterpolator(interpolator).start();
      }

      ivProfitsPerPortion.get(i).setPivotY(h);
      ivProfitsPerPortion.get(i).setScaleY(0.01f);
      ivProfitsPerPortion.get(i).animate().scaleY(share(c.getProfitPerPortion(), maxProfitPerPortion)).setDuration(1000).setStartDelay(1000).setInterpolator(interpolator).start();

      ivProfitsPerKg.get(i).setPivotY(h);
      ivProfitsPerKg.get(i).setScaleY(0.01f);
      ivProfitsPerKg.get(i).animate().scaleY(share(c.getProfitPerKg(), maxProfitPerKg)).setDuration(1000).setStartDelay(1000).setInterpolator(interpolator).start();

      ivProfits.get(i).setPivotY(h);
      ivProfits.get(i).setScaleY(0.01f);
      ivProfits.get(i).animate().scaleY(share(c.getFinalProfitInPercent(), maxProfitPercent)).setDuration(1000).setStartDelay(1000).setInterpolator(interpolator).start();

      // Comparison is by value, so every calculator tied at the maximum is marked green. When all
      // profits are negative the max stays zero, and no bar is marked unless a profit is exactly
      // zero.
      if (c.getProfitPerPortion().compareTo(maxProfitPerPortion) == 0) {
        ivProfitsPerPortion.get(i).setBackgroundColor(Color.GREEN);
      }

      if (c.getProfitPerKg().compareTo(maxProfitPerKg) == 0) {
        ivProfitsPerKg.get(i).setBackgroundColor(Color.GREEN);
      }

      if (c.getFinalProfitInPercent().compareTo(maxProfitPercent) == 0) {
        ivProfits.get(i).setBackgroundColor(Color.GREEN);
      }

      // The highest ingredient cost is marked red instead, again including ties.
      if (c.getPricePerMixForPortion().compareTo(maxPricePerMix) == 0) {
        ivIngredientsCosts.get(i).setBackgroundColor(Color.RED);
      }

      List<TextView> tvProducts;
      // Index 0 and 1 pick the first two product rows; any higher index falls through to the third
      // row.
      if (i == 0) {
        tvProducts = tvProducts1;
      } else if (i == 1) {
        tvProducts = tvProducts2;
      } else {
        tvProducts = tvProducts3;
      }

      // counter walks the five display slots. A calculator with two products fills slots 0 and 1
      // and shows "-" in the remaining three. Products past the fifth are not shown.
      int counter = 0;
      for (TextView tvProduct : tvProducts) {
        tvProduct.setTypeface(tfTitilium);
        List<CountedProduct> cps = c.getProducts();
        CountedProduct cp = null;
        if (counter < cps.size()) {
          cp = cps.get(counter);
        }

        if (cp == null) {
          tvProduct.setText("-");
        } else {
          // Flagged products are looked up by product, while other entries show the generic
          // other-product label.
          if (cp.isAvikoProduct()) {
            // "?" stays when the product cannot be found.
            String productName = "?";
            Product product = cp.getProduct(getActivity());
            if (product != null) {
              // The language version is always fetched, but it is used only outside the
              // EASTERN_CENTRAL_EU build, which shows the product's own name instead.
              ProductLangVersion lang = product.getVersion(DataMgr.getInstance().getLanguage(getActivity()), true);
              if (AvikoApp.version == AvikoApp.ApplicationVersion.EASTERN_CENTRAL_EU) {
                productName = product.getName();
              } else {
                productName = lang.getName();
              }
            }

            tvProduct.setText(productName);
          } else {
            tvProduct.setText(R.string.calcOtherProduct);
          }
        }

        // Advances to the next display slot and the next product in the calculator's list
        // together.
        counter++;
      }
    }
  }
}
