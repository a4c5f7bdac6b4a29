/*
 * Adds the runtime wiring to CalculatorFragment that the base class relies on: it reads the
 * Calculator argument, binds each layout view to its field, attaches click and text listeners, and
 * sends certain methods to the UI thread or a background thread. A fragment is built through
 * FragmentBuilder_, which puts the calculator into the argument Bundle. In onCreate, the
 * fragment's own notifier is installed while init_ registers the fragment as a listener and copies
 * the argument into the calculator field. After onCreateView supplies the root view, onViewCreated
 * fires the notifier, and onViewChanged looks up views through internalFindViewById, hooks up the
 * listeners, and then calls prepareLayout and registerTouchListeners. onDestroyView clears the
 * root and every bound field, so the next view creation binds them again.
 */
package com.cydero.avikosalestool.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydero.avikosalestool.R;
import com.cydero.avikosalestool.helper.Calculator;
import com.cydero.view.MoneyImageView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Serves as the view source (HasViews), the listener that binds those views
 * (OnViewChangedListener) and a per-fragment bean store (BeanHolder). The fragment therefore
 * resolves its own fields through its own internalFindViewById.
 */
public final class CalculatorFragment_
    extends CalculatorFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key for the Calculator argument. The builder's calculator() writes under this key and
     * injectFragmentArguments_ reads it back, so both must use the same constant.
     */
    public final static String CALCULATOR_ARG = "calculator";
    /**
     * Notifier owned by this fragment instance. Listeners that register while it is installed as
     * the current notifier, which happens only inside onCreate, are the ones called from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds at most one bean per Class key, because putBean overwrites an earlier entry for the
     * same class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Root of the inflated layout. It is null before onCreateView and after onDestroyView, and
     * while it is null every view lookup returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current one and returns the notifier
        // that was current before. The registration inside init_ therefore lands in
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the calculator field already holds the argument value by
        // the time the superclass's onCreate body executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before. Listeners that register later, outside
        // this onCreate, then do not end up in this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null instead of throwing when no view exists yet or the id is not found. The
        // unchecked cast means a wrong view type only fails, with a ClassCastException, where the
        // caller assigns the result.
        return ((contentView_ == null)?null:((T)contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets the first chance to supply the view. The fragment_calculator_content
        // layout is inflated only when that call returns null. Passing false for attachToRoot
        // leaves adding the view to the container to the fragment machinery.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_calculator_content, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root and every bound view field lets the old view hierarchy be released
        // while the fragment object itself may stay alive. onViewChanged fills all of these fields
        // again the next time a view is created.
        super.onDestroyView();
        contentView_ = null;
        buttonSave = null;
        tvLabelPriceForKG = null;
        tvWeightEfficiency = null;
        tvWeightEfficiencyLabel = null;
        tvPriceForKGAfterLabel = null;
        tvPriceForKGAfter = null;
        tvWeightAfter = null;
        tvWeightAfterLabel = null;
        tvProfitOnPortionLabel = null;
        tvProfitOnKgValue = null;
        tvProfitOnKgLabel = null;
        tvProfitOnPortionValue = null;
        tvProfitPercent = null;
        tvProfitPercentLabel = null;
        ivPricePerPortionLabel = null;
        calcPriceForAllProductsForKgValue = null;
        calcPriceForAllProductsForKgLabel = null;
        calcPriceForAllProductsForPortionValue = null;
        calcPriceForAllProductsForPortionLabel = null;
        tvLabelCustomPieceWeightLabel = null;
        cbProductCountable = null;
        llCustomPieceWeight = null;
        llProductCountable = null;
        rlPackshotAndSwitcher = null;
        llCustomWeightYield = null;
        llProductSwitcher = null;
        ivRemoveProduct = null;
        ivProductPhoto = null;
        ivProductOnWaga = null;
        ivCurrentProduct = null;
        lProduktyWagowe = null;
        lProduktyIlosciowe = null;
        ivClickerButtonTop = null;
        ivClickerButtonBottom = null;
        etPiecesCounter = null;
        ivPortionWeightDec = null;
        ivPortionWeightInc = null;
        etPriceForKG = null;
        etPricePerPortion = null;
        etPortionWeight = null;
        etCustomPieceWeight = null;
        etWeightYield = null;
        ivPortionPriceInc = null;
        ivPortionPriceDec = null;
        ivPricePerKgDec = null;
        ivPricePerKgInc = null;
        ivCustomPieceWeightInc = null;
        ivCustomPieceWeightDec = null;
        ivWeightYieldInc = null;
        ivWeightYieldDec = null;
        tvWeightOnePieceLabel = null;
        tvWeightOnePiece = null;
        tvWeightAllPiecesLabel = null;
        tvWeightAllPieces = null;
        calcWeightOfAllProductsLabel = null;
        calcWeightOfAllProductsValue = null;
        llWaga = null;
        rLayoutConceptsMain = null;
        ivMoney = null;
        rlForWagaAnim = null;
        ivAddNextProduct = null;
    }

    /**
     * Registration comes before argument injection, and both happen while onCreate has this
     * fragment's notifier installed.
     */
    private void init_(Bundle savedInstanceState) {
        // This adds the fragment to whichever notifier is current, which during onCreate is
        // onViewChangedNotifier_. That is why onViewCreated later calls this fragment's
        // onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // notifyViewChanged passes this fragment, as the view source, to each registered listener.
        // That includes the fragment itself, so all field binding happens here, after contentView_
        // has been set by onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Typical use is builder().calculator(c).build(), which gives a fragment whose arguments carry
     * the calculator under CALCULATOR_ARG.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast of the stored bean. It returns null when nothing has been put for that
        // class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        // Replaces any bean already stored for the same class.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is absent from the current layout. If a view of a
        // different type carries the id, the cast throws a ClassCastException and binding stops at
        // that field.
        buttonSave = ((LinearLayout) hasViews.internalFindViewById(R.id.buttonSave));
        tvLabelPriceForKG = ((TextView) hasViews.internalFindViewById(R.id.tvLabelPriceForKG));
        tvWeightEfficiency = ((TextView) hasViews.internalFindViewById(R.id.tvWeightEfficiency));
        tvWeightEfficiencyLabel = ((TextView) hasViews.internalFindViewById(R.id.tvWeightEfficiencyLabel));
        tvPriceForKGAfterLabel = ((TextView) hasViews.internalFindViewById(R.id.tvPriceForKGAfterLabel));
        tvPriceForKGAfter = ((TextView) hasViews.internalFindViewById(R.id.tvPriceForKGAfter));
        tvWeightAfter = ((TextView) hasViews.internalFindViewById(R.id.tvWeightAfter));
        tvWeightAfterLabel = ((TextView) hasViews.internalFindViewById(R.id.tvWeightAfterLabel));
        tvProfitOnPortionLabel = ((TextView) hasViews.internalFindViewById(R.id.tvProfitOnPortionLabel));
        tvProfitOnKgValue = ((TextView) hasViews.internalFindViewById(R.id.tvProfitOnKgValue));
        tvProfitOnKgLabel = ((TextView) hasViews.internalFindViewById(R.id.tvProfitOnKgLabel));
        tvProfitOnPortionValue = ((TextView) hasViews.internalFindViewById(R.id.tvProfitOnPortionValue));
        tvProfitPercent = ((TextView) hasViews.internalFindViewById(R.id.tvProfitPercent));
        tvProfitPercentLabel = ((TextView) hasViews.internalFindViewById(R.id.tvProfitPercentLabel));
        ivPricePerPortionLabel = ((TextView) hasViews.internalFindViewById(R.id.ivPricePerPortionLabel));
        calcPriceForAllProductsForKgValue = ((TextView) hasViews.internalFindViewById(R.id.calcPriceForAllProductsForKgValue));
        calcPriceForAllProductsForKgLabel = ((TextView) hasViews.internalFindViewById(R.id.calcPriceForAllProductsForKgLabel));
        calcPriceForAllProductsForPortionValue = ((TextView) hasViews.internalFindViewById(R.id.calcPriceForAllProductsForPortionValue));
        calcPriceForAllProductsForPortionLabel = ((TextView) hasViews.internalFindViewById(R.id.calcPriceForAllProductsForPortionLabel));
        tvLabelCustomPieceWeightLabel = ((TextView) hasViews.internalFindViewById(R.id.tvLabelCustomPieceWeightLabel));
        cbProductCountable = ((CheckBox) hasViews.internalFindViewById(R.id.cbProductCountable));
        llCustomPieceWeight = ((LinearLayout) hasViews.internalFindViewById(R.id.llCustomPieceWeight));
        llProductCountable = ((LinearLayout) hasViews.internalFindViewById(R.id.llProductCountable));
        rlPackshotAndSwitcher = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlPackshotAndSwitcher));
        llCustomWeightYield = ((LinearLayout) hasViews.internalFindViewById(R.id.llCustomWeightYield));
        llProductSwitcher = ((LinearLayout) hasViews.internalFindViewById(R.id.llProductSwitcher));
        ivRemoveProduct = ((ImageView) hasViews.internalFindViewById(R.id.ivRemoveProduct));
        ivProductPhoto = ((ImageView) hasViews.internalFindViewById(R.id.ivProductPhoto));
        ivProductOnWaga = ((ImageView) hasViews.internalFindViewById(R.id.ivProductOnWaga));
        ivCurrentProduct = ((ImageView) hasViews.internalFindViewById(R.id.ivCurrentProduct));
        lProduktyWagowe = ((RelativeLayout) hasViews.internalFindViewById(R.id.lProduktyWagowe));
        lProduktyIlosciowe = ((RelativeLayout) hasViews.internalFindViewById(R.id.lProduktyIlosciowe));
        ivClickerButtonTop = ((ImageView) hasViews.internalFindViewById(R.id.ivClickerButtonTop));
        ivClickerButtonBottom = ((ImageView) hasViews.internalFindViewById(R.id.ivClickerButtonBottom));
        etPiecesCounter = ((EditText) hasViews.internalFindViewById(R.id.etPiecesCounter));
        ivPortionWeightDec = ((ImageView) hasViews.internalFindViewById(R.id.ivPortionWeightDec));
        ivPortionWeightInc = ((ImageView) hasViews.internalFindViewById(R.id.ivPortionWeightInc));
        etPriceForKG = ((EditText) hasViews.internalFindViewById(R.id.etPriceForKG));
        etPricePerPortion = ((EditText) hasViews.internalFindViewById(R.id.etPricePerPortion));
        etPortionWeight = ((EditText) hasViews.internalFindViewById(R.id.etPortionWeight));
        etCustomPieceWeight = ((EditText) hasViews.internalFindViewById(R.id.etCustomPieceWeight));
        etWeightYield = ((EditText) hasViews.internalFindViewById(R.id.etWeightYield));
        ivPortionPriceInc = ((ImageView) hasViews.internalFindViewById(R.id.ivPortionPriceInc));
        ivPortionPriceDec = ((ImageView) hasViews.internalFindViewById(R.id.ivPortionPriceDec));
        ivPricePerKgDec = ((ImageView) hasViews.internalFindViewById(R.id.ivPricePerKgDec));
        ivPricePerKgInc = ((ImageView) hasViews.internalFindViewById(R.id.ivPricePerKgInc));
        ivCustomPieceWeightInc = ((ImageView) hasViews.internalFindViewById(R.id.ivCustomPieceWeightInc));
        ivCustomPieceWeightDec = ((ImageView) hasViews.internalFindViewById(R.id.ivCustomPieceWeightDec));
        ivWeightYieldInc = ((ImageView) hasViews.internalFindViewById(R.id.ivWeightYieldInc));
        ivWeightYieldDec = ((ImageView) hasViews.internalFindViewById(R.id.ivWeightYieldDec));
        tvWeightOnePieceLabel = ((TextView) hasViews.internalFindViewById(R.id.tvWeightOnePieceLabel));
        tvWeightOnePiece = ((TextView) hasViews.internalFindViewById(R.id.tvWeightOnePiece));
        tvWeightAllPiecesLabel = ((TextView) hasViews.internalFindViewById(R.id.tvWeightAllPiecesLabel));
        tvWeightAllPieces = ((TextView) hasViews.internalFindViewById(R.id.tvWeightAllPieces));
        calcWeightOfAllProductsLabel = ((TextView) hasViews.internalFindViewById(R.id.calcWeightOfAllProductsLabel));
        calcWeightOfAllProductsValue = ((TextView) hasViews.internalFindViewById(R.id.calcWeightOfAllProductsValue));
        llWaga = ((LinearLayout) hasViews.internalFindViewById(R.id.llWaga));
        rLayoutConceptsMain = ((RelativeLayout) hasViews.internalFindViewById(R.id.rLayoutConceptsMain));
        ivMoney = ((MoneyImageView) hasViews.internalFindViewById(R.id.ivMoney));
        rlForWagaAnim = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlForWagaAnim));
        ivAddNextProduct = ((ImageView) hasViews.internalFindViewById(R.id.ivAddNextProduct));
        // Each listener is attached only when its view was found, so a layout without that view
        // skips the hookup instead of failing. Every click handler below calls the superclass
        // method of the same name on the enclosing fragment.
        if (cbProductCountable!= null) {
            cbProductCountable.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CalculatorFragment_.this.cbProductCountable();
                }

            }
            );
        }
        if (ivClickerButtonTop!= null) {
            ivClickerButtonTop.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CalculatorFragment_.this.ivClickerButtonTop();
                }

            }
            );
        }
        if (ivClickerButtonBottom!= null) {
            ivClickerButtonBottom.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CalculatorFragment_.this.ivClickerButtonBottom();
                }

            }
            );
        }
        if (ivPricePerKgDec!= null) {
            ivPricePerKgDec.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CalculatorFragment_.this.ivPricePerKgDec();
                }

            }
            );
        }
        if (ivPricePerKgInc!= null) {
            ivPricePerKgInc.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CalculatorFragment_.this.ivPricePerKgInc();
                }

            }
            );
        }
        if (ivPortionPriceDec!= null) {
            ivPortionPriceDec.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CalculatorFragment_.this.ivPortionPriceDec();
                }

            }
            );
        }
        if (ivPortionPriceInc!= null) {
            ivPortionPriceInc.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CalculatorFragment_.this.ivPortionPriceInc();
                }

            }
            );
        }
        if (ivPortionWeightDec!= null) {
            ivPortionWeightDec.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CalculatorFragment_.this.ivPortionWeightDec();
                }

            }
            );
        }
        if (ivPortionWeightInc!= null) {
            ivPortionWeightInc.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CalculatorFragment_.this.ivPortionWeightInc();
                }

            }
            );
        }
        if (ivCustomPieceWeightDec!= null) {
            ivCustomPieceWeightDec.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CalculatorFragment_.this.ivCustomPieceWeightDec();
                }

            }
            );
        }
        if (ivCustomPieceWeightInc!= null) {
            ivCustomPieceWeightInc.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CalculatorFragment_.this.ivCustomPieceWeightInc();
                }

            }
            );
        }
        if (ivWeightYieldDec!= null) {
            ivWeightYieldDec.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CalculatorFragment_.this.ivWeightYieldDec();
                }

            }
            );
        }
        if (ivWeightYieldInc!= null) {
            ivWeightYieldInc.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CalculatorFragment_.this.ivWeightYieldInc();
                }

            }
            );
        }
        if (ivRemoveProduct!= null) {
            ivRemoveProduct.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CalculatorFragment_.this.ivRemoveProduct();
                }

            }
            );
        }
        if (ivAddNextProduct!= null) {
            ivAddNextProduct.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CalculatorFragment_.this.ivAddNextProduct();
                }

            }
            );
        }
        // Watchers are attached to six fields: etPortionWeight, etPricePerPortion, etPriceForKG,
        // etPiecesCounter, etWeightYield and etCustomPieceWeight. The views are looked up again
        // here, separately from the field binding above. Only onTextChanged does any work: it
        // calls formsDataChanged on every edit, including text set from code through setText.
        TextView tv_ = ((TextView) hasViews.internalFindViewById(R.id.etPortionWeight));
        if (tv_!= null) {
            tv_.addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    CalculatorFragment_.this.formsDataChanged();
                }

            }
            );
        }
        // Same watcher as above, for the price-per-portion field.
        TextView tv_2 = ((TextView) hasViews.internalFindViewById(R.id.etPricePerPortion));
        if (tv_2 != null) {
            tv_2 .addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    CalculatorFragment_.this.formsDataChanged();
                }

            }
            );
        }
        // Same watcher as above, for the price-per-kilogram field.
        TextView tv_3 = ((TextView) hasViews.internalFindViewById(R.id.etPriceForKG));
        if (tv_3 != null) {
            tv_3 .addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    CalculatorFragment_.this.formsDataChanged();
                }

            }
            );
        }
        // Same watcher as above, for the piece counter.
        TextView tv_4 = ((TextView) hasViews.internalFindViewById(R.id.etPiecesCounter));
        if (tv_4 != null) {
            tv_4 .addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    CalculatorFragment_.this.formsDataChanged();
                }

            }
            );
        }
        // Same watcher as above, for the weight-yield field.
        TextView tv_5 = ((TextView) hasViews.internalFindViewById(R.id.etWeightYield));
        if (tv_5 != null) {
            tv_5 .addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    CalculatorFragment_.this.formsDataChanged();
                }

            }
            );
        }
        // Same watcher as above, for the custom piece weight field.
        TextView tv_6 = ((TextView) hasViews.internalFindViewById(R.id.etCustomPieceWeight));
        if (tv_6 != null) {
            tv_6 .addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    CalculatorFragment_.this.formsDataChanged();
                }

            }
            );
        }
        // These run only after every field is bound and every listener attached, so both methods
        // can use the view fields. Because onViewChanged runs on each view creation, they also run
        // again after a view is destroyed and recreated.
        prepareLayout();
        registerTouchListeners();
    }

    private void injectFragmentArguments_() {
        // When no arguments were set, for example when the fragment was created without the
        // builder, calculator keeps whatever value it already had.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(CALCULATOR_ARG)) {
                // If the key holds an object of another type, this cast throws a
                // ClassCastException. A stored null is passed through, so calculator becomes null.
                calculator = ((Calculator) args.getSerializable(CALCULATOR_ARG));
            }
        }
    }

    /**
     * Each touching* override hands the superclass body to UiThreadExecutor with a 200 ms delay
     * and returns immediately. The caller therefore sees no effect until the delay has passed, and
     * the work always runs on the UI thread.
     */
    @Override
    void touchingPPKDButton() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CalculatorFragment_.super.touchingPPKDButton();
            }

        }
        , 200);
    }

    /**
     * Same deferred pattern, 200 ms, for the price-per-kilogram increase handler.
     */
    @Override
    void touchingPPKIButton() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CalculatorFragment_.super.touchingPPKIButton();
            }

        }
        , 200);
    }

    /**
     * Same deferred pattern, 200 ms, for the portion-price increase handler.
     */
    @Override
    void touchingPPPIButton() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CalculatorFragment_.super.touchingPPPIButton();
            }

        }
        , 200);
    }

    /**
     * Same deferred pattern, 200 ms, for the portion-price decrease handler.
     */
    @Override
    void touchingPPPDButton() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CalculatorFragment_.super.touchingPPPDButton();
            }

        }
        , 200);
    }

    /**
     * Same deferred pattern, 200 ms, for the portion-weight increase handler.
     */
    @Override
    void touchingPWIButton() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CalculatorFragment_.super.touchingPWIButton();
            }

        }
        , 200);
    }

    /**
     * Same deferred pattern, 200 ms, for the portion-weight decrease handler.
     */
    @Override
    void touchingPWDButton() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CalculatorFragment_.super.touchingPWDButton();
            }

        }
        , 200);
    }

    /**
     * Same deferred pattern, 200 ms, for the custom-piece-weight increase handler.
     */
    @Override
    void touchingCPWIButton() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CalculatorFragment_.super.touchingCPWIButton();
            }

        }
        , 200);
    }

    /**
     * Same deferred pattern, 200 ms, for the custom-piece-weight decrease handler.
     */
    @Override
    void touchingCPWDButton() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CalculatorFragment_.super.touchingCPWDButton();
            }

        }
        , 200);
    }

    /**
     * Same deferred pattern, 200 ms, for the weight-yield increase handler.
     */
    @Override
    void touchingCWYIButton() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CalculatorFragment_.super.touchingCWYIButton();
            }

        }
        , 200);
    }

    /**
     * Same deferred pattern, 200 ms, for the weight-yield decrease handler.
     */
    @Override
    void touchingCWYDButton() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CalculatorFragment_.super.touchingCWYDButton();
            }

        }
        , 200);
    }

    /**
     * Queued for the UI thread with no delay, so a caller on any thread gets the superclass
     * animation running on the UI thread. startPos is final so the Runnable can capture it.
     */
    @Override
    void animateMoney(final float startPos) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CalculatorFragment_.super.animateMoney(startPos);
            }

        }
        , 0);
    }

    /**
     * The superclass weight animation starts 400 ms after the call, on the UI thread. That is
     * later than the 200 ms touch handlers issued at the same moment.
     */
    @Override
    void animateWeight() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CalculatorFragment_.super.animateWeight();
            }

        }
        , 400);
    }

    /**
     * Runs the superclass save on a BackgroundExecutor thread with no delay, and the caller does
     * not wait for it to finish. The three values are final so the task can capture them as they
     * were when the call was made.
     */
    @Override
    void saveInSql(final BigDecimal originalPriceForKg, final BigDecimal originalPricePerPiece, final BigDecimal originalPiecesWeight) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CalculatorFragment_.super.saveInSql(originalPriceForKg, originalPricePerPiece, originalPiecesWeight);
                } catch (Throwable e) {
                    // Any Throwable from the save is handed to the process-wide default handler as
                    // if it were uncaught on the worker thread, instead of being lost inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fills the argument Bundle it inherits from FragmentBuilder, then attaches that Bundle to a
     * new fragment in build().
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<CalculatorFragment_.FragmentBuilder_, CalculatorFragment>
    {


        @Override
        public CalculatorFragment build() {
            // The declared return type is CalculatorFragment, but the instance is this subclass.
            // The argument injection, view binding and thread routing above therefore apply to it.
            CalculatorFragment_ fragment_ = new CalculatorFragment_();
            // Arguments are set before the fragment is returned, so injectFragmentArguments_ can
            // find them later in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public CalculatorFragment_.FragmentBuilder_ calculator(Calculator calculator) {
            // Calling this twice keeps only the last calculator. Passing null still creates the
            // key, so injection later sets the field to null.
            args.putSerializable(CALCULATOR_ARG, calculator);
            return this;
        }

    }
}
