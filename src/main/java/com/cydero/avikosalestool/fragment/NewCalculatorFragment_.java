/*
 * Wraps NewCalculatorFragment by binding the views that its drawing code depends on. onCreate
 * registers this fragment with its own view-change notifier. onCreateView inflates
 * fragment_new_calculator when the parent supplies no view. onViewCreated then fires
 * onViewChanged, which assigns the two lists and the empty hint, attaches the two new-calculator
 * button clicks and then calls prepareLayout. onDestroyView clears those references again, and the
 * builder takes no arguments.
 */
package com.cydero.avikosalestool.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydero.avikosalestool.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewCalculatorFragment_
    extends NewCalculatorFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so init_ registers with it, then restores the previous
        // one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Null whenever no content view is held, so onViewChanged sees null for every id at that
        // point.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Only used when the parent's onCreateView returns null; attachToRoot is false because
            // the fragment manager attaches the view.
            contentView_ = inflater.inflate(R.layout.fragment_new_calculator, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared so the fragment does not hold the destroyed hierarchy; onViewChanged reassigns
        // them when a new view is created.
        llSavedCalculators = null;
        llNewCalculators = null;
        tvNoSavedCalculators = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super.onViewCreated; it drives onViewChanged and therefore the first draw.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NewCalculatorFragment_.FragmentBuilder_ builder() {
        return new NewCalculatorFragment_.FragmentBuilder_();
    }

    public<T extends Object> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public<T extends Object> void putBean(Class<T> beanClass, T object) {
        beans_.put(beanClass, object);
    }

    public void onViewChanged(HasViews hasViews) {
        llSavedCalculators = ((LinearLayout) hasViews.internalFindViewById(R.id.llSavedCalculators));
        llNewCalculators = ((LinearLayout) hasViews.internalFindViewById(R.id.llNewCalculators));
        tvNoSavedCalculators = ((TextView) hasViews.internalFindViewById(R.id.tvNoSavedCalculators));
        View view_tvNewOtherCalc = hasViews.internalFindViewById(R.id.tvNewOtherCalc);
        View view_tvNewCalcSingle = hasViews.internalFindViewById(R.id.tvNewCalcSingle);
        // Each click handler is attached only if its view exists in the layout.
        if (view_tvNewOtherCalc!= null) {
            view_tvNewOtherCalc.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tvNewOtherCalc();
                }

            }
            );
        }
        if (view_tvNewCalcSingle!= null) {
            view_tvNewCalcSingle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tvNewCalcSingle();
                }

            }
            );
        }
        // Called last, because drawing reads llSavedCalculators, llNewCalculators and
        // tvNoSavedCalculators, which are assigned just above.
        prepareLayout();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NewCalculatorFragment_.FragmentBuilder_ , NewCalculatorFragment>
    {


        @Override
        public NewCalculatorFragment build() {
            NewCalculatorFragment_ fragment_ = new NewCalculatorFragment_();
            // args is the builder's bundle; no setter here adds entries, so it carries whatever
            // the base builder puts in it.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
