/*
 * Drives a price calculator screen. It reads price, portion weight, piece count, piece weight and
 * yield from text fields, writes them into the active CountedProduct of a Calculator, lets the
 * model recount, and prints the derived weights, prices and profits into labels. One product in
 * the calculator's list is marked active. Dots, add and remove move that mark, and every move goes
 * through setProductData, which refills the fields and then recounts. A per-product flag splits
 * behaviour: flagged products take piece weight and yield from the loaded Product, while unflagged
 * ones use editable fields and a countable checkbox.
 */
package com.cydero.avikosalestool.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydero.avikosalestool.MainActivity;
import com.cydero.avikosalestool.MainActivity_;
import com.cydero.avikosalestool.R;
import com.cydero.avikosalestool.helper.Calculator;
import com.cydero.avikosalestool.helper.CountedProduct;
import com.cydero.avikosalestool.helper.MessageHelper;
import com.cydero.avikosalestool.helper.ProductChangeListener;
import com.cydero.avikosalestool.helper.ProductProps;
import com.cydero.avikosalestool.model.common.Product;
import com.cydero.avikosalestool.srv.DataMgr;
import com.cydero.avikosalestool.srv.SqlDataMgr;
import com.cydero.view.MoneyImageView;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class CalculatorFragment extends Fragment implements ProductChangeListener  {

    /**
     * Read from resources in prepareLayout and appended to every money label, so it stays null
     * until prepareLayout has run.
     */
    private String currencySymbol;
    /**
     * Stored inputs for the current product code, loaded from SQL in setProductData. It stays null
     * until a product with a resolvable Product is shown, and recountAndUpdateInterface checks for
     * null before saveInSql can use it.
     */
    private ProductProps userProductProps;
    /**
     * Unsaved-edit flag. Edits, product switches, adds and removes set it; saving and the initial
     * load in prepareLayout clear it. It picks the save button background and decides whether the
     * save click writes at all.
     */
    private boolean wasChange;


    /**
     * Subscribes to product picks so productChanged gets called. onStop removes the subscription,
     * so the two must stay paired.
     */
    void registerForProductChanges() {
        ((MainActivity)getActivity()).registerForProductUpdates(CalculatorFragment.this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, because onStop unregisters on every stop.
        registerForProductChanges();
    }

    /**
     * Returns the first product marked active, or null. Most callers dereference the result
     * directly, so the calculator must keep one product active whenever this screen is used.
     */
    CountedProduct getActiveProduct() {
        for (CountedProduct product : calculator.getProducts()) {
            if (product.isActive()) {
                return product;
            }
        }
        return null;
    }

    /**
     * Set by animateMoney to choose whether the gauge wobbles.
     */
    boolean wave = false;

    TextView tvLabelCustomPieceWeightLabel;

    TextView tvLabelPriceForKG;

    RelativeLayout rLayoutConceptsMain;

    TextView tvProfitOnPortionValue;

    LinearLayout llProductCountable;

    TextView tvProfitOnPortionLabel;

    TextView tvWeightEfficiencyLabel;

    TextView tvProfitOnKgValue;

    TextView tvProfitOnKgLabel;

    TextView tvProfitPercent;

    TextView tvPriceForKGAfter;

    TextView tvPriceForKGAfterLabel;

    TextView tvWeightAfter;

    TextView tvWeightAfterLabel;

    TextView tvProfitPercentLabel;

    TextView ivPricePerPortionLabel;

    TextView calcPriceForAllProductsForKgValue;

    TextView calcPriceForAllProductsForKgLabel;

    TextView calcPriceForAllProductsForPortionValue;

    TextView calcPriceForAllProductsForPortionLabel;

    TextView tvWeightOnePieceLabel;

    TextView tvWeightOnePiece;

    TextView tvWeightAllPiecesLabel;

    TextView tvWeightAllPieces;

    TextView calcWeightOfAllProductsLabel;

    TextView calcWeightOfAllProductsValue;

    CheckBox cbProductCountable;

    MoneyImageView ivMoney;

    LinearLayout llWaga;

    LinearLayout llProductSwitcher;

    RelativeLayout rlPackshotAndSwitcher;

    ImageView ivAddNextProduct;

    ImageView ivRemoveProduct;

    EditText etPiecesCounter;

    EditText etPricePerPortion;

    EditText etPriceForKG;

    EditText etPortionWeight;

    EditText etCustomPieceWeight;

    EditText etWeightYield;

    ImageView ivCurrentProduct;

    ImageView ivProductPhoto;

    ImageView ivProductOnWaga;

    RelativeLayout rlForWagaAnim;

    RelativeLayout lProduktyWagowe;

    RelativeLayout lProduktyIlosciowe;

    ImageView ivClickerButtonTop;

    ImageView ivClickerButtonBottom;

    ImageView ivWeightYieldDec;

    ImageView ivWeightYieldInc;

    ImageView ivPricePerKgInc;

    ImageView ivPricePerKgDec;

    ImageView ivPortionPriceInc;

    ImageView ivPortionPriceDec;

    ImageView ivPortionWeightInc;

    ImageView ivPortionWeightDec;

    ImageView ivCustomPieceWeightInc;

    ImageView ivCustomPieceWeightDec;

    LinearLayout buttonSave;

    TextView tvWeightEfficiency;

    LinearLayout llCustomPieceWeight;

    LinearLayout llCustomWeightYield;

    /**
     * Dot views for the product switcher, where a dot's index equals its product's position in the
     * calculator list. prepareLayout fills the list only when the concept allows more than one
     * ingredient.
     */
    List<ImageView> dots = new ArrayList<>();

    /**
     * One stop flag per step button. The touch listener sets it true on ACTION_UP and false on
     * ACTION_DOWN, and the matching touching* method checks it before each step.
     */
    boolean touchStopPPKD = false;
    boolean touchStopPPKI = false;
    boolean touchStopPPPD = false;
    boolean touchStopPPPI = false;
    boolean touchStopPWD = false;
    boolean touchStopPWI = false;
    boolean touchStopCWYD = false;
    boolean touchStopCWYI = false;
    boolean touchStopCPWD = false;
    boolean touchStopCPWI = false;
    /**
     * Step sizes: 5 for gram weights, 0.05 for prices.
     */
    BigDecimal big5 = new BigDecimal("5");
    BigDecimal big005 = new BigDecimal("0.05");
    /**
     * True while setProductData writes into the fields, so formsDataChanged ignores those writes
     * and marks nothing as changed.
     */
    boolean lockChanges = false;
    /**
     * Reused buffer for building label texts in recountAndUpdateInterface; cleared with
     * setLength(0) before each label.
     */
    StringBuilder sb = new StringBuilder();
    CountedProduct countedP = null;
    /**
     * Created lazily on first use in setProductData or saveInSql.
     */
    SqlDataMgr db = null;

    String kgSymbol;
    String gSymbol;

    /**
     * Applies typefaces and unit symbols, builds the product switcher, sets the form mode for the
     * active product, loads its data and wires the save button. It needs getView(), the calculator
     * and every view field to be non-null.
     */
    public void prepareLayout() {
        Typeface tfTitilium = getMainActivity().getTfTitilium();

        tvLabelPriceForKG.setTypeface(tfTitilium);
        tvWeightEfficiency.setTypeface(tfTitilium);
        tvWeightEfficiencyLabel.setTypeface(tfTitilium);
        tvPriceForKGAfterLabel.setTypeface(tfTitilium);
        tvPriceForKGAfter.setTypeface(tfTitilium);
        tvWeightAfter.setTypeface(tfTitilium);
        tvWeightAfterLabel.setTypeface(tfTitilium);
        tvProfitOnPortionValue.setTypeface(tfTitilium);
        tvProfitOnPortionLabel.setTypeface(tfTitilium);
        tvProfitOnKgValue.setTypeface(tfTitilium);
        tvProfitOnKgLabel.setTypeface(tfTitilium);
        tvProfitPercent.setTypeface(tfTitilium);
        tvProfitPercentLabel.setTypeface(tfTitilium);
        ivPricePerPortionLabel.setTypeface(tfTitilium);
        calcPriceForAllProductsForKgValue.setTypeface(tfTitilium);
        calcPriceForAllProductsForKgLabel.setTypeface(tfTitilium);
        calcPriceForAllProductsForPortionValue.setTypeface(tfTitilium);
        calcPriceForAllProductsForPortionLabel.setTypeface(tfTitilium);
        tvWeightOnePieceLabel.setTypeface(tfTitilium);
        tvWeightOnePiece.setTypeface(tfTitilium);
        tvWeightAllPiecesLabel.setTypeface(tfTitilium);
        tvWeightAllPieces.setTypeface(tfTitilium);
        tvLabelCustomPieceWeightLabel.setTypeface(tfTitilium);
        calcWeightOfAllProductsLabel.setTypeface(tfTitilium);
        calcWeightOfAllProductsValue.setTypeface(tfTitilium);
        cbProductCountable.setTypeface(tfTitilium);

        currencySymbol = getActivity().getString(R.string.currnecySymbol);
        kgSymbol = getActivity().getString(R.string.kgSymbol);
        gSymbol = getActivity().getString(R.string.gSymbol);

        tvLabelPriceForKG.setText(currencySymbol+"/"+kgSymbol);
        tvPriceForKGAfter.setText(currencySymbol+"/"+kgSymbol);

        // The money gauge starts at zero until the first recount calls animateMoney.
        ivMoney.setActualValue(0);

        ((MainActivity)getActivity()).setActiveConcept(DataMgr.getInstance().getConceptById(calculator.getConceptId()));
        // The remove button is hidden here and shown below only when the switcher holds more than
        // one product.
        ivRemoveProduct.setVisibility(View.GONE);
        // Three cases: with no concept there is no switcher; with a concept that allows more than
        // one ingredient the five dots are wired; with exactly one ingredient the switcher is
        // hidden.
        if (calculator.getConceptId() == null) {
            llProductSwitcher.setVisibility(View.GONE);
        } else if (DataMgr.getInstance().getConceptById(calculator.getConceptId()).getMaxIngredients() > 1) {
            dots.add((ImageView) getView().findViewById(R.id.ivDot1));
            dots.add((ImageView) getView().findViewById(R.id.ivDot2));
            dots.add((ImageView) getView().findViewById(R.id.ivDot3));
            dots.add((ImageView) getView().findViewById(R.id.ivDot4));
            dots.add((ImageView) getView().findViewById(R.id.ivDot5));
            View.OnClickListener dotClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long miliss = System.currentTimeMillis();
                    // Dot tags are 1-based: tag "3" gives where = 2, the third product.
                    int where = Integer.parseInt(v.getTag().toString())-1;
                    for (ImageView dot : dots) {
                        dot.setImageResource(R.drawable.kropka_pusta);
                        dot.setEnabled(true);
                    }
                    ImageView imgThis = dots.get(where);
                    imgThis.setImageResource(R.drawable.kropka_pelna);
                    imgThis.setEnabled(false);
                    // The old mark is cleared first, because getActiveProduct returns the first
                    // active product. The clicked dot is disabled, so the same dot cannot be
                    // picked twice in a row.
                    getActiveProduct().setActive(false);
                    calculator.getProducts().get(where).setActive(true);
                    wasChange = true;
                    // Passing false restores the switched-to product's own stored values instead
                    // of resetting from SQL.
                    setProductData(false);
                    System.out.println("Czas przelaczenia produktu "+(System.currentTimeMillis() - miliss));
                }
            };
            for (ImageView dot : dots) {
                dot.setOnClickListener(dotClickListener);
            }
                    // Only as many dots as products are made visible. With two products, dots 1
                    // and 2 show, and the rest keep the visibility the layout gave them.
                    int couter = 0;
                    for (ImageView dot : dots) {
                        dot.setImageResource(R.drawable.kropka_pusta);
                        dot.setEnabled(true);
                        if (couter < calculator.getProducts().size()) {
                            dot.setVisibility(View.VISIBLE);
                        }
                        couter++;
                    }
            // Fills the dot of the first active product, matching what getActiveProduct returns.
            List<CountedProduct> products = calculator.getProducts();
            for (int x = 0; x<products.size(); x++) {
                if (products.get(x).isActive()) {
                    dots.get(x).setImageResource(R.drawable.kropka_pelna);
                    break;
                }
            }
            llProductSwitcher.setVisibility(View.VISIBLE);
            if (calculator.getProducts().size() > 1) {
                ivRemoveProduct.setVisibility(View.VISIBLE);
            }
        } else if (DataMgr.getInstance().getConceptById(calculator.getConceptId()).getMaxIngredients() == 1) {
                 llProductSwitcher.setVisibility(View.GONE);
        }

        // Flagged product: the inputs are disabled, the packshot is shown and the custom
        // piece-weight and yield rows are hidden. With no product code yet, the products belt
        // opens so one can be picked.
        if (getActiveProduct().isAvikoProduct()) {
                enableForms(false);
                rlPackshotAndSwitcher.setVisibility(View.VISIBLE);
                llCustomWeightYield.setVisibility(View.GONE);
                tvWeightEfficiency.setVisibility(View.VISIBLE);

                llProductCountable.setVisibility(View.GONE);
                llCustomPieceWeight.setVisibility(View.GONE);

                if (getActiveProduct().getProductCode() == null) {
                    getMainActivity().showProductsBelt();
                }

        } else {
            // Unflagged product: inputs are enabled and the countable checkbox decides the row.
            // Countable shows the custom piece weight; not countable shows the custom yield.
            enableForms(true);
            rlPackshotAndSwitcher.setVisibility(View.GONE);
            tvWeightEfficiencyLabel.setHeight(50);
            tvWeightEfficiency.setVisibility(View.GONE);
            llProductCountable.setVisibility(View.VISIBLE);
            if (getActiveProduct().isProductCountable()) {
                llCustomPieceWeight.setVisibility(View.VISIBLE);
                cbProductCountable.setChecked(true);
                llCustomWeightYield.setVisibility(View.GONE);
            } else {
                cbProductCountable.setChecked(false);
                llCustomPieceWeight.setVisibility(View.GONE);
                llCustomWeightYield.setVisibility(View.VISIBLE);
            }

            ivProductPhoto.setImageResource(R.drawable.empty_foto);
            ivProductOnWaga.setImageResource(R.drawable.empty_foto);
            ivCurrentProduct.setImageResource(R.drawable.empty_foto);
        }

        // wasChange is cleared before loading, so the initial fill does not count as an edit.
        // isFresh decides whether the fields are reset from SQL or restored from the model.
        if (getActiveProduct() != null) {
            wasChange = false;
            setProductData(calculator.isFresh());
        }

        // The save click has three outcomes. A saved calculator with edits is written straight
        // away. An unsaved calculator asks for a name. A saved calculator with no edits does
        // nothing.
        View.OnClickListener onSave = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if  (calculator.isSavedCalc() && wasChange) {
                    DataMgr.getInstance().saveCalculator(getContext(), calculator);
                    MessageHelper.showMessage(R.string.calculatorSaved,getContext());
                    buttonSave.setBackgroundResource(R.drawable.button_background_grey2);
                    wasChange = false;
                } else if (!calculator.isSavedCalc()) {
                    saveCalculatorDialog();
                }
            }
        };

        buttonSave.setOnClickListener(onSave);
    }

    /**
     * Asks for a name and saves the calculator under it. AlertDialog dismisses after the positive
     * listener returns, so a rejected name means opening the dialog again.
     */
    private void saveCalculatorDialog() {
        final EditText etCalculatorName = new EditText(getActivity());
        etCalculatorName.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etCalculatorName.setMaxLines(1);
        etCalculatorName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(etCalculatorName);

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = etCalculatorName.getText().toString();
                // An empty name is rejected with a message and nothing is saved.
                if (name == null || name.isEmpty()) {
                    MessageHelper.showMessage(R.string.emptyCalculatorName,getContext());
                    return;
                }
                // A name that already belongs to a saved calculator is rejected in the same way.
                if (DataMgr.getInstance().checkSavedCalculatorExists(name)) {
                    MessageHelper.showMessage(R.string.duplicateCalculatorName,getContext());
                    return;
                }
                // The name is set before saveCalculator so the record is stored under it; the
                // active tab title is updated to match.
                calculator.setName(name);
                ((MainActivity_)getActivity()).updateActiveTab(name);
                buttonSave.setBackgroundResource(R.drawable.button_background_grey2);
                wasChange = false;
                DataMgr.getInstance().saveCalculator(getContext(), calculator);
                MessageHelper.showMessage(R.string.calculatorSaved,getContext());

            }
        };


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(ll)
                .setTitle(R.string.saveCalculator)
                .setMessage(R.string.typeCalculatorName)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.saveCalculator, dialogClickListener);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Checkbox handler. It stores the countable state on the active product, switches between the
     * piece-weight and yield rows, and shows or hides the counter through showCounter, which also
     * recounts.
     */
    void cbProductCountable() {
        getActiveProduct().setProductCountable(cbProductCountable.isChecked());
        wasChange = true;
        showCounter(cbProductCountable.isChecked());
        llCustomPieceWeight.setVisibility(cbProductCountable.isChecked() ? View.VISIBLE : View.GONE);
        llCustomWeightYield.setVisibility(cbProductCountable.isChecked() ? View.GONE : View.VISIBLE);
        tvWeightEfficiencyLabel.setVisibility(cbProductCountable.isChecked() ? View.GONE : View.VISIBLE);
    }

    /**
     * Toggles only the kg price, piece counter, portion weight and portion price controls. The
     * custom piece-weight and yield rows are shown or hidden elsewhere instead.
     */
    private void enableForms(boolean enabled) {
        etPriceForKG.setEnabled(enabled);
        ivPricePerKgInc.setEnabled(enabled);
        ivPricePerKgDec.setEnabled(enabled);
        ivClickerButtonTop.setEnabled(enabled);
        ivClickerButtonBottom.setEnabled(enabled);
        etPiecesCounter.setEnabled(enabled);
        ivPortionWeightDec.setEnabled(enabled);
        ivPortionWeightInc.setEnabled(enabled);
        etPortionWeight.setEnabled(enabled);

        etPricePerPortion.setEnabled(enabled);
        ivPortionPriceInc.setEnabled(enabled);
        ivPortionPriceDec.setEnabled(enabled);
    }

    /**
     * Plays click.mp3 from assets on a new MediaPlayer for each call. The player is released when
     * playback completes or when the asset fails to load. The outer catch swallows any other
     * exception, so the sound can never stop the button's action.
     */
    void soundClick() {
        try {
// Initialize the media player
            MediaPlayer mediaPlayer = new MediaPlayer();
// If the mediaplayer is already playing, stop it.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
// Play the click sound from the app assets
            try {
                AssetFileDescriptor afd = getActivity().getAssets().openFd("click.mp3");
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                mediaPlayer.prepare();
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Increments the piece counter: an empty field gives 1, and "0007" becomes 8, shown as "0008".
     * The model is updated directly before formsDataChanged recounts.
     */
    void ivClickerButtonTop() {
        soundClick();
        String value = etPiecesCounter != null && etPiecesCounter.getText()!=null ? etPiecesCounter.getText().toString() : "";
        int valueOfTexBox = 0;
        if (value.isEmpty()) {
            valueOfTexBox = 1;
        } else {
            valueOfTexBox = Integer.parseInt(value) + 1;
        }
        etPiecesCounter.setText("" + String.format("%04d",valueOfTexBox));
        getActiveProduct().setCountPerPortion(valueOfTexBox);
        formsDataChanged();
    }

    /**
     * Decrements the piece counter but never below 1. "0001" or an empty field leaves everything
     * unchanged, while "0010" becomes "0009".
     */
    void ivClickerButtonBottom() {
        soundClick();
        String value = etPiecesCounter.getText().toString();
        int valueOfTexBox = 0;
        if (!value.isEmpty() && Integer.parseInt(value) > 1) {
            valueOfTexBox = Integer.parseInt(value) - 1;
            etPiecesCounter.setText("" + String.format("%04d",valueOfTexBox));
            getActiveProduct().setCountPerPortion(valueOfTexBox);
            formsDataChanged();
        }
    }


    /**
     * Switches between the scale view for countable products and the weight-yield view otherwise,
     * then recounts. With manual set to false, nothing is written to SQL.
     */
    private void showCounter(boolean on) {
        if (on) {
            llWaga.setVisibility(View.VISIBLE);
            lProduktyWagowe.setVisibility(View.GONE);
            lProduktyIlosciowe.setVisibility(View.VISIBLE);
            tvWeightEfficiency.setVisibility(View.GONE);
            tvWeightEfficiencyLabel.setVisibility(View.GONE);
        } else {
            // Resets the scale animation so the next animateWeight starts from a hidden product at
            // rest.
            ivProductOnWaga.setAlpha(0f);
            rlForWagaAnim.setTranslationY(0);
            // INVISIBLE rather than GONE keeps the scale's space in the layout.
            llWaga.setVisibility(View.INVISIBLE);
            lProduktyWagowe.setVisibility(View.VISIBLE);
            lProduktyIlosciowe.setVisibility(View.GONE);
            // The yield value label is shown only for flagged products; unflagged ones edit yield
            // in their own row.
            if (getActiveProduct().isAvikoProduct()) {
                tvWeightEfficiency.setVisibility(View.VISIBLE);
            } else {
                tvWeightEfficiency.setVisibility(View.GONE);
            }
            tvWeightEfficiencyLabel.setVisibility(View.VISIBLE);
        }
        recountAndUpdateInterface(false);
    }

    Calculator calculator;


    /**
     * Fills the form for the active product. reset true takes values from stored SQL props or
     * defaults; false restores the product's own model values. It ends with showCounter and,
     * unless a flagged product still has no code, a recount and the two animations. Any exception
     * is printed and the remaining steps are skipped.
     */
    void setProductData(boolean reset) {
            System.out.println("Kalkulator: dostałem produkt");
        try {
            long s = System.currentTimeMillis();
            // The product is null while no code is chosen or the code does not resolve.
            Product product = getActiveProduct().getProduct(getActivity());
            String actuallyShown = DataMgr.getInstance().getLanguage(getActivity());
            if (product != null) {
                getMainActivity().loadPhoto(getActivity(), product.getCode() + ".jpg", actuallyShown, 1, ivProductPhoto);
                ivProductOnWaga.setAlpha(0f);
                rlForWagaAnim.setTranslationY(0);
                getMainActivity().loadPhoto(getActivity(), product.getCode() + ".jpg", actuallyShown, 1, ivProductOnWaga);
                getMainActivity().loadPackshot(getActivity(), product.getCode() + ".jpg", actuallyShown, 1, ivCurrentProduct);
            } else {
                ivProductPhoto.setImageBitmap(null);
                ivProductOnWaga.setImageBitmap(null);
                ivCurrentProduct.setImageResource(R.drawable.background_white_rounded_gey_stroke);
            }

            // Inputs stay disabled only for a flagged product with no code.
            if (getActiveProduct().getProductCode() == null && getActiveProduct().isAvikoProduct()) {
                enableForms(false);
            } else {
                enableForms(true);
            }
            if (getActiveProduct().isAvikoProduct() && product != null) {
                // For a flagged product, the model copies the Product's data. Such a product
                // counts as countable exactly when the Product has a piece weight.
                getActiveProduct().setProductCountable(product.getPieceWeight() != null);
                getActiveProduct().setWeightYieldInPercent(product.getWeightYieldPercent());
                getActiveProduct().setPieceWeight(product.getPieceWeight());

            }

            // Locks formsDataChanged while the fields below are written.
            lockChanges = true;

            if (product != null) {
                if (db == null) {
                    db = new SqlDataMgr(getActivity());
                }
                System.out.println("Reading from SQL UserProductProps "+product.getCode());
                userProductProps = db.getUserProductProps(product.getCode());
            }
            // Restore branch, taken when the product already has a kg price and no reset was asked
            // for.
            if (getActiveProduct().getPricePerKg() != null && !reset) {
                System.out.println("Przywraca ustawienia " + getActiveProduct().getPricePerKg().toString());
                if (getActiveProduct().isProductCountable()) {
                    etPiecesCounter.setText(String.format("%04d",getActiveProduct().getCountPerPortion()));
                } else {
                    etPortionWeight.setText(getActiveProduct().getWeightPerPortionInGrams() != null ? getActiveProduct().getWeightPerPortionInGrams().toString() : "");
                }
                etPriceForKG.setText(getActiveProduct().getPricePerKg().toString());
                if (calculator.getPricePerPortion() != null) {
                    etPricePerPortion.setText(calculator.getPricePerPortion().toString());
                } else {
                    etPricePerPortion.setText("");
                }
                if (!getActiveProduct().isAvikoProduct()) {
                    etCustomPieceWeight.setText(getActiveProduct().getPieceWeight().toString());
                    etWeightYield.setText(getActiveProduct().getWeightYieldInPercent().toString());
                    cbProductCountable.setChecked(getActiveProduct().isProductCountable());
                }
            } else if (product != null && reset) {
                String language = DataMgr.getInstance().getLanguage(getActivity());
                // "cs" is mapped to "cz" after lowercasing, so "CS" becomes "cz". The four listed
                // languages show prices with three decimals, the rest with two.
                language = language.toLowerCase().replace("cs","cz");
                int priceDecimals = 2;
                if (language.equalsIgnoreCase("cz") || language.equalsIgnoreCase("ru") || language.equalsIgnoreCase("ro") || language.equalsIgnoreCase("hu")) {
                    priceDecimals = 3;
                }
                // Portion weight, portion price and count are prefilled only outside a concept,
                // matching the saving rule in recountAndUpdateInterface.
                if (calculator.getConceptId() == null) {
                    if (userProductProps.getWeightPerPortion() != null) {
                        etPortionWeight.setText(userProductProps.getWeightPerPortion().setScale(0, RoundingMode.HALF_EVEN).toString());
                        System.out.println("SQL WPP: " + userProductProps.getWeightPerPortion());
                    } else {
                        // Defaults when nothing is stored: 150 for portion weight, an empty
                        // portion price, and a piece count of 1.
                        etPortionWeight.setText("150");
                    }

                    if (userProductProps.getPricePerPortion() != null) {
                        etPricePerPortion.setText(userProductProps.getPricePerPortion().setScale(priceDecimals, RoundingMode.HALF_EVEN).toString());
                        System.out.println("SQL PPP: " + userProductProps.getPricePerPortion());
                    } else {
                        etPricePerPortion.setText("");
                    }

                    if (userProductProps.getPricesCount() != null) {
                        etPiecesCounter.setText(String.format("%04d",userProductProps.getPricesCount()));
                        System.out.println("SQL PC: " + userProductProps.getPricesCount());
                    } else {
                        etPiecesCounter.setText("1");
                    }
                }
                if (userProductProps.getPricePerKg() != null) {
                    etPriceForKG.setText(userProductProps.getPricePerKg().setScale(priceDecimals, RoundingMode.HALF_EVEN).toString());
                    System.out.println("SQL PPK: " + userProductProps.getPricePerKg());
                } else {
                    etPriceForKG.setText("");
                }
            } else if (product == null) {
                tvWeightAfter.setText(" - " + kgSymbol);
                tvPriceForKGAfter.setText(" - " + currencySymbol + "/" + kgSymbol);
            }
            // Unlocked before showCounter, because its recount must see the fields in their final
            // state.
            lockChanges = false;
            showCounter(getActiveProduct().isProductCountable());
            long f = System.currentTimeMillis();
            System.out.println("Czas setProductData " + (f - s) + " " + reset);
            ivMoney.invalidate();
            // A flagged product without a code has nothing to compute, so the recount and
            // animations are skipped.
            if (getActiveProduct().isAvikoProduct() && getActiveProduct().getProductCode() == null) {

            } else {
                recountAndUpdateInterface(false);
                animateWeightEfficiency();
                animateWeight();
            }

            System.out.println("A po recount Czas setProductData " + (System.currentTimeMillis() - s));

            if (getMainActivity().getCalcFragment() != null) {
                getMainActivity().getCalcFragment().hideProgress();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each step button starts its repeat loop on ACTION_DOWN and stops it on ACTION_UP. Returning
     * false leaves the event unconsumed for the view's other handling.
     */
    void registerTouchListeners() {
        ivPricePerKgDec.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()== MotionEvent.ACTION_UP) {
                    touchStopPPKD = true;
                }
                if (event.getAction()== MotionEvent.ACTION_DOWN) {
                    touchStopPPKD = false;
                    touchingPPKDButton();
                }
                return false;
            }
        });

        ivPricePerKgInc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()== MotionEvent.ACTION_UP) {
                    touchStopPPKI = true;
                }
                if (event.getAction()== MotionEvent.ACTION_DOWN) {
                    touchStopPPKI = false;
                    touchingPPKIButton();
                }
                return false;
            }
        });

        ivPortionPriceInc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()== MotionEvent.ACTION_UP) {
                    touchStopPPPI = true;
                }
                if (event.getAction()== MotionEvent.ACTION_DOWN) {
                    touchStopPPPI = false;
                    touchingPPPIButton();
                }
                return false;
            }
        });

        ivPortionPriceDec.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()== MotionEvent.ACTION_UP) {
                    touchStopPPPD = true;
                }
                if (event.getAction()== MotionEvent.ACTION_DOWN) {
                    touchStopPPPD = false;
                    touchingPPPDButton();
                }
                return false;
            }
        });

        ivPortionWeightInc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()== MotionEvent.ACTION_UP) {
                    touchStopPWI = true;
                }
                if (event.getAction()== MotionEvent.ACTION_DOWN) {
                    touchStopPWI = false;
                    touchingPWIButton();
                }
                return false;
            }
        });

        ivPortionWeightDec.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()== MotionEvent.ACTION_UP) {
                    touchStopPWD = true;
                }
                if (event.getAction()== MotionEvent.ACTION_DOWN) {
                    touchStopPWD = false;
                    touchingPWDButton();
                }
                return false;
            }
        });

        ivCustomPieceWeightInc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()== MotionEvent.ACTION_UP) {
                    touchStopCPWI = true;
                }
                if (event.getAction()== MotionEvent.ACTION_DOWN) {
                    touchStopCPWI = false;
                    touchingCPWIButton();
                }
                return false;
            }
        });

        ivCustomPieceWeightDec.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()== MotionEvent.ACTION_UP) {
                    touchStopCPWD = true;
                }
                if (event.getAction()== MotionEvent.ACTION_DOWN) {
                    touchStopCPWD = false;
                    touchingCPWDButton();
                }
                return false;
            }
        });

        ivWeightYieldInc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()== MotionEvent.ACTION_UP) {
                    touchStopCWYI = true;
                }
                if (event.getAction()== MotionEvent.ACTION_DOWN) {
                    touchStopCWYI = false;
                    touchingCWYIButton();
                }
                return false;
            }
        });

        ivWeightYieldDec.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()== MotionEvent.ACTION_UP) {
                    touchStopCWYD = true;
                }
                if (event.getAction()== MotionEvent.ACTION_DOWN) {
                    touchStopCWYD = false;
                    touchingCWYDButton();
                }
                return false;
            }
        });

        rLayoutConceptsMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the main area closes the products belt once the active product has a
                // code or is unflagged.
                if ((getActiveProduct() != null && getActiveProduct().getProductCode() != null) || !getActiveProduct().isAvikoProduct()) {
                    getMainActivity().hideProductsBelt();
                }
                return false;
            }
        });
    }

    /**
     * Casts the host activity to MainActivity_, which supplies fonts, photo loading and the
     * products belt.
     */
    public MainActivity_ getMainActivity() {
        return (MainActivity_)super.getActivity();
    }

    /**
     * Each touching* method calls its step and then itself again until its stop flag is true. Only
     * ACTION_UP in the matching touch listener sets that flag.
     */
    void touchingPPKDButton() {
        if (touchStopPPKD) {
            return;
        }
        ivPricePerKgDec();
        touchingPPKDButton();
    }

    void touchingPPKIButton() {
        if (touchStopPPKI) {
            return;
        }
        ivPricePerKgInc();
        touchingPPKIButton();
    }

    void touchingPPPIButton() {
        if (touchStopPPPI) {
            return;
        }
        ivPortionPriceInc();
        touchingPPPIButton();
    }

    void touchingPPPDButton() {
        if (touchStopPPPD) {
            return;
        }
        ivPortionPriceDec();
        touchingPPPDButton();
    }

    void touchingPWIButton() {
        if (touchStopPWI) {
            return;
        }
        ivPortionWeightInc();
        touchingPWIButton();
    }

    void touchingPWDButton() {
        if (touchStopPWD) {
            return;
        }
        ivPortionWeightDec();
        touchingPWDButton();
    }

    void touchingCPWIButton() {
        if (touchStopCPWI) {
            return;
        }
        ivCustomPieceWeightInc();
        touchingCPWIButton();
    }

    void touchingCPWDButton() {
        if (touchStopCPWD) {
            return;
        }
        ivCustomPieceWeightDec();
        touchingCPWDButton();
    }

    void touchingCWYIButton() {
        if (touchStopCWYI) {
            return;
        }
        ivWeightYieldInc();
        touchingCWYIButton();
    }

    void touchingCWYDButton() {
        if (touchStopCWYD) {
            return;
        }
        ivWeightYieldDec();
        touchingCWYDButton();
    }

    /**
     * Lowers the kg price by 0.05 but never below zero. 1.00 becomes 0.95, 0.03 is left unchanged,
     * and "1.237" becomes 1.187, shown as "1.19".
     */
    void ivPricePerKgDec() {
        BigDecimal decValue = parseBigDecimal(etPriceForKG.getText().toString());
        if (decValue == null || decValue.compareTo(big005)<0) {
            //skip
        } else {
            decValue = decValue.subtract(big005);
            etPriceForKG.setText(decValue.setScale(2,RoundingMode.HALF_EVEN).toString());
        }
    }

    /**
     * Raises the kg price by 0.05 with no upper bound; an empty or unparseable field is left
     * alone.
     */
    void ivPricePerKgInc() {
        BigDecimal decValue = parseBigDecimal(etPriceForKG.getText().toString());
        if (decValue == null) {
            //skip
        } else {
            decValue = decValue.add(big005);
            etPriceForKG.setText(decValue.setScale(2,RoundingMode.HALF_EVEN).toString());
        }
    }

    /**
     * Lowers the portion price by 0.05 with the same zero floor and two-decimal display as the kg
     * price.
     */
    void ivPortionPriceDec() {
        BigDecimal decValue = parseBigDecimal(etPricePerPortion.getText().toString());
        if (decValue == null || decValue.compareTo(big005)<0) {
            //skip
        } else {
            decValue = decValue.subtract(big005);
            etPricePerPortion.setText(decValue.setScale(2,RoundingMode.HALF_EVEN).toString());
        }
    }

    /**
     * Raises the portion price by 0.05; an empty or unparseable field is left alone.
     */
    void ivPortionPriceInc() {
        BigDecimal decValue = parseBigDecimal(etPricePerPortion.getText().toString());
        if (decValue == null) {
            //skip
        } else {
            decValue = decValue.add(big005);
            etPricePerPortion.setText(decValue.setScale(2,RoundingMode.HALF_EVEN).toString());
        }
    }

    /**
     * Lowers the portion weight by 5, shown as a whole number. "152.5" becomes 147.5, which rounds
     * half-even to "148"; "3" is left unchanged.
     */
    void ivPortionWeightDec() {
        BigDecimal decValue = parseBigDecimal(etPortionWeight.getText().toString());
        if (decValue == null || decValue.compareTo(big5)<0) {
            //skip
        } else {
            decValue = decValue.subtract(big5);
            etPortionWeight.setText(decValue.setScale(0,RoundingMode.HALF_EVEN).toString());
        }
    }

    /**
     * Raises the portion weight by 5; an empty or unparseable field is left alone.
     */
    void ivPortionWeightInc() {
        BigDecimal decValue = parseBigDecimal(etPortionWeight.getText().toString());
        if (decValue == null) {
            //skip
        } else {
            decValue = decValue.add(big5);
            etPortionWeight.setText(decValue.setScale(0,RoundingMode.HALF_EVEN).toString());
        }
    }

    /**
     * Lowers the custom piece weight by 5 with the same floor and rounding as portion weight.
     */
    void ivCustomPieceWeightDec() {
        BigDecimal decValue = parseBigDecimal(etCustomPieceWeight.getText().toString());
        if (decValue == null || decValue.compareTo(big5)<0) {
            //skip
        } else {
            decValue = decValue.subtract(big5);
            etCustomPieceWeight.setText(decValue.setScale(0,RoundingMode.HALF_EVEN).toString());
        }
    }

    /**
     * Raises the custom piece weight by 5; an empty or unparseable field is left alone.
     */
    void ivCustomPieceWeightInc() {
        BigDecimal decValue = parseBigDecimal(etCustomPieceWeight.getText().toString());
        if (decValue == null) {
            //skip
        } else {
            decValue = decValue.add(big5);
            etCustomPieceWeight.setText(decValue.setScale(0,RoundingMode.HALF_EVEN).toString());
        }
    }

    /**
     * Lowers the yield by 1 only when it is at least 1: "1" becomes "0", while "0.5" is left
     * unchanged.
     */
    void ivWeightYieldDec() {
        BigDecimal decValue = parseBigDecimal(etWeightYield.getText().toString());
        if (decValue == null || decValue.compareTo(BigDecimal.ONE)<0) {
            //skip
        } else {
            decValue = decValue.subtract(BigDecimal.ONE);
            etWeightYield.setText(decValue.setScale(0,RoundingMode.HALF_EVEN).toString());
        }
    }

    /**
     * Raises the yield by 1 up to a cap of 100: 99 becomes 100, and 100 stays 100.
     */
    void ivWeightYieldInc() {
        BigDecimal decValue = parseBigDecimal(etWeightYield.getText().toString());
        if (decValue != null && decValue.compareTo(new BigDecimal("100"))<0) {
            decValue = decValue.add(BigDecimal.ONE);
            etWeightYield.setText(decValue.setScale(0,RoundingMode.HALF_EVEN).toString());
        }
    }

    /**
     * Marks an edit and recounts with manual set to true, which allows the SQL save. It is ignored
     * while setProductData holds the lock or when no product is active.
     */
    void formsDataChanged() {
        if (lockChanges) {
            return;
        }
        if (getActiveProduct() == null) {
            return;
        }
        wasChange = true;

        recountAndUpdateInterface(true);
    }

    /**
     * Copies the field values into the active product, lets the product recount, and writes every
     * derived value into its label. With manual true and the conditions below met, it also stores
     * the inputs in SQL.
     */
    public void recountAndUpdateInterface(boolean manual) {
        // The grey background marks a saved calculator with no pending edits; any other state uses
        // the menu background.
        if (calculator.isSavedCalc() && !wasChange) {
            buttonSave.setBackgroundResource(R.drawable.button_background_grey2);
        } else {
            buttonSave.setBackgroundResource(R.drawable.button_menu);
        }

        // Unparseable or empty fields become null and are passed on as null.
        BigDecimal bigPriceForKg = parseBigDecimal(etPriceForKG.getText().toString());
        BigDecimal bigPricePerPortion = parseBigDecimal(etPricePerPortion.getText().toString());
        BigDecimal bigWeightPerPortion = parseBigDecimal(etPortionWeight.getText().toString());
        BigDecimal bigCountPerPortion = parseBigDecimal(etPiecesCounter.getText().toString());
        countedP = getActiveProduct();
        Product product = countedP.getProduct(getActivity());
        BigDecimal customPieceWeight;
        // Flagged products with a resolvable Product ignore the custom fields and use the
        // Product's piece weight and yield.
        if (countedP.isAvikoProduct() && product != null) {
            customPieceWeight = product.getPieceWeight();
        } else {
            customPieceWeight = parseBigDecimal(etCustomPieceWeight.getText().toString());
        }
        BigDecimal weightYield;
        if (countedP.isAvikoProduct() && product != null) {
            weightYield = product.getWeightYieldPercent();
        } else {
            weightYield = parseBigDecimal(etWeightYield.getText().toString());
        }

        // A null piece weight, yield or count keeps the model's previous value. Weight, price per
        // kg and price per portion are written even when null.
        if (customPieceWeight != null) {
            countedP.setPieceWeight(customPieceWeight);
        }

        if (weightYield != null) {
            countedP.setWeightYieldInPercent(weightYield);
        }

        if (bigCountPerPortion != null) {
            // intValue drops any fraction; "0003" gives 3.
            countedP.setCountPerPortion(bigCountPerPortion.intValue());
        }
        countedP.setWeightPerPortionInGrams(bigWeightPerPortion);
        countedP.setPricePerKg(bigPriceForKg);
        countedP.setPricePerPortion(bigPricePerPortion);

        // The product recounts before the calculator-level getters below are read.
        countedP.recount(getActivity());

        // The calculator's price per portion follows the active product's field value.
        calculator.setPricePerPortion(bigPricePerPortion);



        if (countedP.isProductCountable()) {
            tvWeightOnePiece.setText("" + bigToString(countedP.getPieceWeightAfterPrepare(),1) + gSymbol);
            tvWeightAllPieces.setText("" + bigToString(countedP.getWeightPerPortionInGrams(),1) + gSymbol);
        }

        // Each label is set only when its text differs, which avoids needless redraws during
        // repeat steps.
        sb.setLength(0);
        sb.append(bigToString(countedP.getWeightAfterPrepareKg(),2));
        sb.append(" ");
        sb.append(kgSymbol);
        if (!sb.toString().equals(tvWeightAfter.getText().toString())) {
            tvWeightAfter.setText(sb.toString());
        }

        sb.setLength(0);
        sb.append(bigToString(countedP.getPricePerKgAfterPrepare(),2));
        sb.append(currencySymbol);
        sb.append("/");
        sb.append(kgSymbol);
        if (!sb.toString().equals(tvPriceForKGAfter.getText().toString())) {
            tvPriceForKGAfter.setText(sb.toString());
        }

        sb.setLength(0);
        sb.append(" ");
        sb.append(bigToString(calculator.getProfitPerPortion(),2));
        sb.append(currencySymbol);
        if (!sb.toString().equals(tvProfitOnPortionValue.getText().toString())) {
            tvProfitOnPortionValue.setText(sb.toString());
        }

        sb.setLength(0);
        sb.append(" ");
        sb.append(bigToString(calculator.getProfitPerKg(),2));
        sb.append(currencySymbol);
        if (!sb.toString().equals(tvProfitOnKgValue.getText().toString())) {
            tvProfitOnKgValue.setText(sb.toString());
        }

        sb.setLength(0);
        sb.append(" ");
        sb.append(bigToString(calculator.getFinalProfitInPercent(),0));
        sb.append("%");
        if (!sb.toString().equals(tvProfitPercent.getText().toString())) {
            tvProfitPercent.setText(sb.toString());
        }
        // A profit of exactly -1 is not sent to the gauge.
        if (calculator.getFinalProfitInPercent().compareTo(new BigDecimal(-1)) != 0) {
            animateMoney(calculator.getFinalProfitInPercent().floatValue());
        }
        sb.setLength(0);
        sb.append(" ");
        sb.append(bigToString(calculator.getPricePerMixForKg(),2));
        sb.append(currencySymbol);
        if (!sb.toString().equals(calcPriceForAllProductsForKgValue.getText().toString())) {
            calcPriceForAllProductsForKgValue.setText(sb.toString());
        }

        sb.setLength(0);
        sb.append(" ");
        sb.append(bigToString(calculator.getPricePerMixForPortion(),2));
        sb.append(currencySymbol);
        if (!sb.toString().equals(calcPriceForAllProductsForPortionValue.getText().toString())) {
            calcPriceForAllProductsForPortionValue.setText(sb.toString());
        }

        sb.setLength(0);
        sb.append(" ");
        sb.append(bigToString(calculator.getAllProductsInPortionWeightInGrams(),1));
        sb.append(gSymbol);
        if (!sb.toString().equals(calcWeightOfAllProductsValue.getText().toString())) {
            calcWeightOfAllProductsValue.setText(sb.toString());
        }


            // Inputs are stored per product code only for a manual edit of a coded product outside
            // any concept, and only once its props were loaded.
            if (countedP.getProductCode() != null && manual && userProductProps != null && calculator.getConceptId() == null) {
                System.out.println("Saving in SQL "+bigPriceForKg+" "+bigPricePerPortion+" "+bigWeightPerPortion+" for code "+userProductProps.getProductCode()+" ID: "+userProductProps.getId());
                saveInSql(bigPriceForKg, bigPricePerPortion, bigWeightPerPortion);
            }



    }

    /**
     * Writes the current inputs into the loaded props and saves them. The piece count comes from
     * the model, not from the field.
     */
    void saveInSql(BigDecimal bigPriceForKg, BigDecimal bigPricePerPortion, BigDecimal bigWeightPerPortion) {
        if (db == null) {
            db = new SqlDataMgr(getActivity());
        }

        userProductProps.setPricePerKg(bigPriceForKg);
        userProductProps.setPricePerPortion(bigPricePerPortion);
        userProductProps.setWeightPerPortion(bigWeightPerPortion);

        userProductProps.setPricesCount(getActiveProduct().getCountPerPortion());

        db.saveProductProps(userProductProps);
    }

    /**
     * -1 prints as " -". Other values use String.format with the default locale, so the decimal
     * separator follows the device setting.
     */
    public String bigToString(float flo, int maxFrac) {
        if (flo == -1) {
            return " -";
        }
        return String.format("%."+maxFrac+"f",flo);
    }

    /**
     * null prints as " -". Otherwise the value is rounded half-even, so 2.345 at scale 2 prints
     * "2.34".
     */
    public String bigToString(BigDecimal big, int maxFrac) {
        if (big == null) {
            return " -";
        }
        return big.setScale(maxFrac, RoundingMode.HALF_EVEN).toString();
    }

    /**
     * Sets the gauge value. Above 510 percent (500 × 1.02), for example 600, it also wobbles:
     * rotation -1, then +1, then back to 0 over 300, 600 and 300 ms.
     */
    void animateMoney(float percent) {
        wave = percent/1.02f > 500;
        ivMoney.setViewHeight(ivMoney.getHeight());
        ivMoney.setActualValue(percent);
        ivMoney.setPivotY(250);
        ivMoney.setPivotX(80);
        ivMoney.invalidate();
        if (wave) {
            ivMoney.animate().rotation(-1)
                    .setDuration(300)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (ivMoney != null) {
                                ivMoney.animate().rotation(1)
                                        .setDuration(600)
                                        .setInterpolator(new AccelerateDecelerateInterpolator())
                                        .withEndAction(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (ivMoney != null) {
                                                    ivMoney.animate().rotation(0)
                                                            .setDuration(300)
                                                            .setInterpolator(new AccelerateDecelerateInterpolator())
                                                            .start();
                                                }
                                            }
                                        })
                                        .start();
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * Accepts digits, an optional dot or comma, and up to five decimals. "12,5" gives 12.5, while
     * "-3", ".5" and "1.123456" give null.
     */
    private BigDecimal parseBigDecimal(String valueStr) {
        BigDecimal retBig = null;
        if (valueStr.matches("[0-9]+[.,]?[0-9]{0,5}")) {
            retBig = new BigDecimal(valueStr.replace(",","."));
        }
        return retBig;
    }

    /**
     * Shows the yield rounded, for example " 85%", and writes yield/100 into the weight-after
     * label as "0.85 kg". Called after the recount in setProductData, so its text replaces the
     * recount's.
     */
    public void animateWeightEfficiency() {
        BigDecimal weightYield = getActiveProduct().getWeightYieldInPercent();
        if (weightYield == null) {
            return;
        }
        tvWeightEfficiency.setText(" "+weightYield.setScale(0,RoundingMode.HALF_EVEN).toString()+"%");
        BigDecimal percentOfWeight = weightYield.divide(new BigDecimal("100"),2, RoundingMode.HALF_UP);
        tvWeightAfter.setText(percentOfWeight.setScale(2,RoundingMode.HALF_EVEN).toString()+" "+kgSymbol);
    }

    /**
     * Undoes onResume's registration and clears the active concept on the activity.
     */
    @Override
    public void onStop() {
        super.onStop();
        System.out.println("Wyrejestrowuje sie kalkulator");
        ((MainActivity) getActivity()).unregisterFromProductUpdates(CalculatorFragment.this);
        ((MainActivity)getActivity()).setActiveConcept(null);
    }

    /**
     * Takes a picked product only when the active product is flagged or there is none. Otherwise
     * it sets the code, or appends a new active product holding it, and reloads with reset so the
     * stored SQL values apply.
     */
    @Override
    public void productChanged(Product product) {
        if (getActiveProduct() != null && !getActiveProduct().isAvikoProduct()) {
            return;
        }
        if (getActiveProduct() != null) {
            getActiveProduct().setProductCode(product.getCode());
        } else {
            CountedProduct prod = new CountedProduct();
            prod.setActive(true);
            prod.setProductCode(product.getCode());
            calculator.getProducts().add(prod);
        }
        wasChange = true;

        setProductData(true);
        System.out.println("Kalkulator: o, dostałem produkt "+product.getName());
    }

    /**
     * The product image drops 20 px into place while fading in over 300 ms; the scale then bounces
     * down 8 px after a 200 ms delay.
     */
    void animateWeight() {
        rlForWagaAnim.setTranslationY(0);
        ivProductOnWaga.setTranslationY(-20);
        ivProductOnWaga.animate().translationY(0).alpha(1).setDuration(300).start();
        rlForWagaAnim.animate().setStartDelay(200).translationY(8).setInterpolator(new BounceInterpolator()).setDuration(500).start();
    }

    /**
     * Removes the active product and activates a neighbour. With three products and the last one
     * removed, pos 2 equals the new size 2, so index 1 becomes active; removing index 0 activates
     * the product that moved into slot 0.
     */
    void ivRemoveProduct() {
        CountedProduct activeP = getActiveProduct();
        int pos = calculator.getProducts().indexOf(activeP);
        calculator.getProducts().remove(activeP);
        // The dot at the old last index is the one no longer needed.
        dots.get(calculator.getProducts().size()).setVisibility(View.GONE);
        if (pos > 0 && calculator.getProducts().size() == pos) {
            pos--;
        }
        calculator.getProducts().get(pos).setActive(true);

        // All dots are emptied and only the new active one is filled.
        for (int x = 0; x<dots.size(); x++) {
            dots.get(x).setImageResource(R.drawable.kropka_pusta);
        }
        dots.get(pos).setImageResource(R.drawable.kropka_pelna);

        if (calculator.getProducts().size() <= 1) {
            ivRemoveProduct.setVisibility(View.GONE);
        }
        wasChange = true;
        setProductData(false);
        ivAddNextProduct.setAlpha(1f);
    }

    /**
     * Refuses to add a product beyond the concept's maximum ingredients, or beyond 5 when there is
     * no concept.
     */
    void ivAddNextProduct() {
        if (calculator.getProducts().size() >= (calculator.getConceptId() != null ? DataMgr.getInstance().getConceptById(calculator.getConceptId()).getMaxIngredients() : 5)) {
            return;
        }
        wasChange = true;
        CountedProduct newProduct = new CountedProduct();
        // The old mark is cleared so the new product becomes the only active one.
        getActiveProduct().setActive(false);

        newProduct.setActive(true);
        newProduct.setAvikoProduct(true);
        calculator.getProducts().add(newProduct);

        for (ImageView dot : dots) {
            dot.setImageResource(R.drawable.kropka_pusta);
            dot.setEnabled(true);
        }
        // The new product is last in the list, so its dot index is size - 1.
        ImageView dot = dots.get(calculator.getProducts().size()-1);
        dot.setVisibility(View.VISIBLE);
        dot.setImageResource(R.drawable.kropka_pelna);
        dot.setEnabled(false);

        ivRemoveProduct.setVisibility(View.VISIBLE);

        // The add button is dimmed once the concept's maximum is reached; ivRemoveProduct restores
        // it.
        if (calculator.getProducts().size() == DataMgr.getInstance().getConceptById(calculator.getConceptId()).getMaxIngredients()) {
            ivAddNextProduct.setAlpha(0.3f);
        }
        wasChange = true;
        setProductData(false);
        // The new product is flagged and has no code, so the belt opens for picking one.
        getMainActivity().showProductsBelt();
    }
}
