/*
 * Plain unit tests of CountedProduct and Calculator with no Android host. Every product is built
 * through product(), which sets price per kg, yield and portion grams and then calls recount(null)
 * to fill the derived figures. Values are compared as doubles within 1e-6. The cases cover yield
 * pricing, counting in pieces, a mix's price and profit, unpriced products, and the -1 that stands
 * for a figure that cannot be computed.
 */
package com.cydero.avikosalestool.calc;

import static org.junit.Assert.assertEquals;

import com.cydero.avikosalestool.helper.Calculator;
import com.cydero.avikosalestool.helper.CountedProduct;

import org.junit.Test;

import java.math.BigDecimal;

/** The rules the calculators' figures rest on, with values worked out by hand. */
public class CalculatorRulesTest {

    @Test
    public void aWeighedProductIsPricedPerKgAfterPreparationFromItsYield() {
        // At 4 per kg with an 80 % yield, 1 kg becomes 0.80 kg, so the price after preparation is
        // 4 / 0.80 = 5 per kg.
        CountedProduct product = product("4", "80", "150");
        assertValue(0.80, product.getWeightAfterPrepareKg());
        assertValue(5, product.getPricePerKgAfterPrepare());

        // a missing price and a zero yield leave the last figures
        product.setPricePerKg(null);
        // Every change is followed by recount(null), the call after which the derived figures are
        // read.
        product.recount(null);
        assertValue(5, product.getPricePerKgAfterPrepare());
        product.setPricePerKg(new BigDecimal("8"));
        product.setWeightYieldInPercent(BigDecimal.ZERO);
        product.recount(null);
        assertValue(5, product.getPricePerKgAfterPrepare());
    }

    @Test
    public void aCountableProductWeighsItsPiecesAndKeepsItsPrice() {
        // 10 per kg, a 50 % yield and no grams: the piece weight set next supplies the portion
        // weight.
        CountedProduct product = product("10", "50", null);
        product.setProductCountable(true);
        product.setPieceWeight(new BigDecimal("40"));
        product.recount(null);
        assertValue(40, product.getWeightPerPortionInGrams()); // no count is one piece
        product.setCountPerPortion(3);
        product.recount(null);
        assertValue(120, product.getWeightPerPortionInGrams());
        // A countable product keeps 10 per kg after preparation despite its 50 % yield.
        assertValue(10, product.getPricePerKgAfterPrepare());
    }

    @Test
    public void aMixIsPricedByWeightAndItsProfitComparedWithThePortionPrice() {
        Calculator mix = new Calculator();
        mix.getProducts().add(product("10", "100", "200"));
        mix.getProducts().add(product("20", "100", "300"));
        // -1 marks a figure that cannot be computed yet.
        assertValue(-1, mix.getProfitPerPortion()); // no portion price yet
        assertValue(-1, mix.getFinalProfitInPercent());
        mix.setPricePerPortion(new BigDecimal("10"));
        // 0.2 kg x 10 + 0.3 kg x 20 = 8 for 500 g: 16 per kg; profit 2 a portion, 4 a kg, 4 / 16 = 25 %
        assertValue(16, mix.getPricePerMixForKg());
        assertValue(8, mix.getPricePerMixForPortion());
        assertValue(500, mix.getAllProductsInPortionWeightInGrams());
        assertValue(2, mix.getProfitPerPortion());
        assertValue(4, mix.getProfitPerKg());
        assertValue(25, mix.getFinalProfitInPercent());

        // a product without a price adds its weight but not to the price per kg
        mix.getProducts().add(product(null, "100", "100"));
        // Still 16 per kg: the unpriced 100 g stays out of the per-kg price while the total weight
        // grows to 600 g.
        assertValue(16, mix.getPricePerMixForKg());
        assertValue(600, mix.getAllProductsInPortionWeightInGrams());
    }

    @Test
    public void aMixWithNothingPricedHasNoFigures() {
        Calculator mix = new Calculator();
        mix.setPricePerPortion(new BigDecimal("10"));
        mix.getProducts().add(product(null, "100", "100"));
        // With only unpriced products, every figure is -1 even though a portion price is set.
        assertValue(-1, mix.getPricePerMixForKg());
        assertValue(-1, mix.getPricePerMixForPortion());
        assertValue(-1, mix.getProfitPerPortion());
        assertValue(-1, mix.getProfitPerKg());
        assertValue(-1, mix.getFinalProfitInPercent());
    }

    private static CountedProduct product(String pricePerKg, String yield, String grams) {
        CountedProduct product = new CountedProduct();
        product.setPricePerKg(pricePerKg == null ? null : new BigDecimal(pricePerKg));
        product.setWeightYieldInPercent(new BigDecimal(yield));
        product.setWeightPerPortionInGrams(grams == null ? null : new BigDecimal(grams));
        product.recount(null);
        return product;
    }

    private static void assertValue(double expected, BigDecimal actual) {
        // The tolerance lets BigDecimal results be compared with short decimal literals.
        assertEquals(expected, actual.doubleValue(), 1e-6);
    }
}
