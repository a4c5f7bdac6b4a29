/*
 * Holds a named recipe as a list of CountedProduct entries and computes its cost and profit
 * figures with BigDecimal. getPricePerMixForKg gives the weight-averaged price per kilogram of the
 * mix, and getAllProductsInPortionWeightInGrams gives the weight of one portion. The three profit
 * methods combine these two figures with the selling price per portion. Each getter recomputes
 * from the products and overwrites the cached fields along the way. Missing data is signalled by
 * returning -1.
 */
package com.cydero.avikosalestool.helper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Calculator implements Serializable {
    private static final long serialVersionUID = -2977876858967289536L;


    private Calendar createTime;

    private String name;

    private Long conceptId;
    private BigDecimal pricePerPortion;
    private BigDecimal portionDivider;
    private BigDecimal nettoPortionCost;
    private BigDecimal profitPerPortion;
    private BigDecimal pricePerKgAfterPrepare;
    /**
     * Working totals that the calculation methods overwrite, so their values reflect whichever
     * method ran last.
     */
    BigDecimal priceSum=new BigDecimal(0);
    BigDecimal weightSum=new BigDecimal(0);
    BigDecimal pricePerMix=new BigDecimal(0);
    private BigDecimal weightPerPortionInGrams;


    public Calculator(){
        createTime=Calendar.getInstance();
    }

    public Calculator(Calculator original) {

        // The copy shares the same Calendar, so isFresh measures time from the original's
        // creation.
        createTime=original.createTime;

        name = original.name;

        // Products are copied one by one, so editing the copy's entries leaves the original's
        // entries unchanged. The products field is initialised before this constructor body runs,
        // even though it is declared further down, so the list already exists here.
        for (CountedProduct originalCountedProduct : original.products) {
            products.add(new CountedProduct(originalCountedProduct));
        }
        conceptId =original.conceptId;
        pricePerPortion=original.pricePerPortion;
        portionDivider=original.portionDivider;
        nettoPortionCost=original.nettoPortionCost;
        profitPerPortion=original.profitPerPortion;
        pricePerKgAfterPrepare=original.pricePerKgAfterPrepare;
        priceSum = original.priceSum;
        weightSum = original.weightSum;
        pricePerMix = original.pricePerMix;
        weightPerPortionInGrams=original.weightPerPortionInGrams;

    }

    public boolean isFresh(){
        long time=System.currentTimeMillis()-createTime.getTimeInMillis();
        // True for 2000 ms after creation.
        return time<2000;
    }

    private List<CountedProduct> products=new ArrayList<CountedProduct>();

    public List<CountedProduct> getProducts() {
        return products;
    }

    public void setProducts(List<CountedProduct> products) {
        this.products = products;
    }

    public Long getConceptId() {
        return conceptId;
    }

    public void setConceptId(Long conceptId) {
        this.conceptId = conceptId;
    }

    public BigDecimal getPricePerPortion() {
        return pricePerPortion;
    }

    public void setPricePerPortion(BigDecimal pricePerPortion) {
        this.pricePerPortion = pricePerPortion;
    }

    public BigDecimal getProfitPerPortion(){


        pricePerKgAfterPrepare=getPricePerMixForKg();
        weightPerPortionInGrams=getAllProductsInPortionWeightInGrams();
            // Returns -1 when no selling price is set or no product has both a weight and an
            // after-prepare price. Example: a price of 6 per portion, a mix at 8 per kg and a 500
            // g portion give a divider of 0.5, a cost of 4 and a profit of 2.
            if (pricePerPortion==null || pricePerKgAfterPrepare.compareTo(new BigDecimal(-1))==0) return new BigDecimal(-1);

            portionDivider = weightPerPortionInGrams.divide(new BigDecimal(1000), 10, RoundingMode.HALF_EVEN);
            nettoPortionCost = pricePerKgAfterPrepare.multiply(portionDivider, new MathContext(10,RoundingMode.HALF_EVEN));
            return pricePerPortion.subtract(nettoPortionCost);


    }

    public BigDecimal getProfitPerKg(){


        pricePerKgAfterPrepare=getPricePerMixForKg();
        weightPerPortionInGrams=getAllProductsInPortionWeightInGrams();

            if (pricePerPortion==null || pricePerKgAfterPrepare.compareTo(new BigDecimal(-1))==0 ) return new BigDecimal(-1);

            portionDivider = weightPerPortionInGrams.divide(new BigDecimal(1000), 10, RoundingMode.HALF_EVEN);
            nettoPortionCost = pricePerKgAfterPrepare.multiply(portionDivider, new MathContext(10,RoundingMode.HALF_EVEN));
            profitPerPortion = pricePerPortion.subtract(nettoPortionCost);
            // This is the profit per gram times 1000; with the example above, 2 / 500 * 1000 = 4
            // per kg.
            return profitPerPortion.divide(weightPerPortionInGrams,10,RoundingMode.HALF_EVEN).multiply(new BigDecimal(1000),new MathContext(10,RoundingMode.HALF_EVEN));

    }


    public BigDecimal getFinalProfitInPercent(){


        pricePerKgAfterPrepare=getPricePerMixForKg();
        weightPerPortionInGrams=getAllProductsInPortionWeightInGrams();
            // The check here is <= 0, which also excludes a zero mix price, since the last step
            // divides by that price.
            if (pricePerPortion==null || pricePerKgAfterPrepare.compareTo(new BigDecimal(0))<=0 ) return new BigDecimal(-1);
            portionDivider = weightPerPortionInGrams.divide(new BigDecimal(1000), 10, RoundingMode.HALF_EVEN);
            nettoPortionCost = pricePerKgAfterPrepare.multiply(portionDivider, new MathContext(10,RoundingMode.HALF_EVEN));
            profitPerPortion = pricePerPortion.subtract(nettoPortionCost);

            // The profit per kg as a percentage of the mix price per kg: 4 / 8 * 100 = 50.
            return profitPerPortion.divide(weightPerPortionInGrams,10,RoundingMode.HALF_EVEN).multiply(new BigDecimal(1000)).divide(pricePerKgAfterPrepare,10,RoundingMode.HALF_EVEN).multiply(new BigDecimal(100));


    }


    public BigDecimal getPricePerMixForKg(){

        priceSum=new BigDecimal(0);
        weightSum=new BigDecimal(0);

        for (CountedProduct product : products) {
            BigDecimal productKgFinal=product.getPricePerKgAfterPrepare();
            BigDecimal productWeightInGrams = product.getWeightPerPortionInGrams();
            // Products missing either value are left out of both sums. For example, 200 g at 5 per
            // kg adds 1.0 and 300 g at 10 per kg adds 3.0, so the result is 4.0 / 500 g * 1000 = 8
            // per kg.
            if (productKgFinal==null||productWeightInGrams==null)continue;
            pricePerMix=productWeightInGrams.divide(new BigDecimal(1000), 10, RoundingMode.HALF_EVEN).multiply(productKgFinal, new MathContext(10,RoundingMode.HALF_EVEN));
            priceSum = priceSum.add(pricePerMix);
            weightSum=weightSum.add(productWeightInGrams);
        }
        // Returns -1 when no product added any weight, which also avoids dividing by zero.
        if (weightSum.compareTo(BigDecimal.ZERO)==0)return new BigDecimal(-1);


        BigDecimal priceForKg=priceSum.divide(weightSum,10,RoundingMode.HALF_EVEN).multiply(new BigDecimal(1000), new MathContext(10,RoundingMode.HALF_EVEN));

        return priceForKg;

    }

    public BigDecimal getPricePerMixForPortion(){

        pricePerMix=new BigDecimal(0);
        priceSum=new BigDecimal(0);

        for (CountedProduct product : products) {
            BigDecimal productKgFinal=product.getPricePerKgAfterPrepare();
            BigDecimal productWeightInGrams = product.getWeightPerPortionInGrams();
            if (productKgFinal==null||productWeightInGrams==null)continue;
            pricePerMix=productWeightInGrams.divide(new BigDecimal(1000), 10, RoundingMode.HALF_EVEN).multiply(productKgFinal, new MathContext(10,RoundingMode.HALF_EVEN));
            priceSum = priceSum.add(pricePerMix);
        }
        // The result is the summed cost of one portion, for example 4.0 in the example above. A
        // zero total, including an empty list, gives -1.
        if (priceSum.compareTo(BigDecimal.ZERO)==0)return new BigDecimal(-1);

        return priceSum;

    }


    public BigDecimal getAllProductsInPortionWeightInGrams(){

        weightSum=new BigDecimal(0);

        for (CountedProduct product : products) {

            BigDecimal productWeightInGrams = product.getWeightPerPortionInGrams();
            // This counts products that have a weight even when their after-prepare price is null,
            // so the total can exceed the weight used in getPricePerMixForKg. Adding 100 g with no
            // price keeps the mix at 8 per kg but makes the portion 600 g.
            if (productWeightInGrams==null)continue;
            weightSum=weightSum.add(productWeightInGrams);


        }


        return weightSum;

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A calculator counts as saved once it has a non-empty name.
     */
    public boolean isSavedCalc() {
        return !(getName() == null || getName().isEmpty());
    }
}
