/*
 * Supplies the summary-table screen for CalculatorsSummaryFragment: it provides the layout, binds
 * every table view field by id and clears those fields when the view is destroyed. During onCreate
 * it installs its own OnViewChangedNotifier and registers itself as a listener. Later,
 * onViewCreated fires that notifier, and onViewChanged looks up each field and then calls
 * prepareLayout. prepareLayout therefore runs only after every field has been assigned. A nested
 * builder creates instances with an arguments bundle, and a class-keyed map serves the BeanHolder
 * contract.
 */
package com.cydero.avikosalestool.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cydero.avikosalestool.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * HasViews lets the lookup helper search the view from onCreateView, and OnViewChangedListener
 * lets this instance receive its own notification once that view exists.
 */
public final class CalculatorsSummaryFragment_
    extends CalculatorsSummaryFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance. Only listeners registered while it is the current notifier, which
     * means during onCreate, are told about view creation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Null before onCreateView and after onDestroyView. While it is null, internalFindViewById
     * returns null for every id.
     */
    private View contentView_;
    /**
     * Keyed by class, so a second putBean with the same key replaces the earlier value. getBean
     * returns null for a key never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier current and returns the one it displaced,
        // so the registration inside init_ lands here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run while the swap is in place and before super.onCreate, so the listener is
        // registered before any view can be created.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations made elsewhere from ending up
        // in this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller's target type decides it, and a mismatch surfaces as a
        // ClassCastException where the result is assigned. An id absent from the layout yields
        // null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited onCreateView is asked first, and fragment_summary is inflated only when it
        // returns null. attachToRoot is false because the container adds the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_summary, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping every reference lets the old view tree be collected while the fragment object
        // lives on, for example on the back stack. Until the next onViewChanged refills them, any
        // code reading these fields sees null.
        super.onDestroyView();
        contentView_ = null;
        tr3 = null;
        tvThConceptName = null;
        tvThIng1 = null;
        tvThIng2 = null;
        tvThIng3 = null;
        tvThIng4 = null;
        tvThIng5 = null;
        tvThCalc1 = null;
        tvThCalc2 = null;
        tvThCalc3 = null;
        tvConcept1 = null;
        tvConcept2 = null;
        tvConcept3 = null;
        tvIngredientsCost1 = null;
        tvIngredientsCost2 = null;
        tvIngredientsCost3 = null;
        ivIngredientsCost1 = null;
        ivIngredientsCost2 = null;
        ivIngredientsCost3 = null;
        tvPortionWeight1 = null;
        tvPortionWeight2 = null;
        tvPortionWeight3 = null;
        ivPortionWeight1 = null;
        ivPortionWeight2 = null;
        ivPortionWeight3 = null;
        tvPortionPrice1 = null;
        tvPortionPrice2 = null;
        tvPortionPrice3 = null;
        ivPortionPrice1 = null;
        ivPortionPrice2 = null;
        ivPortionPrice3 = null;
        tvProfitPerPortion1 = null;
        tvProfitPerPortion2 = null;
        tvProfitPerPortion3 = null;
        ivProfitPerPortion1 = null;
        ivProfitPerPortion2 = null;
        ivProfitPerPortion3 = null;
        tvProfitPerKg1 = null;
        tvProfitPerKg2 = null;
        tvProfitPerKg3 = null;
        ivProfitPerKg1 = null;
        ivProfitPerKg2 = null;
        ivProfitPerKg3 = null;
        tvProfit1 = null;
        tvProfit2 = null;
        tvProfit3 = null;
        ivProfit1 = null;
        ivProfit2 = null;
        ivProfit3 = null;
        llIngredients3 = null;
        llPortionWeight3 = null;
        llPortionPrice3 = null;
        llProfitPerPortion3 = null;
        llProfitPerKg3 = null;
        llProfit3 = null;
        tvProduct1_1 = null;
        tvProduct1_2 = null;
        tvProduct1_3 = null;
        tvProduct1_4 = null;
        tvProduct1_5 = null;
        tvProduct2_1 = null;
        tvProduct2_2 = null;
        tvProduct2_3 = null;
        tvProduct2_4 = null;
        tvProduct2_5 = null;
        tvProduct3_1 = null;
        tvProduct3_2 = null;
        tvProduct3_3 = null;
        tvProduct3_4 = null;
        tvProduct3_5 = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which is onViewChangedNotifier_ because
        // onCreate swapped it in just before calling this.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is already set at this point, so the lookups in onViewChanged search the
        // new view tree.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment. It returns a builder whose build() produces this
     * subclass, so the view binding above takes effect.
     */
    public static CalculatorsSummaryFragment_.FragmentBuilder_ builder() {
        return new CalculatorsSummaryFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // The unchecked cast trusts that whatever was stored under key has type T.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup casts to a fixed widget type. An id that exists with another widget type
        // throws ClassCastException, and a missing id leaves the field null.
        tr3 = ((TableRow) hasViews.internalFindViewById(R.id.tr3));
        tvThConceptName = ((TextView) hasViews.internalFindViewById(R.id.tvThConceptName));
        tvThIng1 = ((TextView) hasViews.internalFindViewById(R.id.tvThIng1));
        tvThIng2 = ((TextView) hasViews.internalFindViewById(R.id.tvThIng2));
        tvThIng3 = ((TextView) hasViews.internalFindViewById(R.id.tvThIng3));
        tvThIng4 = ((TextView) hasViews.internalFindViewById(R.id.tvThIng4));
        tvThIng5 = ((TextView) hasViews.internalFindViewById(R.id.tvThIng5));
        tvThCalc1 = ((TextView) hasViews.internalFindViewById(R.id.tvThCalc1));
        tvThCalc2 = ((TextView) hasViews.internalFindViewById(R.id.tvThCalc2));
        tvThCalc3 = ((TextView) hasViews.internalFindViewById(R.id.tvThCalc3));
        tvConcept1 = ((TextView) hasViews.internalFindViewById(R.id.tvConcept1));
        tvConcept2 = ((TextView) hasViews.internalFindViewById(R.id.tvConcept2));
        tvConcept3 = ((TextView) hasViews.internalFindViewById(R.id.tvConcept3));
        tvIngredientsCost1 = ((TextView) hasViews.internalFindViewById(R.id.tvIngredientsCost1));
        tvIngredientsCost2 = ((TextView) hasViews.internalFindViewById(R.id.tvIngredientsCost2));
        tvIngredientsCost3 = ((TextView) hasViews.internalFindViewById(R.id.tvIngredientsCost3));
        ivIngredientsCost1 = ((ImageView) hasViews.internalFindViewById(R.id.ivIngredientsCost1));
        ivIngredientsCost2 = ((ImageView) hasViews.internalFindViewById(R.id.ivIngredientsCost2));
        ivIngredientsCost3 = ((ImageView) hasViews.internalFindViewById(R.id.ivIngredientsCost3));
        tvPortionWeight1 = ((TextView) hasViews.internalFindViewById(R.id.tvPortionWeight1));
        tvPortionWeight2 = ((TextView) hasViews.internalFindViewById(R.id.tvPortionWeight2));
        tvPortionWeight3 = ((TextView) hasViews.internalFindViewById(R.id.tvPortionWeight3));
        ivPortionWeight1 = ((ImageView) hasViews.internalFindViewById(R.id.ivPortionWeight1));
        ivPortionWeight2 = ((ImageView) hasViews.internalFindViewById(R.id.ivPortionWeight2));
        ivPortionWeight3 = ((ImageView) hasViews.internalFindViewById(R.id.ivPortionWeight3));
        tvPortionPrice1 = ((TextView) hasViews.internalFindViewById(R.id.tvPortionPrice1));
        tvPortionPrice2 = ((TextView) hasViews.internalFindViewById(R.id.tvPortionPrice2));
        tvPortionPrice3 = ((TextView) hasViews.internalFindViewById(R.id.tvPortionPrice3));
        ivPortionPrice1 = ((ImageView) hasViews.internalFindViewById(R.id.ivPortionPrice1));
        ivPortionPrice2 = ((ImageView) hasViews.internalFindViewById(R.id.ivPortionPrice2));
        ivPortionPrice3 = ((ImageView) hasViews.internalFindViewById(R.id.ivPortionPrice3));
        tvProfitPerPortion1 = ((TextView) hasViews.internalFindViewById(R.id.tvProfitPerPortion1));
        tvProfitPerPortion2 = ((TextView) hasViews.internalFindViewById(R.id.tvProfitPerPortion2));
        tvProfitPerPortion3 = ((TextView) hasViews.internalFindViewById(R.id.tvProfitPerPortion3));
        ivProfitPerPortion1 = ((ImageView) hasViews.internalFindViewById(R.id.ivProfitPerPortion1));
        ivProfitPerPortion2 = ((ImageView) hasViews.internalFindViewById(R.id.ivProfitPerPortion2));
        ivProfitPerPortion3 = ((ImageView) hasViews.internalFindViewById(R.id.ivProfitPerPortion3));
        tvProfitPerKg1 = ((TextView) hasViews.internalFindViewById(R.id.tvProfitPerKg1));
        tvProfitPerKg2 = ((TextView) hasViews.internalFindViewById(R.id.tvProfitPerKg2));
        tvProfitPerKg3 = ((TextView) hasViews.internalFindViewById(R.id.tvProfitPerKg3));
        ivProfitPerKg1 = ((ImageView) hasViews.internalFindViewById(R.id.ivProfitPerKg1));
        ivProfitPerKg2 = ((ImageView) hasViews.internalFindViewById(R.id.ivProfitPerKg2));
        ivProfitPerKg3 = ((ImageView) hasViews.internalFindViewById(R.id.ivProfitPerKg3));
        tvProfit1 = ((TextView) hasViews.internalFindViewById(R.id.tvProfit1));
        tvProfit2 = ((TextView) hasViews.internalFindViewById(R.id.tvProfit2));
        tvProfit3 = ((TextView) hasViews.internalFindViewById(R.id.tvProfit3));
        ivProfit1 = ((ImageView) hasViews.internalFindViewById(R.id.ivProfit1));
        ivProfit2 = ((ImageView) hasViews.internalFindViewById(R.id.ivProfit2));
        ivProfit3 = ((ImageView) hasViews.internalFindViewById(R.id.ivProfit3));
        llIngredients3 = ((LinearLayout) hasViews.internalFindViewById(R.id.llIngredients3));
        llPortionWeight3 = ((LinearLayout) hasViews.internalFindViewById(R.id.llPortionWeight3));
        llPortionPrice3 = ((LinearLayout) hasViews.internalFindViewById(R.id.llPortionPrice3));
        llProfitPerPortion3 = ((LinearLayout) hasViews.internalFindViewById(R.id.llProfitPerPortion3));
        llProfitPerKg3 = ((LinearLayout) hasViews.internalFindViewById(R.id.llProfitPerKg3));
        llProfit3 = ((LinearLayout) hasViews.internalFindViewById(R.id.llProfit3));
        tvProduct1_1 = ((TextView) hasViews.internalFindViewById(R.id.tvProduct1_1));
        tvProduct1_2 = ((TextView) hasViews.internalFindViewById(R.id.tvProduct1_2));
        tvProduct1_3 = ((TextView) hasViews.internalFindViewById(R.id.tvProduct1_3));
        tvProduct1_4 = ((TextView) hasViews.internalFindViewById(R.id.tvProduct1_4));
        tvProduct1_5 = ((TextView) hasViews.internalFindViewById(R.id.tvProduct1_5));
        tvProduct2_1 = ((TextView) hasViews.internalFindViewById(R.id.tvProduct2_1));
        tvProduct2_2 = ((TextView) hasViews.internalFindViewById(R.id.tvProduct2_2));
        tvProduct2_3 = ((TextView) hasViews.internalFindViewById(R.id.tvProduct2_3));
        tvProduct2_4 = ((TextView) hasViews.internalFindViewById(R.id.tvProduct2_4));
        tvProduct2_5 = ((TextView) hasViews.internalFindViewById(R.id.tvProduct2_5));
        tvProduct3_1 = ((TextView) hasViews.internalFindViewById(R.id.tvProduct3_1));
        tvProduct3_2 = ((TextView) hasViews.internalFindViewById(R.id.tvProduct3_2));
        tvProduct3_3 = ((TextView) hasViews.internalFindViewById(R.id.tvProduct3_3));
        tvProduct3_4 = ((TextView) hasViews.internalFindViewById(R.id.tvProduct3_4));
        tvProduct3_5 = ((TextView) hasViews.internalFindViewById(R.id.tvProduct3_5));
        // Called last so that prepareLayout can read every field bound above.
        prepareLayout();
    }

    /**
     * args is the bundle held by the FragmentBuilder base class. No setters are declared here, so
     * it only carries whatever the base class puts in it.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<CalculatorsSummaryFragment_.FragmentBuilder_, CalculatorsSummaryFragment>
    {


        @Override
        public CalculatorsSummaryFragment build() {
            CalculatorsSummaryFragment_ fragment_ = new CalculatorsSummaryFragment_();
            // Arguments are attached before the fragment is returned, which lets them be set
            // before the fragment manager adds it.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
