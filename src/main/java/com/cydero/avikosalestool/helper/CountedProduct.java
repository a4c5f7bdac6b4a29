/*
 * Stores one product line of a calculation: the raw price per kg, the yield percentage, the piece
 * weight and count, and the values derived for the prepared product. recount derives those values
 * and looks up the catalog product by code through DataMgr. Calculator reads
 * getPricePerKgAfterPrepare and getWeightPerPortionInGrams from this class. Until recount
 * succeeds, the after-prepare fields keep their earlier values or null.
 */
package com.cydero.avikosalestool.helper;

import android.content.Context;

import com.cydero.avikosalestool.model.common.Product;
import com.cydero.avikosalestool.srv.DataMgr;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class CountedProduct implements Serializable{
	private static final long serialVersionUID = -6653052354423118186L;
	private String productCode;
	private boolean active;
	private boolean avikoProduct;
	private boolean productCountable;
	private BigDecimal pricePerKg;
	private BigDecimal pricePerPortion;
	private Integer countPerPortion;
    private BigDecimal weightPerPortionInGrams;
    private BigDecimal weightYieldInPercent;
    private BigDecimal pieceWeight;

    private BigDecimal weightAfterPrepareKg;
    private BigDecimal pricePerKgAfterPrepare;
    private BigDecimal pieceWeightAfterPrepare;

    /**
     * Copies every field; the BigDecimal values are shared references, and BigDecimal is
     * immutable.
     */
    public CountedProduct(CountedProduct original){
        productCode= original.productCode;
        active=original.active;
        avikoProduct=original.avikoProduct;
        productCountable=original.productCountable;
        pricePerKg=original.pricePerKg;
        pricePerPortion=original.pricePerPortion;
        countPerPortion=original.countPerPortion;
        weightPerPortionInGrams=original.weightPerPortionInGrams;
        weightYieldInPercent=original.weightYieldInPercent;
        pieceWeight=original.pieceWeight;
        weightAfterPrepareKg=original.weightAfterPrepareKg;
        pricePerKgAfterPrepare=original.pricePerKgAfterPrepare;
        pieceWeightAfterPrepare=original.pieceWeightAfterPrepare;

    }

    public CountedProduct() {

    }

    public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public boolean isAvikoProduct() {
		return avikoProduct;
	}
	public void setAvikoProduct(boolean avikoProduct) {
		this.avikoProduct = avikoProduct;
	}
	public boolean isProductCountable() {
		return productCountable;
	}
	public void setProductCountable(boolean productCountable) {
		this.productCountable = productCountable;
	}




    public void recount(Context context) {
        Product product=getProduct(context);
        // A catalog product with no yield percent clears the derived values, so Calculator then
        // skips this product. A code that is not in the catalog skips this step and carries on.
        if (product!=null && product.getWeightYieldPercent()==null){
            weightAfterPrepareKg=null;
            pricePerKgAfterPrepare=null;
            return;

        }
        // A missing price or yield, or a zero yield that the non-countable branch would divide by,
        // leaves every derived value as it was.
        if (pricePerKg==null||weightYieldInPercent==null||weightYieldInPercent.compareTo(BigDecimal.ZERO)==0){
            return;
        }

        // Countable items keep their raw price, and the portion weight is the piece weight times
        // the count, for example 120 g × 3 = 360 g.
        if (isProductCountable()) {
           pieceWeightAfterPrepare=pieceWeight;


                weightPerPortionInGrams = pieceWeightAfterPrepare.multiply(new BigDecimal(getCountPerPortion()));
                weightAfterPrepareKg =BigDecimal.ONE;
                pricePerKgAfterPrepare=pricePerKg;


        } else {

            // The yield becomes a fraction rounded to 4 significant digits, so 80 becomes 0.800. A
            // price of 4 per kg then becomes 4 / 0.800 = 5.0000000000 per kg after preparation.
            weightAfterPrepareKg = weightYieldInPercent.multiply(new BigDecimal("0.01"), new MathContext(4,RoundingMode.HALF_EVEN));

            pricePerKgAfterPrepare = pricePerKg.divide(weightAfterPrepareKg,10,RoundingMode.HALF_EVEN);

        }

    }

    /**
     * Rounds half to even; for example, 2.345 with 2 decimals gives "2.34".
     */
    public String toString(BigDecimal bd, int decimals) {
        return bd.setScale(decimals, RoundingMode.HALF_EVEN).toString();
    }


    public BigDecimal getWeightAfterPrepareKg() {
        return weightAfterPrepareKg;
    }


    public BigDecimal getPricePerKgAfterPrepare() {
        return pricePerKgAfterPrepare;

    }

    public BigDecimal getPricePerKg() {
        return pricePerKg;
    }

    public void setPricePerKg(BigDecimal pricePerKg) {
        this.pricePerKg = pricePerKg;
    }

    public BigDecimal getPricePerPortion() {
		return pricePerPortion;
	}
	public void setPricePerPortion(BigDecimal pricePerPortion) {
		this.pricePerPortion = pricePerPortion;
	}

	public Integer getCountPerPortion() {
		// A missing count is treated as 1.
		return countPerPortion!=null?countPerPortion:1;
	}
	public void setCountPerPortion(Integer countPerPortion) {
		this.countPerPortion = countPerPortion;
	}
	public BigDecimal getWeightPerPortionInGrams() {
		return weightPerPortionInGrams;
	}
	public void setWeightPerPortionInGrams(BigDecimal weightPerPortionInGrams) {
		this.weightPerPortionInGrams = weightPerPortionInGrams;
	}

    public synchronized Product getProduct(Context context) {

        // Scans the catalog in order by code and returns null when no product matches, including
        // when productCode is null.
        for (Product product : DataMgr.getInstance().getProducts()) {
            if (product.getCode().equals(productCode)) {
                return product;
            }
        }
        return null;
    }

    public BigDecimal getWeightYieldInPercent() {
        return weightYieldInPercent;
    }

    public void setWeightYieldInPercent(BigDecimal weightYieldInPercent) {
        this.weightYieldInPercent = weightYieldInPercent;
    }

    public BigDecimal getPieceWeight() {
        return pieceWeight;
    }

    public void setPieceWeight(BigDecimal pieceWeight) {
        this.pieceWeight = pieceWeight;
    }

    public BigDecimal getPieceWeightAfterPrepare() {
        return pieceWeightAfterPrepare;
    }



}
