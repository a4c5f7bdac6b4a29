/*
 * Supplies the calculator screen's view and wiring: it inflates fragment_calculator, binds the
 * widget fields and click handlers once the view exists, and reads the selected product from the
 * fragment arguments. Listeners reach this fragment through an OnViewChangedNotifier. onCreate
 * installs this fragment's notifier while init_ registers with it, and onViewCreated later fires
 * it, which calls onViewChanged. onViewChanged ends with prepareLayout and then runActiveCalc, so
 * the tabs and child fragment are restored each time the view is created. Instances come from
 * FragmentBuilder_, which stores the product as a Serializable argument.
 */
package com.cydero.avikosalestool.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydero.avikosalestool.R;
import com.cydero.avikosalestool.model.common.Product;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalculatorsFragment_ extends CalculatorsFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Argument key shared by the builder and injectFragmentArguments_.
     */
    public static final String CHOOSEN_PRODUCT_ARG = "choosenProduct";
    /**
     * Holds the listener registered in init_ and is fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store keyed by class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Root view. It is null before onCreateView and after onDestroyView, and then
     * internalFindViewById returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only around init_, so the registration there lands on
        // this fragment's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) (contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An androidx Fragment returns null here unless it was built with a layout id, so
        // fragment_calculator is inflated as the fallback without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_calculator, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops every view reference so the destroyed view tree is not kept alive while the
        // fragment instance lives on. Code that touches these fields afterwards sees null.
        super.onDestroyView();
        contentView_ = null;
        pbShowProgress = null;
        llCalc1 = null;
        llCalc2 = null;
        llCalc3 = null;
        llProfits = null;
        addNewCalc = null;
        llSummary = null;
        calculator1 = null;
        calculator2 = null;
        calculator3 = null;
        profits = null;
        summary = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the view source, once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views missing from the layout come back null, and each click handler below is wired only
        // for a non-null view.
        pbShowProgress = (ProgressBar) hasViews.internalFindViewById(R.id.pbShowProgress);
        llCalc1 = (LinearLayout) hasViews.internalFindViewById(R.id.llCalc1);
        llCalc2 = (LinearLayout) hasViews.internalFindViewById(R.id.llCalc2);
        llCalc3 = (LinearLayout) hasViews.internalFindViewById(R.id.llCalc3);
        llProfits = (LinearLayout) hasViews.internalFindViewById(R.id.llProfits);
        addNewCalc = (TextView) hasViews.internalFindViewById(R.id.addNewCalc);
        llSummary = (LinearLayout) hasViews.internalFindViewById(R.id.llSummary);
        calculator1 = (TextView) hasViews.internalFindViewById(R.id.calculator1);
        calculator2 = (TextView) hasViews.internalFindViewById(R.id.calculator2);
        calculator3 = (TextView) hasViews.internalFindViewById(R.id.calculator3);
        profits = (TextView) hasViews.internalFindViewById(R.id.profits);
        summary = (TextView) hasViews.internalFindViewById(R.id.summary);
        View view_delete_calculator1 = hasViews.internalFindViewById(R.id.delete_calculator1);
        View view_delete_calculator2 = hasViews.internalFindViewById(R.id.delete_calculator2);
        View view_delete_calculator3 = hasViews.internalFindViewById(R.id.delete_calculator3);
        if (addNewCalc != null) {
            addNewCalc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalculatorsFragment_.this.addNewCalc();
                }
            });
        }
        if (view_delete_calculator1 != null) {
            view_delete_calculator1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalculatorsFragment_.this.delete_calculator1();
                }
            });
        }
        if (view_delete_calculator2 != null) {
            view_delete_calculator2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalculatorsFragment_.this.delete_calculator2();
                }
            });
        }
        if (view_delete_calculator3 != null) {
            view_delete_calculator3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalculatorsFragment_.this.delete_calculator3();
                }
            });
        }
        if (llCalc1 != null) {
            llCalc1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalculatorsFragment_.this.llCalc1();
                }
            });
        }
        if (llCalc2 != null) {
            llCalc2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalculatorsFragment_.this.llCalc2();
                }
            });
        }
        if (llCalc3 != null) {
            llCalc3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalculatorsFragment_.this.llCalc3();
                }
            });
        }
        if (summary != null) {
            summary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalculatorsFragment_.this.summary();
                }
            });
        }
        if (profits != null) {
            profits.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalculatorsFragment_.this.profits();
                }
            });
        }
        // Runs after every field is bound, because both methods use the tab views. prepareLayout
        // draws the tabs first, then runActiveCalc restores the selected child.
        prepareLayout();
        runActiveCalc();
    }

    /**
     * Reads the product only when arguments exist and contain the key; otherwise choosenProduct
     * keeps its current value.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(CHOOSEN_PRODUCT_ARG)) {
                choosenProduct = (Product) args_.getSerializable(CHOOSEN_PRODUCT_ARG);
            }
        }
    }

    @Override
    public void hideProgress() {
        // Posts the base fade-out to the UI thread after a 400 ms delay, so the call may come from
        // any thread and the 300 ms fade starts later than the call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CalculatorsFragment_.super.hideProgress();
            }
        }, 400);
    }

    @SuppressWarnings("unchecked")
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CalculatorsFragment> {

        @Override
        public CalculatorsFragment build() {
            CalculatorsFragment_ fragment_ = new CalculatorsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the product as a Serializable under CHOOSEN_PRODUCT_ARG and returns the builder
         * for chaining.
         */
        public FragmentBuilder_ choosenProduct(Product choosenProduct) {
            args.putSerializable(CHOOSEN_PRODUCT_ARG, choosenProduct);
            return this;
        }

    }

}
