/*
 * Drives the calculators screen of the main activity with a maker logged in. It covers new
 * calculators for a product picked on the belt, for another company's product and for a mix of
 * ingredients; saving under a name, reopening and deleting; the summary comparing open
 * calculators; and the profits page. Views are found in the activity itself. Each tap is followed
 * by settle(), which advances the main looper's clock so posted work and animations finish, while
 * typing only idles the looper. figures(), texts() and profits() join trimmed view texts with
 * single spaces so that a whole panel is checked in one string.
 */
package com.cydero.avikosalestool.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydero.avikosalestool.Cms;
import com.cydero.avikosalestool.MainActivity_;
import com.cydero.avikosalestool.R;
import com.cydero.avikosalestool.Waits;
import com.cydero.avikosalestool.model.common.Product;
import com.cydero.avikosalestool.srv.DataMgr;
import com.cydero.view.MoneyImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;

/** A13–A16: the calculators screen of a maker's seller, with the stand-in's products. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CalculatorsTest {

    private MainActivity_ main;

    @Before
    public void openCalculators() {
        Cms.resetApp();
        Cms.logIn(Cms.MAKER_EMAIL, Cms.MAKER_PASSWORD);
        main = Cms.mainWithData().get();
        settle(1); // the update's way back Home is posted after it ends
        // Every test starts on the calculators screen.
        click(R.id.bCalculator);
    }

    @Test
    public void newCalculatorsGiveTheFiguresForAProductAnOtherProductAndAConcept() {
        // the product chosen on the belt: 4 per kg with a yield of 80 % is 5 per kg after preparation
        pick("100102");
        click(R.id.tvNewCalcSingle);
        typeWeighed("4", null, "150", "3");
        // 150 g at 5 per kg costs 0.75, which is both the mix per kg of 5.00 and the portion cost.
        // Sold at 3, the profit is 2.25 a portion, 15.00 per kg and 2.25 / 0.75 = 300 %.
        assertEquals("5.00€/kg 5.00€ 0.75€ 150.0g 2.25€ 15.00€ 300%", figures());
        // The money view holds the profit percentage as its value.
        assertEquals(300f, money("actualValue"), 0.001f);
        drawMoney();
        View money = main.findViewById(R.id.ivMoney);
        ((LinearLayout.LayoutParams) money.getLayoutParams()).weight = 0;
        // A fixed 415 px height replaces the layout weight, so the drawn position can be worked
        // out.
        money.getLayoutParams().height = 415;
        money.requestLayout();
        type(R.id.etPricePerPortion, "3"); // the same figures: the recount hands the money its taller view
        drawMoney();
        assertEquals(200f, money("drawY"), 0.5f); // 300 of 600: halfway down 400 px (415 less a 15 px margin)
        // One step up on each field: the portion becomes 155 g, and 5.06 after preparation is
        // about 4.05 per kg. That gives 0.155 x 5.0625 = 0.78 of cost, 3 - 0.78 = 2.22 of profit,
        // 14.29 per kg and 282 %.
        click(R.id.ivPortionWeightInc);
        click(R.id.ivPricePerKgInc);
        assertEquals("5.06€/kg 5.06€ 0.78€ 155.0g 2.22€ 14.29€ 282%", figures());
        type(R.id.etPortionWeight, ""); // left without a portion weight

        // another company's product, counted in pieces (switched before a piece weight is typed)
        click(R.id.addNewCalc);
        click(R.id.tvNewOtherCalc);
        click(R.id.cbProductCountable);
        type(R.id.etPriceForKG, "10");
        type(R.id.etCustomPieceWeight, "40");
        type(R.id.etPricePerPortion, "6");
        // Three taps up and one down leave 2 pieces, shown zero padded to four digits.
        click(R.id.ivClickerButtonTop);
        click(R.id.ivClickerButtonTop);
        click(R.id.ivClickerButtonTop);
        click(R.id.ivClickerButtonBottom);
        assertEquals("0002", text(R.id.etPiecesCounter));
        // 2 pieces of 40 g make 80 g, which at 10 per kg costs 0.80. Sold at 6, that is 5.20 a
        // portion, 65 per kg and 650 %, with the per-kg price unchanged by preparation.
        assertEquals("10.00€/kg 10.00€ 0.80€ 80.0g 5.20€ 65.00€ 650%", figures());

        // Snack mix (up to 3 ingredients): 100 g of wedges at 8.20 (yield 82 %), then 1 croquette of 25 g at 9.50
        click(R.id.addNewCalc);
        ((LinearLayout) main.findViewById(R.id.llNewCalculators)).getChildAt(1).performClick();
        // Lets the mix calculator open before the belt is used.
        settle(1);
        pick("100201");
        // 8.20 at an 82 % yield is 10.00 per kg after preparation, so 100 g costs 1.00.
        typeWeighed("8.2", null, "100", "5");
        click(R.id.ivAddNextProduct);
        pick("100301");
        type(R.id.etPriceForKG, "9.5");
        // One tap of the counter adds a single croquette.
        click(R.id.ivClickerButtonTop);
        // 1.00 plus 0.2375 for 25 g at 9.50 gives 1.24 for 125 g, which is 9.90 per kg. Sold at 5,
        // that is 3.76 of profit, 30.10 per kg and 304 %.
        assertEquals("9.50€/kg 9.90€ 1.24€ 125.0g 3.76€ 30.10€ 304%", figures());
        sleep(2000); // no longer fresh calculators: showing one again restores it
        // Calculator 1 comes back, but its portion weight, left empty earlier, must be typed again
        // to match its old figures.
        click(R.id.llCalc1);
        type(R.id.etPortionWeight, "155");
        assertEquals("5.06€/kg 5.06€ 0.78€ 155.0g 2.22€ 14.29€ 282%", figures());
        click(R.id.llCalc3);
        // The first dot selects the mix's first ingredient, whose price shows as it was typed.
        click(R.id.ivDot1);
        assertEquals("8.2", text(R.id.etPriceForKG));
        // Removing the wedges leaves the croquette alone: 0.24 for 25 g, 4.76 of profit, 190.50
        // per kg and 2005 %.
        click(R.id.ivRemoveProduct);
        assertEquals("9.50€/kg 9.50€ 0.24€ 25.0g 4.76€ 190.50€ 2005%", figures());
    }

    @Test
    public void calculatorsAreSavedUnderANameReopenedAndDeletedWithAtMostThreeTabs() throws Exception {
        click(R.id.tvNewOtherCalc);
        typeWeighed("10", null, "200", "6");
        // An empty name is refused, with a dialog titled to say so.
        saveAs("");
        assertEquals(main.getString(R.string.emptyCalculatorName), lastDialogTitle());
        saveAs("Fries");
        assertEquals(main.getString(R.string.calculatorSaved), lastDialogTitle());
        assertEquals("Fries", text(R.id.calculator1));
        click(R.id.addNewCalc);
        click(R.id.tvNewOtherCalc);
        // Names clash regardless of case, so fries collides with Fries.
        saveAs("fries");
        assertEquals(main.getString(R.string.duplicateCalculatorName), lastDialogTitle());
        click(R.id.addNewCalc);
        click(R.id.tvNewOtherCalc);
        // With three tabs open, the add button is disabled.
        assertFalse(main.findViewById(R.id.addNewCalc).isEnabled());

        sleep(2000); // no longer fresh calculators: showing one again restores it
        // All three tabs are closed before the saved calculator is reopened from the list.
        click(R.id.delete_calculator3);
        click(R.id.delete_calculator2);
        click(R.id.delete_calculator1);
        ((LinearLayout) main.findViewById(R.id.llSavedCalculators)).getChildAt(0).performClick();
        settle(1);
        assertEquals("Fries", text(R.id.calculator1));
        // 10 per kg for 200 g costs 2.00, and sold at 6 that leaves 4.00, so the reopened
        // calculator kept its figures.
        assertEquals("4.00€", text(R.id.tvProfitOnPortionValue).trim());
        type(R.id.etPriceForKG, "12.5");
        click(R.id.buttonSave);
        assertEquals(main.getString(R.string.calculatorSaved), lastDialogTitle());
        // The saved JSON now carries the new price under pricePerKg.
        assertTrue(savedFile().contains("\"pricePerKg\":12.5"));

        click(R.id.addNewCalc);
        ((LinearLayout) main.findViewById(R.id.llSavedCalculators)).getChildAt(0).performLongClick();
        assertEquals(main.getString(R.string.confirm), lastDialogTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1);
        assertEquals(main.getString(R.string.calculatorDeleted), lastDialogTitle());
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.llSavedCalculators)).getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNoSavedCalculators).getVisibility());
        assertEquals("[]", savedFile());
    }

    private String savedFile() throws Exception {
        try (InputStream in = main.openFileInput("calculators_en.json")) {
            // The \A delimiter makes next() return the whole file in one token.
            return new Scanner(in).useDelimiter("\\A").next();
        }
    }

    @Test
    public void theSummaryComparesTheOpenCalculators() {
        click(R.id.tvNewOtherCalc);
        // At 10 per kg with a 50 % yield, the price after preparation is 20 per kg, so 200 g costs
        // 4.00. Sold at 6, that is 2.00 of profit, 10 per kg and 50 %.
        typeWeighed("10", "50", "200", "6");
        click(R.id.addNewCalc);
        pick("100102");
        click(R.id.tvNewCalcSingle);
        typeWeighed("4", null, "150", "3");
        click(R.id.summary);
        settle(3); // the bars grow after a second, for a second
        // Column 1 is the first tab, the other product, and column 2 is the fries.
        assertEquals("4.00€ 0.75€ 200g 150g 6.00€ 3.00€ 2.00€ 2.25€ 10.00€ 15.00€ 50% 300%",
                texts(R.id.tvIngredientsCost1, R.id.tvIngredientsCost2, R.id.tvPortionWeight1, R.id.tvPortionWeight2,
                        R.id.tvPortionPrice1, R.id.tvPortionPrice2, R.id.tvProfitPerPortion1, R.id.tvProfitPerPortion2,
                        R.id.tvProfitPerKg1, R.id.tvProfitPerKg2, R.id.tvProfit1, R.id.tvProfit2));
        // Each calculator holds one product, so its second product line shows a dash.
        assertEquals("Other product - Crinkle Cut Fries -", texts(R.id.tvProduct1_1, R.id.tvProduct1_2, R.id.tvProduct2_1, R.id.tvProduct2_2));
        // Each bar scales against the larger of the two values: 0.75 / 4.00 = 0.1875.
        assertEquals(0.1875f, main.findViewById(R.id.ivIngredientsCost2).getScaleY(), 0.001f);
        // 2.00 against 2.25 of profit a portion, so the larger bar is full height.
        assertEquals(2f / 2.25f, main.findViewById(R.id.ivProfitPerPortion1).getScaleY(), 0.001f);
        assertEquals(1f, main.findViewById(R.id.ivProfitPerPortion2).getScaleY(), 0.001f);
        assertEquals(50f / 300f, main.findViewById(R.id.ivProfit1).getScaleY(), 0.001f);
        // With only two calculators open, the third row is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tr3).getVisibility());
    }

    @Test
    public void theSummaryKeepsTheBarsOfMissingFiguresAndLossesFlat() {
        click(R.id.tvNewOtherCalc); // nothing typed: no cost, weight or profit
        click(R.id.addNewCalc);
        click(R.id.tvNewOtherCalc);
        click(R.id.summary);
        settle(3);
        // A calculator with nothing typed gets zero-height bars, as do both weight bars, since
        // neither has a weight.
        assertFlat(R.id.ivIngredientsCost1, R.id.ivPortionWeight1, R.id.ivPortionWeight2, R.id.ivProfit1);
        click(R.id.llCalc2);
        typeWeighed("10", null, "200", "1.5"); // 2.00 of ingredients: a loss of 0.50
        click(R.id.summary);
        settle(3);
        // A loss is drawn flat too, and so are calculator 1's empty figures.
        assertFlat(R.id.ivIngredientsCost1, R.id.ivProfitPerPortion1, R.id.ivProfitPerPortion2, R.id.ivProfitPerKg2, R.id.ivProfit2);
    }

    private void assertFlat(int... bars) {
        for (int bar : bars) {
            assertEquals(0f, main.findViewById(bar).getScaleY(), 0.001f);
        }
    }

    @Test
    public void profitsRestoreTheStoredSettingsAndStoreEachChange() {
        // Stored before the page opens, so the page must read it back and show 5 working days.
        DataMgr.getInstance().setSetting(main, "PROFIT_WORKING_DAYS", "5");
        click(R.id.tvNewOtherCalc);
        typeWeighed("10", "50", "200", "6");
        click(R.id.profits);
        // 10 portions x 5 days x 1 point = 50 a week, 2100 in 42 weeks: 420 kg of 200 g, profit 2100 x 2.00
        assertEquals("5 42 1 10 | 50 2100 10,00€ 420 4.200€", profits());
        click(R.id.bArrowRightWorkingDays);
        type(R.id.etPointsQuantity, "12345678901"); // too long for a number: ignored
        type(R.id.etPointsQuantity, "2");
        // One step down from 10 portions a day leaves 9.
        click(R.id.bArrowLeftPortionsPerDay1);
        // 9 x 6 x 2 = 108 a week, 4536 a year, 907.2 kg rounded up
        assertEquals("6 42 2 9 | 108 4536 10,00€ 908 9.072€", profits());
        click(R.id.addNewCalc);
        click(R.id.tvNewOtherCalc);
        click(R.id.profits);
        // A new calculator's profits page shows the changed values, so each change was stored.
        assertEquals("6 42 2 9 | 108 4536 10,00€ 908 9.072€", profits());
        click(R.id.delete_calculator2); // the profits stay, for the calculator left
        assertEquals("6 42 2 9 | 108 4536 10,00€ 908 9.072€", profits());
    }

    private String profits() {
        return texts(R.id.etWorkingDays, R.id.etWeeksYear, R.id.etPointsQuantity, R.id.etPortionsPerDay1) + " | "
                + texts(R.id.tvPortionsPerWeekValue1, R.id.tvPortionsPerYearValue1, R.id.tvProfitPerKgValue1,
                R.id.tvKgQuantityPerYearValue1, R.id.tvProfitPerYearValue1);
    }

    /** Price per kg after preparation, mix per kg and per portion, weight, profit per portion, per kg and in %. */
    private String figures() {
        return texts(R.id.tvPriceForKGAfter, R.id.calcPriceForAllProductsForKgValue, R.id.calcPriceForAllProductsForPortionValue,
                R.id.calcWeightOfAllProductsValue, R.id.tvProfitOnPortionValue, R.id.tvProfitOnKgValue, R.id.tvProfitPercent);
    }

    /**
     * Reads a private float of MoneyImageView by name; if the field is missing, the test fails
     * with an AssertionError.
     */
    private float money(String field) {
        try {
            java.lang.reflect.Field value = MoneyImageView.class.getDeclaredField(field);
            value.setAccessible(true);
            return value.getFloat(main.findViewById(R.id.ivMoney));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Draws the money's frames, which the test host never draws, until its move ends. */
    private void drawMoney() {
        // Each draw advances the move by one frame, and 40 frames on a 400 x 800 canvas let it
        // finish.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 40; frame++) {
            main.findViewById(R.id.ivMoney).draw(canvas);
        }
    }

    private void typeWeighed(String pricePerKg, String yield, String portionWeight, String pricePerPortion) {
        type(R.id.etPriceForKG, pricePerKg);
        // A null yield leaves the field untouched, so the picked product's own yield stays.
        if (yield != null) {
            type(R.id.etWeightYield, yield);
        }
        type(R.id.etPortionWeight, portionWeight);
        type(R.id.etPricePerPortion, pricePerPortion);
    }

    private void saveAs(String name) {
        click(R.id.buttonSave);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1);
    }

    private static String lastDialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    /** Taps the product's row on the belt. */
    private void pick(String code) {
        // The belt fills asynchronously, so the search is retried until the code appears, and the
        // click's result ends the wait.
        ListView belt = main.findViewById(R.id.lvProductsList);
        Waits.until(() -> {
            for (int i = 0; i < belt.getAdapter().getCount(); i++) {
                if (((Product) belt.getAdapter().getItem(i)).getCode().equals(code)) {
                    return belt.performItemClick(null, i, 0);
                }
            }
            return false;
        });
        settle(1);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        settle(1);
    }

    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
        // Runs only the tasks already due, without moving the clock the way click() does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String texts(int... ids) {
        StringBuilder all = new StringBuilder();
        for (int id : ids) {
            // Each text is trimmed, so padding in the labels does not affect the comparison.
            all.append(all.length() > 0 ? " " : "").append(text(id).trim());
        }
        return all.toString();
    }

    /** Lets the screen's posted work and animations run, as the time between a user's taps does. */
    private static void settle(int seconds) {
        // Advances the looper's clock, so delayed posts and animations within that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Sleeps the real thread, so wall-clock time passes, which settle() does not move.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
