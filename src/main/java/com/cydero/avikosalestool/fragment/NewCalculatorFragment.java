/*
 * Shows two lists in one screen: the saved calculators, and one tile per concept for starting a
 * new calculator. Each tile or button builds a Calculator (or reuses a saved one) and passes it to
 * newConceptCalc. That method adds it to the activity's Calculators, makes it active, and shows or
 * refreshes the calculators fragment. prepareLayout redraws both lists and needs the three view
 * fields assigned first. A long press on a saved entry opens a delete confirmation; a confirmed
 * delete removes the calculator and redraws the saved list. The empty-list hint is toggled from
 * the saved-calculator count.
 */
package com.cydero.avikosalestool.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cydero.avikosalestool.MainActivity_;
import com.cydero.avikosalestool.R;
import com.cydero.avikosalestool.helper.Calculator;
import com.cydero.avikosalestool.helper.Calculators;
import com.cydero.avikosalestool.helper.CountedProduct;
import com.cydero.avikosalestool.helper.MessageHelper;
import com.cydero.avikosalestool.model.common.AvikoConcept;
import com.cydero.avikosalestool.model.common.Product;
import com.cydero.avikosalestool.srv.DataMgr;

public class NewCalculatorFragment extends Fragment {

    /**
     * View references used by the draw methods; they are not assigned in this class and must be
     * set before prepareLayout runs.
     */
    LinearLayout llSavedCalculators;

    LinearLayout llNewCalculators;

    TextView tvNoSavedCalculators;

    void tvNewOtherCalc() {
        MainActivity_ activity = (MainActivity_) getActivity();
        // multiple is false and concept is null, so the first branch of createCalculator is taken,
        // its inner test fails, and the product gets no code.
        Calculator calc = createCalculator(activity, null, false);
        newConceptCalc(activity, calc);

    }

    void tvNewCalcSingle() {
        MainActivity_ activity = (MainActivity_) getActivity();
        // multiple is true and concept is null, so createCalculator takes the else branch and uses
        // the activity's chosen product code, or null if none is chosen.
        Calculator calc = createCalculator(activity, null, true);
        newConceptCalc(activity, calc);
    }


    public static void newConceptCalc(MainActivity_ activity, Calculator calc) {
        Calculators calculators = activity.getCalculators();
        // at most three calculators can be open at once
        if (calculators.getCalculators().size() == 3) {
            // When the list is full, calc is not added and the previously active calculator stays
            // active. The toast is shown only for calculators tied to a concept.
            if (calc.getConceptId() != null) {
                AvikoConcept concept = DataMgr.getInstance().getConceptById(calc.getConceptId());
                String toMuchCalculators = activity.getString(R.string.toMuchOpenCalculators, concept.getName());
                Toast.makeText(activity, toMuchCalculators, Toast.LENGTH_LONG).show();
            }
            // Opens a new calculators fragment if none is showing; otherwise the existing one is
            // asked to redisplay its active calculator.
            if (activity.getCalcFragment() == null) {
                activity.changeInsideFragment(new CalculatorsFragment_());
            } else {
                activity.getCalcFragment().fireActiveCalculator();
            }
            return;
        }
        calculators.getCalculators().add(calc);
        // indexOf returns the first position equal to calc, which is the entry just appended
        // unless an equal calculator is already in the list.
        calculators.setActiveCalculatorIndex(calculators.getCalculators().indexOf(calc));
        calculators.setActiveSummary(false);
        if (activity.getCalcFragment() == null) {
            activity.changeInsideFragment(new CalculatorsFragment_());
        } else {
            activity.getCalcFragment().fireActiveCalculator();
        }
    }

    /**
     * Builds a calculator holding one active CountedProduct. The product code is preselected in
     * two cases: the chosen product for a concept-less calculator with multiple set, or the single
     * product linked to a concept allowing one ingredient. For example, a concept with
     * getMaxIngredients() == 1 matched by two products gives matchCount 2, so no code is set. A
     * concept allowing more than one ingredient also gets no code.
     */
    private static Calculator createCalculator(MainActivity_ activity, AvikoConcept concept, boolean multiple) {
        Calculator calc = new Calculator();
        Product currProd = activity.getChoosenProduct();
        CountedProduct cp = new CountedProduct();
        cp.setAvikoProduct(multiple);
        cp.setActive(true);
        if (!multiple || concept != null) {
            if (concept != null && concept.getMaxIngredients() == 1) {
                int matchCount = 0;
                Product product = null;
                for (Product prod : DataMgr.getInstance().getProducts()) {
                    if (prod.getAvikoConceptsV2().contains(concept.getId())) {
                        // matchCount counts matching products and product keeps the last match.
                        matchCount++;
                        product = prod;
                    }
                }
                // Preselects the product only when the match is unambiguous; with zero or several
                // matches the code stays unset.
                if (matchCount == 1) {
                    cp.setProductCode(product.getCode());
                }
            }
        } else {
            cp.setProductCode(currProd != null ? currProd.getCode() : null);
        }
        calc.getProducts().add(cp);
        calc.setConceptId(concept != null ? concept.getId() : null);
        return calc;
    }

