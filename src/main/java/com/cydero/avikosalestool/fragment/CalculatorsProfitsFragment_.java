/*
 * Subclass that binds the profits calculator layout to the fields and handlers declared by its
 * superclass. Binding goes through a lifecycle chain: onCreate makes this fragment's own notifier
 * current while init_ registers the fragment on it, onCreateView keeps the root view in
 * contentView_, and onViewCreated fires the notifier, which calls onViewChanged. onViewChanged
 * resolves each view against contentView_, attaches click and text handlers that forward to the
 * superclass, and then runs the superclass setup. onDestroyView reverses the binding by clearing
 * every view field. Instances are made through builder(), so callers get this subclass rather than
 * the bare superclass.
 */
package com.cydero.avikosalestool.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cydero.avikosalestool.MainActivity_;
import com.cydero.avikosalestool.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires the views, clicks and text watchers that CalculatorsProfitsFragment declares, in the way of
 * the other generated fragments. After the layout is prepared the stored settings are restored,
 * which also fills every column, and the calculators' progress is hidden.
 */
public final class CalculatorsProfitsFragment_
    extends CalculatorsProfitsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owned by this fragment alone; it holds the registration made in init_ and is fired once per
     * created view in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view used for every lookup; it is null before onCreateView and after onDestroyView, and
     * then internalFindViewById returns null for any id.
     */
    private View contentView_;
    /**
     * Backing store for BeanHolder; keys are classes, and a key never put reads back as null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * The notifier swap brackets both init_ and super.onCreate, so any registration made during
     * creation lands on this fragment's notifier and not on an outer one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back leaves an enclosing component's own binding as it
        // was.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast to T is unchecked, so a view of the wrong type surfaces as a ClassCastException
     * where the caller assigns the result, not here.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    /**
     * A view returned by the superclass takes precedence, and the layout is inflated only when it
     * returns null; attachToRoot is false because the fragment manager adds the returned view to
     * the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_calculators_profits, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The fields are cleared after super.onDestroyView, so the superclass still sees its views
        // while it tears down; from here until the next onViewChanged, every view field is null.
        super.onDestroyView();
        contentView_ = null;
        tvConceptName1 = null;
        tvConceptName2 = null;
        tvConceptName3 = null;
        tvThCalc1 = null;
        tvThCalc2 = null;
        tvThCalc3 = null;
        tvSettingsLabel = null;
        tvPortionsPerDayLabel = null;
        tvWorkingDaysLabel = null;
        tvWeeksYearLabel = null;
        tvPortionsPerDay1Label = null;
        tvPortionsPerDay2Label = null;
        tvPortionsPerDay3Label = null;
        tvPortionsPerWeekLabel = null;
        tvPortionsPerYearLabel = null;
        tvPointsQuantityLabel = null;
        tvPortionsPerWeekValue1 = null;
        tvPortionsPerWeekValue2 = null;
        tvPortionsPerWeekValue3 = null;
        tvPortionsPerYearValue1 = null;
        tvPortionsPerYearValue2 = null;
        tvPortionsPerYearValue3 = null;
        tvProfitPerKgLabel = null;
        tvProfitPerKgValue1 = null;
        tvProfitPerKgValue2 = null;
        tvProfitPerKgValue3 = null;
        tvKgQuantityPerYearLabel = null;
        tvKgQuantityPerYearValue1 = null;
        tvKgQuantityPerYearValue2 = null;
        tvKgQuantityPerYearValue3 = null;
        tvProfitPerYearLabel = null;
        tvProfitPerYearValue1 = null;
        tvProfitPerYearValue2 = null;
        tvProfitPerYearValue3 = null;
        etPortionsPerDay1 = null;
        etPortionsPerDay2 = null;
        etPortionsPerDay3 = null;
        etWorkingDays = null;
        etWeeksYear = null;
        etPointsQuantity = null;
        tr2 = null;
        tr3 = null;
        llNumberOfPoints2 = null;
        llNumberOfPoints3 = null;
    }

    /**
     * The registration targets whichever notifier is current, which here is onViewChangedNotifier_
     * because onCreate swapped it in just before this call.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Firing the notifier after super.onViewCreated means the superclass's own onViewCreated runs
     * before any field is bound; contentView_ is already set by onCreateView, so the lookups
     * triggered here succeed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Callers should create the fragment through this builder so they get the wired subclass.
     */
    public static CalculatorsProfitsFragment_.FragmentBuilder_ builder() {
        return new CalculatorsProfitsFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // The cast is unchecked; asking with a key whose stored value has another type fails only
        // where the result is used.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    /**
     * Runs once per created view; an id missing from the layout leaves its field null rather than
     * failing, so later code must tolerate nulls for optional views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvConceptName1 = ((TextView) hasViews.internalFindViewById(R.id.tvConceptName1));
        tvConceptName2 = ((TextView) hasViews.internalFindViewById(R.id.tvConceptName2));
        tvConceptName3 = ((TextView) hasViews.internalFindViewById(R.id.tvConceptName3));
        tvThCalc1 = ((TextView) hasViews.internalFindViewById(R.id.tvThCalc1));
        tvThCalc2 = ((TextView) hasViews.internalFindViewById(R.id.tvThCalc2));
        tvThCalc3 = ((TextView) hasViews.internalFindViewById(R.id.tvThCalc3));
        tvSettingsLabel = ((TextView) hasViews.internalFindViewById(R.id.tvSettingsLabel));
        tvPortionsPerDayLabel = ((TextView) hasViews.internalFindViewById(R.id.tvPortionsPerDayLabel));
        tvWorkingDaysLabel = ((TextView) hasViews.internalFindViewById(R.id.tvWorkingDaysLabel));
        tvWeeksYearLabel = ((TextView) hasViews.internalFindViewById(R.id.tvWeeksYearLabel));
        tvPortionsPerDay1Label = ((TextView) hasViews.internalFindViewById(R.id.tvPortionsPerDay1Label));
        tvPortionsPerDay2Label = ((TextView) hasViews.internalFindViewById(R.id.tvPortionsPerDay2Label));
        tvPortionsPerDay3Label = ((TextView) hasViews.internalFindViewById(R.id.tvPortionsPerDay3Label));
        tvPortionsPerWeekLabel = ((TextView) hasViews.internalFindViewById(R.id.tvPortionsPerWeekLabel));
        tvPortionsPerYearLabel = ((TextView) hasViews.internalFindViewById(R.id.tvPortionsPerYearLabel));
        tvPointsQuantityLabel = ((TextView) hasViews.internalFindViewById(R.id.tvPointsQuantityLabel));
        tvPortionsPerWeekValue1 = ((TextView) hasViews.internalFindViewById(R.id.tvPortionsPerWeekValue1));
        tvPortionsPerWeekValue2 = ((TextView) hasViews.internalFindViewById(R.id.tvPortionsPerWeekValue2));
        tvPortionsPerWeekValue3 = ((TextView) hasViews.internalFindViewById(R.id.tvPortionsPerWeekValue3));
        tvPortionsPerYearValue1 = ((TextView) hasViews.internalFindViewById(R.id.tvPortionsPerYearValue1));
        tvPortionsPerYearValue2 = ((TextView) hasViews.internalFindViewById(R.id.tvPortionsPerYearValue2));
        tvPortionsPerYearValue3 = ((TextView) hasViews.internalFindViewById(R.id.tvPortionsPerYearValue3));
        tvProfitPerKgLabel = ((TextView) hasViews.internalFindViewById(R.id.tvProfitPerKgLabel));
        tvProfitPerKgValue1 = ((TextView) hasViews.internalFindViewById(R.id.tvProfitPerKgValue1));
        tvProfitPerKgValue2 = ((TextView) hasViews.internalFindViewById(R.id.tvProfitPerKgValue2));
        tvProfitPerKgValue3 = ((TextView) hasViews.internalFindViewById(R.id.tvProfitPerKgValue3));
        tvKgQuantityPerYearLabel = ((TextView) hasViews.internalFindViewById(R.id.tvKgQuantityPerYearLabel));
        tvKgQuantityPerYearValue1 = ((TextView) hasViews.internalFindViewById(R.id.tvKgQuantityPerYearValue1));
        tvKgQuantityPerYearValue2 = ((TextView) hasViews.internalFindViewById(R.id.tvKgQuantityPerYearValue2));
        tvKgQuantityPerYearValue3 = ((TextView) hasViews.internalFindViewById(R.id.tvKgQuantityPerYearValue3));
        tvProfitPerYearLabel = ((TextView) hasViews.internalFindViewById(R.id.tvProfitPerYearLabel));
        tvProfitPerYearValue1 = ((TextView) hasViews.internalFindViewById(R.id.tvProfitPerYearValue1));
        tvProfitPerYearValue2 = ((TextView) hasViews.internalFindViewById(R.id.tvProfitPerYearValue2));
        tvProfitPerYearValue3 = ((TextView) hasViews.internalFindViewById(R.id.tvProfitPerYearValue3));
        etPortionsPerDay1 = ((EditText) hasViews.internalFindViewById(R.id.etPortionsPerDay1));
        etPortionsPerDay2 = ((EditText) hasViews.internalFindViewById(R.id.etPortionsPerDay2));
        etPortionsPerDay3 = ((EditText) hasViews.internalFindViewById(R.id.etPortionsPerDay3));
        etWorkingDays = ((EditText) hasViews.internalFindViewById(R.id.etWorkingDays));
        etWeeksYear = ((EditText) hasViews.internalFindViewById(R.id.etWeeksYear));
        etPointsQuantity = ((EditText) hasViews.internalFindViewById(R.id.etPointsQuantity));
        tr2 = ((TableRow) hasViews.internalFindViewById(R.id.tr2));
        tr3 = ((TableRow) hasViews.internalFindViewById(R.id.tr3));
        llNumberOfPoints2 = ((LinearLayout) hasViews.internalFindViewById(R.id.llNumberOfPoints2));
        llNumberOfPoints3 = ((LinearLayout) hasViews.internalFindViewById(R.id.llNumberOfPoints3));
        // Each arrow button is optional: when the layout has no such id, no listener is set and
        // nothing fails, and the same holds for every button below.
        View view_bArrowLeftWorkingDays = hasViews.internalFindViewById(R.id.bArrowLeftWorkingDays);
        if (view_bArrowLeftWorkingDays != null) {
            view_bArrowLeftWorkingDays.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalculatorsProfitsFragment_.this.bArrowLeftWorkingDays();
                }
            });
        }
        View view_bArrowRightWorkingDays = hasViews.internalFindViewById(R.id.bArrowRightWorkingDays);
        if (view_bArrowRightWorkingDays != null) {
            view_bArrowRightWorkingDays.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalculatorsProfitsFragment_.this.bArrowRightWorkingDays();
                }
            });
        }
        View view_bArrowLeftWeeksYear = hasViews.internalFindViewById(R.id.bArrowLeftWeeksYear);
        if (view_bArrowLeftWeeksYear != null) {
            view_bArrowLeftWeeksYear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalculatorsProfitsFragment_.this.bArrowLeftWeeksYear();
                }
            });
        }
        View view_bArrowRightWeeksYear = hasViews.internalFindViewById(R.id.bArrowRightWeeksYear);
        if (view_bArrowRightWeeksYear != null) {
            view_bArrowRightWeeksYear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalculatorsProfitsFragment_.this.bArrowRightWeeksYear();
                }
            });
        }
        View view_bArrowLeftPointsQuantity = hasViews.internalFindViewById(R.id.bArrowLeftPointsQuantity);
        if (view_bArrowLeftPointsQuantity != null) {
            view_bArrowLeftPointsQuantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalculatorsProfitsFragment_.this.bArrowLeftPointsQuantity();
                }
            });
        }
        View view_bArrowRightPointsQuantity = hasViews.internalFindViewById(R.id.bArrowRightPointsQuantity);
        if (view_bArrowRightPointsQuantity != null) {
            view_bArrowRightPointsQuantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalculatorsProfitsFragment_.this.bArrowRightPointsQuantity();
                }
            });
        }
        View view_bArrowLeftPortionsPerDay1 = hasViews.internalFindViewById(R.id.bArrowLeftPortionsPerDay1);
        if (view_bArrowLeftPortionsPerDay1 != null) {
            view_bArrowLeftPortionsPerDay1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalculatorsProfitsFragment_.this.bArrowLeftPortionsPerDay1();
                }
            });
        }
        View view_bArrowRightPortionsPerDay1 = hasViews.internalFindViewById(R.id.bArrowRightPortionsPerDay1);
        if (view_bArrowRightPortionsPerDay1 != null) {
            view_bArrowRightPortionsPerDay1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalculatorsProfitsFragment_.this.bArrowRightPortionsPerDay1();
                }
            });
        }
        View view_bArrowLeftPortionsPerDay2 = hasViews.internalFindViewById(R.id.bArrowLeftPortionsPerDay2);
        if (view_bArrowLeftPortionsPerDay2 != null) {
            view_bArrowLeftPortionsPerDay2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalculatorsProfitsFragment_.this.bArrowLeftPortionsPerDay2();
                }
            });
        }
        View view_bArrowRightPortionsPerDay2 = hasViews.internalFindViewById(R.id.bArrowRightPortionsPerDay2);
        if (view_bArrowRightPortionsPerDay2 != null) {
            view_bArrowRightPortionsPerDay2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalculatorsProfitsFragment_.this.bArrowRightPortionsPerDay2();
                }
            });
        }
        View view_bArrowLeftPortionsPerDay3 = hasViews.internalFindViewById(R.id.bArrowLeftPortionsPerDay3);
        if (view_bArrowLeftPortionsPerDay3 != null) {
            view_bArrowLeftPortionsPerDay3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalculatorsProfitsFragment_.this.bArrowLeftPortionsPerDay3();
                }
            });
        }
        View view_bArrowRightPortionsPerDay3 = hasViews.internalFindViewById(R.id.bArrowRightPortionsPerDay3);
        if (view_bArrowRightPortionsPerDay3 != null) {
            view_bArrowRightPortionsPerDay3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalculatorsProfitsFragment_.this.bArrowRightPortionsPerDay3();
                }
            });
        }
        // Only onTextChanged forwards, and it passes the field itself; it fires for text set from
        // code as well as for typing, so each change reaches the handler once per edit.
        final TextView view_etWorkingDays = hasViews.internalFindViewById(R.id.etWorkingDays);
        if (view_etWorkingDays != null) {
            view_etWorkingDays.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    CalculatorsProfitsFragment_.this.etWorkingDaysTextChanged(view_etWorkingDays);
                }

            }
            );
        }
        final TextView view_etWeeksYear = hasViews.internalFindViewById(R.id.etWeeksYear);
        if (view_etWeeksYear != null) {
            view_etWeeksYear.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    CalculatorsProfitsFragment_.this.etWeeksYearTextChanged(view_etWeeksYear);
                }

            }
            );
        }
        final TextView view_etPointsQuantity = hasViews.internalFindViewById(R.id.etPointsQuantity);
        if (view_etPointsQuantity != null) {
            view_etPointsQuantity.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    CalculatorsProfitsFragment_.this.etPointsQuantityTextChanged(view_etPointsQuantity);
                }

            }
            );
        }
        final TextView view_etPortionsPerDay1 = hasViews.internalFindViewById(R.id.etPortionsPerDay1);
        if (view_etPortionsPerDay1 != null) {
            view_etPortionsPerDay1.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    CalculatorsProfitsFragment_.this.etPortionsPerDay1TextChanged(view_etPortionsPerDay1);
                }

            }
            );
        }
        final TextView view_etPortionsPerDay2 = hasViews.internalFindViewById(R.id.etPortionsPerDay2);
        if (view_etPortionsPerDay2 != null) {
            view_etPortionsPerDay2.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    CalculatorsProfitsFragment_.this.etPortionsPerDay2TextChanged(view_etPortionsPerDay2);
                }

            }
            );
        }
        final TextView view_etPortionsPerDay3 = hasViews.internalFindViewById(R.id.etPortionsPerDay3);
        if (view_etPortionsPerDay3 != null) {
            view_etPortionsPerDay3.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    CalculatorsProfitsFragment_.this.etPortionsPerDay3TextChanged(view_etPortionsPerDay3);
                }

            }
            );
        }
        // Setup runs only after every field is bound and every watcher attached, so any text that
        // prepareLayout or przywrocUstawienia sets goes through the same handlers as the user's
        // typing.
        prepareLayout();
        // Nothing else restores the stored settings, and only they fill the columns.
        przywrocUstawienia();
        // The host must be a MainActivity_, otherwise this cast throws; when it has no calc
        // fragment yet, nothing is hidden.
        if (((MainActivity_) getActivity()).getCalcFragment() != null) {
            ((MainActivity_) getActivity()).getCalcFragment().hideProgress();
        }
    }

    /**
     * The builder collects arguments in the args field inherited from FragmentBuilder and hands
     * them to a new instance.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<CalculatorsProfitsFragment_.FragmentBuilder_, CalculatorsProfitsFragment>
    {


        @Override
        public CalculatorsProfitsFragment build() {
            // The builder creates the subclass and not CalculatorsProfitsFragment, so the view
            // binding above applies to the fragment it returns.
            CalculatorsProfitsFragment_ fragment_ = new CalculatorsProfitsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
