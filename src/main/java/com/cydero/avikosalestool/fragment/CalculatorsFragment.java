/*
 * Shows a tabbed calculator screen with up to three calculator tabs, a summary tab, a profits tab
 * and an add-new tab above a container whose child fragment is swapped to match the selection. All
 * selection state lives in the activity's Calculators object (the list, the active index, and the
 * summary and profits flags), so it outlives this fragment's view. Each click handler updates
 * those fields first, then calls manageTopButtons to redraw the tabs, then changeInsideFragment to
 * replace the child. Product updates arrive only between onResume and onStop, while the fragment
 * is registered with the activity.
 */
package com.cydero.avikosalestool.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cydero.avikosalestool.MainActivity;
import com.cydero.avikosalestool.MainActivity_;
import com.cydero.avikosalestool.R;
import com.cydero.avikosalestool.helper.Calculator;
import com.cydero.avikosalestool.helper.Calculators;
import com.cydero.avikosalestool.helper.ProductChangeListener;
import com.cydero.avikosalestool.model.common.Product;
import com.cydero.avikosalestool.srv.DataMgr;

import java.util.List;

public class CalculatorsFragment extends Fragment implements ProductChangeListener {

    /**
     * Registers as a product listener and as the activity's calculator fragment; onStop undoes
     * both, so every resume registers again.
     */
    void registerForProductChanges() {
        ((MainActivity) getActivity()).registerForProductUpdates(this);
        ((MainActivity) getActivity()).setCalcFragment(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        registerForProductChanges();
    }

    /**
     * Fades the progress bar out over 300 ms, the counterpart of the fade-in in
     * changeInsideFragment. Any exception, such as one from a null pbShowProgress after the view
     * is destroyed, is printed and swallowed.
     */
    public void hideProgress() {
        try {
            pbShowProgress.animate().alpha(0f).setDuration(300).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The view fields below are null until the layout is bound and again after the view is
     * destroyed, so they may only be used while a view exists.
     */
    ProgressBar pbShowProgress;

    LinearLayout llCalc1;
    LinearLayout llCalc2;
    LinearLayout llCalc3;

    LinearLayout llProfits;
    TextView addNewCalc;
    LinearLayout llSummary;

    TextView calculator1;
    TextView calculator2;
    TextView calculator3;
    TextView profits;
    TextView summary;

    /**
     * Last product received through productChanged, or read from the fragment arguments.
     */
    Product choosenProduct;

    /**
     * Makes the progress bar invisible at once and draws the tabs. When nothing is selected,
     * manageTopButtons may already place a child fragment here, before runActiveCalc runs.
     */
    public void prepareLayout() {
        pbShowProgress.setAlpha(0f);
        manageTopButtons();
    }

    void addNewCalc() {
        // Clears every selection, so manageTopButtons sees the "nothing active" state and shows
        // the new-calculator screen; the replace below then commits another new-calculator
        // fragment.
        getCalculators().setActiveSummary(false);
        getCalculators().setActiveProfits(false);

        getCalculators().setActiveCalculatorIndex(-1);
        manageTopButtons();

        Fragment innerFragment = new NewCalculatorFragment_();
        CalculatorsFragment.this.changeInsideFragment(innerFragment);
    }

    void delete_calculator1() {
        deleteCalculator(0);
    }

    /**
     * Removes the calculator at calIdx and keeps the active index on the same calculator or on a
     * neighbour. For example, with three calculators and index 2 active, deleting index 0 makes
     * index 1 active, which is the same calculator. Deleting the active index 1 selects index 0
     * and shows it. Deleting the active index 0 keeps index 0, which now holds the former second
     * calculator.
     */
    private void deleteCalculator(int calIdx) {
        getCalculators().getCalculators().remove(calIdx);
        if (calIdx == getCalculators().getActiveCalculatorIndex()) {
            if (calIdx > 0) {
                getCalculators().setActiveCalculatorIndex(calIdx - 1);
            }
            // If the last calculator was removed there is nothing to show, and
            // fireActiveCalculator would return early anyway.
            if (getCalculators().getCalculators().size() > 0) {
                fireActiveCalculator();
            }
        } else if (calIdx < getCalculators().getActiveCalculatorIndex()) {
            getCalculators().setActiveCalculatorIndex(getCalculators().getActiveCalculatorIndex() - 1);
        }

        // Handles deleting index 0 when it was the only entry; the branch above leaves the index
        // at 0, so it is forced to -1 here.
        if (getCalculators().getCalculators().size() == 0) {
            getCalculators().setActiveCalculatorIndex(-1);
        }

        manageTopButtons();
    }

    void delete_calculator2() {
        deleteCalculator(1);
    }

    void delete_calculator3() {
        deleteCalculator(2);
    }

    void llCalc1() {
        setActiveCalc(0);
    }

    void llCalc2() {
        setActiveCalc(1);
    }

    void llCalc3() {
        setActiveCalc(2);
    }

    /**
     * Restores the child fragment after the view is recreated. prepareLayout has already placed
     * the new-calculator screen, or the profits in a profits state, whenever no calculator or
     * summary was active; a profits state builds the profits once more here.
     */
    public void runActiveCalc() {
        if (getCalculators().getActiveCalculatorIndex() >= 0) {
            fireActiveCalculator();
        }

        if (getCalculators().isActiveSummary()) {
            summary();
        }

        if (getCalculators().isActiveProfits()) {
            profits();
        }
    }

    private void setActiveCalc(int calIdx) {
        // A click on the tab already shown returns early, so the same child fragment is not built
        // again.
        if (calIdx == getCalculators().getActiveCalculatorIndex()) {
            return;
        }

        getCalculators().setActiveCalculatorIndex(calIdx);
        // Summary and profits are cleared because the tabs treat the three kinds of selection as
        // exclusive.
        getCalculators().setActiveSummary(false);
        getCalculators().setActiveProfits(false);

        manageTopButtons();
        fireActiveCalculator();
    }

    void summary() {
        Fragment innerFragment = new CalculatorsSummaryFragment_();
        // The flags are set before manageTopButtons so the summary tab is highlighted and its
        // new-calculator fallback is skipped, since that fallback needs the summary flag to be
        // false.
        getCalculators().setActiveCalculatorIndex(-1);
        getCalculators().setActiveSummary(true);
        getCalculators().setActiveProfits(false);
        manageTopButtons();
        CalculatorsFragment.this.changeInsideFragment(innerFragment);
    }

    void profits() {
        Fragment innerFragment = new CalculatorsProfitsFragment_();
        // With the index at -1 and summary false, manageTopButtons already commits a profits
        // fragment when calculators exist; the replace below follows it.
        getCalculators().setActiveCalculatorIndex(-1);
        getCalculators().setActiveSummary(false);
        getCalculators().setActiveProfits(true);
        manageTopButtons();
        CalculatorsFragment.this.changeInsideFragment(innerFragment);
    }

    // Shows up to three calculator tabs and highlights the active tab
    private void manageTopButtons() {
        List<Calculator> calcs = getCalculators().getCalculators();
        int calsCount = 0;
        llCalc1.setVisibility(View.GONE);
        llCalc2.setVisibility(View.GONE);
        llCalc3.setVisibility(View.GONE);

        // A tab's label is the concept name when a concept id is set, replaced by the calculator's
        // own name if that is non-empty, and otherwise a per-slot string resource. Calculators
        // past the third are counted but get no tab.
        for (Calculator calculator : calcs) {
            String name = null;
            calsCount++;

            if (calculator.getConceptId() != null) {
                name = DataMgr.getInstance().getConceptById(calculator.getConceptId()).getName();
            }

            if (calculator.getName() != null && !calculator.getName().isEmpty()) {
                name = calculator.getName();
            }

            if (calsCount == 1) {
                calculator1.setText((name != null ? name : getString(R.string.calc1)));
                llCalc1.setVisibility(View.VISIBLE);
            }
            if (calsCount == 2) {
                calculator2.setText((name != null ? name : getString(R.string.calc2)));
                llCalc2.setVisibility(View.VISIBLE);
            }
            if (calsCount == 3) {
                calculator3.setText((name != null ? name : getString(R.string.calc3)));
                llCalc3.setVisibility(View.VISIBLE);
            }
        }

        // The add tab stays enabled only while there are fewer than three calculators, matching
        // the three tab slots.
        addNewCalc.setEnabled(calsCount < 3);

        // && binds tighter than ||, so this runs when the list is empty, or when no calculator and
        // no summary is active. The profits state matches too: while calculators are left it gets
        // the profits afresh, so a deleted calculator drops out of them.
        if (calcs.size() == 0 || getCalculators().getActiveCalculatorIndex() == -1 && !getCalculators().isActiveSummary()) {
            CalculatorsFragment.this.changeInsideFragment(calcs.size() > 0 && getCalculators().isActiveProfits() ? new CalculatorsProfitsFragment_() : new NewCalculatorFragment_());
        }

        setActiveTab(llCalc1, calculator1, 0);
        setActiveTab(llCalc2, calculator2, 1);
        setActiveTab(llCalc3, calculator3, 2);

        // The summary tab appears only with at least two calculators; the profits tab needs at
        // least one.
        llSummary.setVisibility(getCalculators().getCalculators().size() > 1 ? View.VISIBLE : View.GONE);
        llSummary.setSelected(getCalculators().isActiveSummary());
        summary.setTextColor((getCalculators().isActiveSummary() ? Color.BLACK : Color.GRAY));

        llProfits.setVisibility(getCalculators().getCalculators().size() > 0 ? View.VISIBLE : View.GONE);
        llProfits.setSelected(getCalculators().isActiveProfits());
        profits.setTextColor((getCalculators().isActiveProfits() ? Color.BLACK : Color.GRAY));

        // The add tab looks selected only when no calculator, summary or profits is active, the
        // same state in which the new-calculator screen is shown.
        addNewCalc.setSelected(!getCalculators().isActiveSummary() && !getCalculators().isActiveProfits() && getCalculators().getActiveCalculatorIndex() == -1);
        addNewCalc.setTextColor((getCalculators().isActiveSummary() || getCalculators().isActiveProfits() || getCalculators().getActiveCalculatorIndex() != -1 ? Color.GRAY : Color.BLACK));
    }

    /**
     * A tab is highlighted only when its slot is the active index and neither summary nor profits
     * is active.
     */
    private void setActiveTab(LinearLayout llCalcN, TextView calculatorN, int calIdx) {
        llCalcN.setSelected(getCalculators().getActiveCalculatorIndex() == calIdx && !getCalculators().isActiveSummary()
                && !getCalculators().isActiveProfits());
        calculatorN.setTextColor((getCalculators().getActiveCalculatorIndex() == calIdx && !getCalculators().isActiveSummary()
                && !getCalculators().isActiveProfits() ? Color.BLACK : Color.GRAY));
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("Wyrejestrowuje sie calculators fragment");
        ((MainActivity) getActivity()).unregisterFromProductUpdates(this);
        ((MainActivity) getActivity()).setCalcFragment(null);
    }

    @Override
    public void productChanged(Product prod) {
        choosenProduct = prod;
        System.out.println("Calculators fragment: ..dostałem produkt " + prod.getName());
    }

    /**
     * Every state read and write goes through here, so the fragment must be attached to a
     * MainActivity_ instance; getActivity() returns null otherwise.
     */
    private Calculators getCalculators() {
        return ((MainActivity_) getActivity()).getCalculators();
    }

    /**
     * Locks on the activity so callers run their transactions one at a time. The progress bar
     * fades in over 300 ms and stays until hideProgress is called. The child in
     * calculator_container is replaced with no back-stack entry, so Back does not step through
     * tabs. A failing commit, such as one after the state is saved, is printed and ignored, and
     * the old child stays in place.
     */
    void changeInsideFragment(Fragment innerFragment) {
        synchronized (getActivity()) {
            pbShowProgress.animate().alpha(1f).setDuration(300).start();

            try {
                System.out.println("BB: IN-START");
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.mainnoanim, R.anim.mainnoanim);
                ft.disallowAddToBackStack();
                ft.replace(R.id.calculator_container, innerFragment);
                ft.commit();
                System.out.println("BB: END-START");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Redraws the tabs and shows a CalculatorFragment_ for the active calculator; with an empty
     * list it returns and changes nothing.
     */
    public synchronized void fireActiveCalculator() {
        if (getCalculators().getCalculators().size() == 0) {
            return;
        }
        manageTopButtons();
        CalculatorsFragment.this.changeInsideFragment(CalculatorFragment_.builder().calculator(getCalculators().getActiveCalculator()).build());
    }
}
