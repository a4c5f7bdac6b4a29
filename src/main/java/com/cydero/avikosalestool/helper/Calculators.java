/*
 * Holds the list of calculators together with the index of the active one and two boolean view
 * flags.
 */
package com.cydero.avikosalestool.helper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Calculators implements Serializable {


    private List<Calculator> calculators=new ArrayList<Calculator>();
    /**
     * -1 means no calculator is active.
     */
    private int activeCalculator=-1;
    private boolean activeSummary=false;
    private  boolean activeProfits=false;

    public List<Calculator> getCalculators() {
        return calculators;
    }

    public void setCalculators(List<Calculator> calculators) {
        this.calculators = calculators;
    }

    public int getActiveCalculatorIndex() {
        return activeCalculator;
    }

    public void setActiveCalculatorIndex(int activeCalculator) {
        this.activeCalculator = activeCalculator;
    }

    public boolean isActiveProfits() {
        return activeProfits;
    }

    public void setActiveProfits(boolean activeProfits) {
        this.activeProfits = activeProfits;
    }


    public synchronized Calculator getActiveCalculator(){
        // Callers must set a valid index first; with the initial -1, ArrayList.get throws
        // IndexOutOfBoundsException.
        return calculators.get(activeCalculator);
    }

    public boolean isActiveSummary() {
        return activeSummary;
    }

    public void setActiveSummary(boolean activeSummary) {
        this.activeSummary = activeSummary;
    }
}
