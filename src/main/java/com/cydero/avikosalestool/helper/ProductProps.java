/*
 * Mutable holder for a product's id, code, portion weight, price per kilogram, price per portion
 * and a count of prices. It does no calculation: the three BigDecimal values are stored as given
 * and never checked against each other.
 */
package com.cydero.avikosalestool.helper;

import java.math.BigDecimal;

public class ProductProps {
    private Integer id;

    private String productCode;

    private BigDecimal weightPerPortion;
    private BigDecimal pricePerKg;
    private BigDecimal pricePerPortion;

    private Integer pricesCount;

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public ProductProps() {
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * id is a primitive int here and is boxed into the Integer field, so this constructor cannot
     * set it to null. pricesCount and the BigDecimal arguments may be null.
     */
    public ProductProps(int id, String productCode, BigDecimal weightPerPortion, BigDecimal pricePerKg, BigDecimal pricePerPortion, Integer pricesCount) {
        this.id = id;
        this.productCode = productCode;
        this.weightPerPortion = weightPerPortion;
        this.pricePerKg = pricePerKg;
        this.pricePerPortion = pricePerPortion;
        this.pricesCount = pricesCount;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public BigDecimal getWeightPerPortion() {
        return weightPerPortion;
    }

    public void setWeightPerPortion(BigDecimal weightPerPortion) {
        this.weightPerPortion = weightPerPortion;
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

    public Integer getPricesCount() {
        return pricesCount;
    }

    public void setPricesCount(Integer pricesCount) {
        this.pricesCount = pricesCount;
    }
}