    public void prepareLayout() {
        // Casts assume the host activity is MainActivity_.
        if (((MainActivity_) getActivity()).getCalcFragment() != null) {
            ((MainActivity_) getActivity()).getCalcFragment().hideProgress();
        }
        drawSavedCalculators();
        drawNewConceptCalculators();

    }

    private void drawSavedCalculators() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Clearing first lets this be called again, as after a delete, without duplicating
        // entries.
        llSavedCalculators.removeAllViews();

        for (Calculator calculator : DataMgr.getInstance().getSavedCalculators()) {
            // Inflated against the parent for layout params but attached explicitly with addView.
            View v = layoutInflater.inflate(R.layout.element_kalkulator, llSavedCalculators, false);
            llSavedCalculators.addView(v);
            addCalculatorElement(calculator, v);
        }
        infoAboutCalculators();
    }

    private void drawNewConceptCalculators() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        llNewCalculators.removeAllViews();


        for (final AvikoConcept concept : DataMgr.getInstance().getConcepts()) {

            // Concepts allowing zero ingredients get no tile.
            if (concept.getMaxIngredients() == 0) {
                continue;
            }

            View v = layoutInflater.inflate(R.layout.element_kalkulator, llNewCalculators, false);
            llNewCalculators.addView(v);

            addNewCalculatorElement(concept, v);
        }
        infoAboutCalculators();
    }

    private void addNewCalculatorElement(final AvikoConcept concept, View view) {
        ImageView ivSavedCalc = (ImageView) view.findViewById(R.id.ivSavedCalc);
        TextView tvSavedCalc = (TextView) view.findViewById(R.id.tvSavedCalc);
        tvSavedCalc.setText(concept.getName());
        // The name is hidden by default and shown only when the icon cannot be loaded.
        tvSavedCalc.setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity_ activity = (MainActivity_) getActivity();
                Calculator calc = createCalculator(activity, concept, true);
                newConceptCalc(activity, calc);
            }
        });
        // The icon key is the concept id followed by "_icon" under "concepts"; if loadSlide
        // returns false, the text label replaces the image.
        if (!((MainActivity_) getActivity()).loadSlide(getActivity(), "concepts", concept.getId() + "_icon", DataMgr.getInstance().getLanguage(getActivity()), 2, ivSavedCalc)) {

            tvSavedCalc.setVisibility(View.VISIBLE);
            ivSavedCalc.setVisibility(View.GONE);
        }
    }

    private void addCalculatorElement(final Calculator calculator, View view) {
        ImageView ivSavedCalc = (ImageView) view.findViewById(R.id.ivSavedCalc);
        TextView tvSavedCalc = (TextView) view.findViewById(R.id.tvSavedCalc);
        tvSavedCalc.setText(calculator.getName());
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                askAboutDelete(calculator);
                // Runs as soon as the dialog opens, before the user answers; the post-delete
                // refresh comes from drawSavedCalculators.
                infoAboutCalculators();
                return true;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The saved Calculator object itself is handed over, not a new one.
                newConceptCalc((MainActivity_) getActivity(), calculator);
            }
        });


        // setImageDrawable(null) clears any previous image before hiding the icon of a calculator
        // without a concept.
        if (calculator.getConceptId() == null) {
            ivSavedCalc.setImageDrawable(null);
            ivSavedCalc.setVisibility(View.GONE);
        } else {
            ivSavedCalc.setVisibility(View.VISIBLE);
            ((MainActivity_) getActivity()).loadSlide(getActivity(), "concepts", calculator.getConceptId() + "_icon", DataMgr.getInstance().getLanguage(getActivity()), 2, ivSavedCalc);
        }

    }

    private void infoAboutCalculators() {
        if (DataMgr.getInstance().getSavedCalculatorsCount() > 0) {
            tvNoSavedCalculators.setVisibility(View.GONE);
        } else {
            tvNoSavedCalculators.setVisibility(View.VISIBLE);
        }
    }

    public void askAboutDelete(final Calculator calculator) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle(getString(R.string.confirm));
        alertDialog.setMessage(getString(R.string.deleteSavedCalculator));
        alertDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DataMgr.getInstance().deleteSavedCalculator(getContext(), calculator);
                // Redrawing also calls infoAboutCalculators, so the empty-list hint reflects the
                // deletion.
                drawSavedCalculators();
                MessageHelper.showMessage(R.string.calculatorDeleted, getContext());


            }
        });
        alertDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();

    }


}
