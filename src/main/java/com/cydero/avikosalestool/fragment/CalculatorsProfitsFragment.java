/*
 * Shows a yearly sales and profit projection for up to three calculators held by the host
 * activity. It is driven by shared settings (working days per week, working weeks per year, number
 * of points) and one daily portion count per calculator. prepareLayout styles the views, hides the
 * rows for a second or third calculator that does not exist and labels each column;
 * przywrocUstawienia then loads stored settings into the fields and edit boxes and recalculates.
 * Each arrow button or edit box change updates one field, reruns przelicz for the affected column
 * (or all columns for a shared setting) and saves every setting with zapiszUstawienia.
 */
package com.cydero.avikosalestool.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydero.avikosalestool.MainActivity_;
import com.cydero.avikosalestool.R;
import com.cydero.avikosalestool.helper.Calculator;
import com.cydero.avikosalestool.helper.Calculators;
import com.cydero.avikosalestool.helper.CountedProduct;
import com.cydero.avikosalestool.srv.DataMgr;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@EFragment(R.layout.fragment_calculators_profits)
public class CalculatorsProfitsFragment extends Fragment {

	@ViewById
	TextView tvConceptName1;
	@ViewById
	TextView tvConceptName2;
	@ViewById
	TextView tvConceptName3;
	@ViewById
	TextView tvThCalc1;
	@ViewById
	TextView tvThCalc2;
	@ViewById
	TextView tvThCalc3;
	
	@ViewById
	public TextView tvSettingsLabel;
	@ViewById
	public TextView tvPortionsPerDayLabel;
	@ViewById
	public TextView tvWorkingDaysLabel;
	@ViewById
	public TextView tvWeeksYearLabel;
	@ViewById
	TextView tvPortionsPerDay1Label;
	@ViewById
	TextView tvPortionsPerDay2Label;
	@ViewById
	TextView tvPortionsPerDay3Label;
	@ViewById
	public TextView tvPortionsPerWeekLabel;
	@ViewById
	public TextView tvPortionsPerYearLabel;
	@ViewById
	public TextView tvPointsQuantityLabel;
	
	@ViewById
	public TextView tvPortionsPerWeekValue1;
	@ViewById
	public TextView tvPortionsPerWeekValue2;
	@ViewById
	public TextView tvPortionsPerWeekValue3;
	@ViewById
	public TextView tvPortionsPerYearValue1;
	@ViewById
	public TextView tvPortionsPerYearValue2;
	@ViewById
	public TextView tvPortionsPerYearValue3;
	
	@ViewById
	public TextView tvProfitPerKgLabel;
	@ViewById
	public TextView tvProfitPerKgValue1;
	@ViewById
	public TextView tvProfitPerKgValue2;
	@ViewById
	public TextView tvProfitPerKgValue3;
	@ViewById
	public TextView tvKgQuantityPerYearLabel;
	@ViewById
	public TextView tvKgQuantityPerYearValue1;
	@ViewById
	public TextView tvKgQuantityPerYearValue2;
	@ViewById
	public TextView tvKgQuantityPerYearValue3;
	@ViewById
	public TextView tvProfitPerYearLabel;
	@ViewById
	public TextView tvProfitPerYearValue1;
	@ViewById
	public TextView tvProfitPerYearValue2;
	@ViewById
	public TextView tvProfitPerYearValue3;
	
	@ViewById
	public EditText etPortionsPerDay1;
	@ViewById
	public EditText etPortionsPerDay2;
	@ViewById
	public EditText etPortionsPerDay3;
	
	@ViewById
	public EditText etWorkingDays;
	@ViewById
	public EditText etWeeksYear;
	@ViewById
	public EditText etPointsQuantity;
	
	@ViewById
	TableRow tr2;
	@ViewById
	TableRow tr3;
	
	@ViewById
	LinearLayout llNumberOfPoints2;
	@ViewById
	LinearLayout llNumberOfPoints3;

	/**
	 * Defaults, used until przywrocUstawienia replaces them with stored values. Each is kept in
	 * step with its edit box and written back by zapiszUstawienia.
	 */
	private int workingDays = 7; //w tygodniu
	private int workingWeeks = 42; //w roku
	private int numberOfPoints = 1; //ilość punktów
	private int portionsSold1=10; //ile porcji produktu/dzień
	private int portionsSold2=10; //ile porcji produktu/dzień
	private int portionsSold3=10; //ile porcji produktu/dzień
	
	/**
	 * Scratch results for the column przelicz handled last. Each loop pass overwrites them before
	 * writing them to that column's views, so they carry nothing from one column to the next.
	 */
	long liczbaPorcjiNaTydzien = 0;
	long liczbaPorcjiNaRok = 0;
	BigDecimal zyskNaKg = BigDecimal.ZERO;
	float liczbaKgNaRok = 0f;
	float zyskNaRok = 0f;
	
	/**
	 * Needs the fragment to be attached to MainActivity_. Any other host makes the cast throw
	 * ClassCastException.
	 */
	private Calculators getCalculators(){
		return ((MainActivity_)getActivity()).getCalculators();
	}
	
	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public CalculatorsProfitsFragment(){
		
	}
	
	/**
	 * Reads every stored value before touching any edit box. Each setText below fires the matching
	 * TextChange handler, which recalculates and saves all six fields, so loading everything first
	 * keeps defaults from being written over stored settings. An empty setting keeps the default,
	 * and a non-numeric one makes parseInt throw NumberFormatException. The injected views must
	 * already be bound.
	 */
	public void przywrocUstawienia(){
		String s = DataMgr.getInstance().getSetting(getActivity(), DataMgr.PROFIT_PORTIONS_SOLD1);
		if (!s.isEmpty()){
			portionsSold1 = Integer.parseInt(s);
		}
		s = DataMgr.getInstance().getSetting(getActivity(), DataMgr.PROFIT_PORTIONS_SOLD2);
		if (!s.isEmpty()){
			portionsSold2 = Integer.parseInt(s);
		}
		s = DataMgr.getInstance().getSetting(getActivity(), DataMgr.PROFIT_PORTIONS_SOLD3);
		if (!s.isEmpty()){
			portionsSold3 = Integer.parseInt(s);
		}
		
		String workingDaysSetting = DataMgr.getInstance().getSetting(getActivity(), DataMgr.PROFIT_WORKING_DAYS);
		String workingWeeksSetting = DataMgr.getInstance().getSetting(getActivity(), DataMgr.PROFIT_WORKING_WEEKS);
		String numberOfPointsSetting = DataMgr.getInstance().getSetting(getActivity(), DataMgr.PROFIT_NUMBER_OF_POINTS);
		if (!workingDaysSetting.isEmpty()){
			workingDays = Integer.parseInt(workingDaysSetting);
		}
		if (!workingWeeksSetting.isEmpty()){
			workingWeeks = Integer.parseInt(workingWeeksSetting);
		}
		if (!numberOfPointsSetting.isEmpty()){
			numberOfPoints = Integer.parseInt(numberOfPointsSetting);
		}
	
		etPortionsPerDay1.setText(""+portionsSold1);
		etPortionsPerDay2.setText(""+portionsSold2);
		etPortionsPerDay3.setText(""+portionsSold3);
		
		etWorkingDays.setText(""+workingDays);
		etWeeksYear.setText(""+workingWeeks);
		etPointsQuantity.setText(""+numberOfPoints);
		
		// 0 recomputes every existing column with the restored values.
		przelicz(0);
	}
	
	public void zapiszUstawienia(){
		// The keys must match those read back in przywrocUstawienia. commit writes synchronously.
		SharedPreferences.Editor editor = getActivity().getSharedPreferences(DataMgr.USER_PREFS, Context.MODE_PRIVATE).edit();
	    editor.putString(DataMgr.PROFIT_WORKING_DAYS, ""+workingDays);
	    editor.putString(DataMgr.PROFIT_WORKING_WEEKS, ""+workingWeeks);
	    editor.putString(DataMgr.PROFIT_NUMBER_OF_POINTS, ""+numberOfPoints);
	    editor.putString(DataMgr.PROFIT_PORTIONS_SOLD1, ""+portionsSold1);
	    editor.putString(DataMgr.PROFIT_PORTIONS_SOLD2, ""+portionsSold2);
	    editor.putString(DataMgr.PROFIT_PORTIONS_SOLD3, ""+portionsSold3);
	    editor.commit();
	}
	
	@Click
	public void bArrowLeftWorkingDays(){
		// Stops at 0: the guard returns only below 1, so a value of 1 still decrements to 0. The
		// setText below also fires etWorkingDaysTextChanged, so the recalculation and save run
		// once there and again here.
		if (workingDays<1)
			return;
		
		workingDays--;
		etWorkingDays.setText(""+workingDays);
		przelicz(0);
		zapiszUstawienia();
	}
	
	@TextChange(R.id.etWorkingDays)
	public void etWorkingDaysTextChanged(TextView tv){
		// Only plain digits are accepted, at most nine so the value fits an int. Empty, longer or
		// signed text is ignored and the previous value stays. Typed values are not capped the way
		// the arrow buttons cap them.
		if (tv.getText().toString().matches("[0-9]{1,9}")) {
			workingDays = Integer.parseInt(tv.getText().toString());
			przelicz(0);
			zapiszUstawienia();
		}
	}
	
	@Click 
	public void bArrowRightWorkingDays(){
		// Caps at 7 working days per week; only the arrow enforces this.
		if (workingDays<7){
			workingDays++;
			etWorkingDays.setText(""+workingDays);
			przelicz(0);
			zapiszUstawienia();
		}
	}
	
	@Click
	public void bArrowLeftWeeksYear(){
		// Same floor of 0 as the working-days arrow.
		if (workingWeeks<1)
			return;
		
		workingWeeks--;
		etWeeksYear.setText(""+workingWeeks);
		przelicz(0);
		zapiszUstawienia();
	}
	
	@TextChange(R.id.etWeeksYear)
	public void etWeeksYearTextChanged(TextView tv){
		if (tv.getText().toString().matches("[0-9]{1,9}")) {
			workingWeeks = Integer.parseInt(tv.getText().toString());
			przelicz(0);
			zapiszUstawienia();
		}
	}
	
	@Click 
	public void bArrowRightWeeksYear(){
		// Caps at 52 working weeks per year.
		if (workingWeeks<52){
			workingWeeks++;
			etWeeksYear.setText(""+workingWeeks);
			przelicz(0);
			zapiszUstawienia();
		}
	}
	
	@Click
	public void bArrowLeftPointsQuantity(){
		// Same floor of 0; with 0 points every result becomes 0.
		if (numberOfPoints<1)
			return;
		
		numberOfPoints--;
		etPointsQuantity.setText(""+numberOfPoints);
		przelicz(0);
		zapiszUstawienia();
	}
	
	@TextChange(R.id.etPointsQuantity)
	public void etPointsQuantityTextChanged(TextView tv){
		if (tv.getText().toString().matches("[0-9]{1,9}")) {
			numberOfPoints = Integer.parseInt(tv.getText().toString());
			przelicz(0);
			zapiszUstawienia();
		}
	}
	
	@Click 
	public void bArrowRightPointsQuantity(){
		// Caps at 1000 points.
		if (numberOfPoints<1000){
			numberOfPoints++;
			etPointsQuantity.setText(""+numberOfPoints);
			przelicz(0);
			zapiszUstawienia();
		}
	}
	
	@Click
	public void bArrowLeftPortionsPerDay1(){
		if (portionsSold1<1)
			return;
		
		portionsSold1--;
		etPortionsPerDay1.setText(""+portionsSold1);
		// Only column 1 depends on portionsSold1, so only that column is recalculated.
		przelicz(1);
		zapiszUstawienia();
	}
	
	@TextChange(R.id.etPortionsPerDay1)
	public void etPortionsPerDay1TextChanged(TextView tv){
		if (tv.getText().toString().matches("[0-9]{1,9}")) {
			portionsSold1 = Integer.parseInt(tv.getText().toString());
			przelicz(1);
			zapiszUstawienia();
		}
	}
	
	@Click 
	public void bArrowRightPortionsPerDay1(){
		// Caps at 9999 portions per day. At all arrow limits a week is 9999 * 7 * 1000 =
		// 69,993,000 portions.
		if (portionsSold1<9999){
			portionsSold1++;
			etPortionsPerDay1.setText(""+portionsSold1);
			przelicz(1);
			zapiszUstawienia();
		}
	}

	@Click
	public void bArrowLeftPortionsPerDay2(){
		if (portionsSold2<1)
			return;
		
		portionsSold2--;
		etPortionsPerDay2.setText(""+portionsSold2);
		// Column 2 alone is recalculated; przelicz returns at once if there is no second
		// calculator.
		przelicz(2);
		zapiszUstawienia();
	}
	
	@TextChange(R.id.etPortionsPerDay2)
	public void etPortionsPerDay2TextChanged(TextView tv){
		if (tv.getText().toString().matches("[0-9]{1,9}")) {
			portionsSold2 = Integer.parseInt(tv.getText().toString());
			przelicz(2);
			zapiszUstawienia();
		}
	}
	
	@Click 
	public void bArrowRightPortionsPerDay2(){
		if (portionsSold2<9999){
			portionsSold2++;
			etPortionsPerDay2.setText(""+portionsSold2);
			przelicz(2);
			zapiszUstawienia();
		}
	}
	
	@Click
	public void bArrowLeftPortionsPerDay3(){
		if (portionsSold3<1)
			return;
		
		portionsSold3--;
		etPortionsPerDay3.setText(""+portionsSold3);
		// Column 3 alone is recalculated; przelicz returns at once with fewer than three
		// calculators.
		przelicz(3);
		zapiszUstawienia();
	}
	
	@TextChange(R.id.etPortionsPerDay3)
	public void etPortionsPerDay3TextChanged(TextView tv){
		if (tv.getText().toString().matches("[0-9]{1,9}")) {
			portionsSold3 = Integer.parseInt(tv.getText().toString());
			przelicz(3);
			zapiszUstawienia();
		}
	}
	
	@Click 
	public void bArrowRightPortionsPerDay3(){
		if (portionsSold3<9999){
			portionsSold3++;
			etPortionsPerDay3.setText(""+portionsSold3);
			przelicz(3);
			zapiszUstawienia();
		}
	}

	@AfterViews
	public void prepareLayout(){
		// Runs once the views are injected. Every getCalculators() call goes back to the host
		// activity.
		Typeface tfTitilium = ((MainActivity_) getActivity()).getTfTitilium();
		tvSettingsLabel.setTypeface(tfTitilium);
		tvPortionsPerDayLabel.setTypeface(tfTitilium);
		tvWorkingDaysLabel.setTypeface(tfTitilium);
		tvWeeksYearLabel.setTypeface(tfTitilium);
		tvPointsQuantityLabel.setTypeface(tfTitilium);
		etWorkingDays.setTypeface(tfTitilium);
		etWeeksYear.setTypeface(tfTitilium);
		etPointsQuantity.setTypeface(tfTitilium);
		
		tvPortionsPerDay1Label.setTypeface(tfTitilium);
		tvPortionsPerDay2Label.setTypeface(tfTitilium);
		tvPortionsPerDay3Label.setTypeface(tfTitilium);
		tvPortionsPerWeekLabel.setTypeface(tfTitilium);
		tvPortionsPerYearLabel.setTypeface(tfTitilium);
		tvPortionsPerWeekValue1.setTypeface(tfTitilium);
		tvPortionsPerYearValue1.setTypeface(tfTitilium);
		tvPortionsPerWeekValue2.setTypeface(tfTitilium);
		tvPortionsPerYearValue2.setTypeface(tfTitilium);
		tvPortionsPerWeekValue3.setTypeface(tfTitilium);
		tvPortionsPerYearValue3.setTypeface(tfTitilium);
		
		tvProfitPerKgLabel.setTypeface(tfTitilium);
		tvKgQuantityPerYearLabel.setTypeface(tfTitilium);
		tvProfitPerYearLabel.setTypeface(tfTitilium);
		tvProfitPerKgValue1.setTypeface(tfTitilium);
		tvKgQuantityPerYearValue1.setTypeface(tfTitilium);
		tvProfitPerYearValue1.setTypeface(tfTitilium);
		tvProfitPerKgValue2.setTypeface(tfTitilium);
		tvKgQuantityPerYearValue2.setTypeface(tfTitilium);
		tvProfitPerYearValue2.setTypeface(tfTitilium);
		tvProfitPerKgValue3.setTypeface(tfTitilium);
		tvKgQuantityPerYearValue3.setTypeface(tfTitilium);
		tvProfitPerYearValue3.setTypeface(tfTitilium);
		
		// Column 1 is always shown, while columns 2 and 3 appear only when that many calculators
		// exist. For example, with two calculators only tr3 and llNumberOfPoints3 are GONE.
		tr2.setVisibility(getCalculators().getCalculators().size()>=2?View.VISIBLE:View.GONE);
		llNumberOfPoints2.setVisibility(getCalculators().getCalculators().size()>=2?View.VISIBLE:View.GONE);
		tr3.setVisibility(getCalculators().getCalculators().size()>=3?View.VISIBLE:View.GONE);
		llNumberOfPoints3.setVisibility(getCalculators().getCalculators().size()>=3?View.VISIBLE:View.GONE);
		
		// List position matches calculator index, so calculator i labels tvConceptNames.get(i).
		List<TextView> tvConceptNames = Arrays.asList(tvConceptName1, tvConceptName2, tvConceptName3);
		for (TextView tx : tvConceptNames){
			tx.setTypeface(tfTitilium);
		}
		for (int i=0; i<getCalculators().getCalculators().size(); i++){
			Calculator calculator = getCalculators().getCalculators().get(i);
			StringBuilder products = new StringBuilder();
			List<CountedProduct> lcp = calculator.getProducts();
			if (lcp != null){
				for (CountedProduct cp : lcp){
					// Adds the separator before every name but the first, giving for example "A,
					// B, C".
					products.append(products.length()>0?", ":"");
					// A resolved product shows its name in the current language when
					// isAvikoProduct is true, and the generic other-product text otherwise.
					if (cp.getProduct(getActivity()) != null){
						if (cp.isAvikoProduct())
							products.append(cp.getProduct(getActivity()).getVersion(DataMgr.getInstance().getLanguage(getActivity()), true).getName());
						else
							products.append(getResources().getText(R.string.calcOtherProduct));
					}
					else{
						// An unresolved product shows the other-product text when isAvikoProduct
						// is false and "?" when it is true.
						if (!cp.isAvikoProduct())
							products.append(getResources().getText(R.string.calcOtherProduct));
						else
							products.append("?");
					}
				}
			}
			
			// A concept id takes precedence. The product list built above is used only for
			// calculators without one.
			if (calculator.getConceptId() != null)
				tvConceptNames.get(i).setText(DataMgr.getInstance().getConceptById(calculator.getConceptId()).getName());
			else
				tvConceptNames.get(i).setText(products.toString());
		}
	}
	
	
	/*
	 * fromCalculator -> przelicz 1 wartosc (0-przelicz wszystkie)
	 */
	private void przelicz(int fromCalculator){
		// fromCalculator is 1-based. A column beyond the number of calculators does nothing, for
		// example przelicz(3) with two calculators returns here; 0 always passes.
		if (getCalculators().getCalculators().size()<fromCalculator)
			return;
		
		String currencySymbol = getActivity().getString(R.string.currnecySymbol); 
		
		// 0 walks columns 1 to size, and any other value runs just that one column. i is 1-based
		// and maps to list index i-1.
		for(int i=(fromCalculator==0?1:fromCalculator); i<=(fromCalculator==0?getCalculators().getCalculators().size():fromCalculator); i++){
			Calculator calculator = getCalculators().getCalculators().get(i-1);
			
			// The product is computed in int before being stored in the long field. Example: 10
			// portions * 7 days * 1 point = 70 per week, then times 42 weeks = 2940 per year.
			if (i==1) liczbaPorcjiNaTydzien = portionsSold1 * workingDays * numberOfPoints;
			if (i==2) liczbaPorcjiNaTydzien = portionsSold2 * workingDays * numberOfPoints;
			if (i==3) liczbaPorcjiNaTydzien = portionsSold3 * workingDays * numberOfPoints;
			liczbaPorcjiNaRok = liczbaPorcjiNaTydzien * workingWeeks;
			
			zyskNaKg = calculator.getProfitPerKg(); 
			// Portion weight in grams divided by 1000 gives kg per portion; a division by 1000
			// always has an exact BigDecimal result, so no rounding mode is needed. The yearly
			// total is rounded up to a whole kg: 250 g * 2940 gives 735 kg, while 251 g gives
			// 737.94, shown as 738.
			liczbaKgNaRok = (long)(Math.ceil(calculator.getAllProductsInPortionWeightInGrams().divide(new BigDecimal(1000)).multiply(new BigDecimal(liczbaPorcjiNaRok)).doubleValue()));
			// Yearly profit is also rounded up to a whole unit. For example, 1.235 per portion *
			// 2940 portions = 3630.9, which becomes 3631.
			zyskNaRok = (long)(Math.ceil(calculator.getProfitPerPortion().multiply(new BigDecimal(liczbaPorcjiNaRok)).doubleValue()));
					
			if (i==1){
				tvPortionsPerWeekValue1.setText(""+liczbaPorcjiNaTydzien);
				tvPortionsPerYearValue1.setText(""+liczbaPorcjiNaRok);
				// %.2f formats with the default locale and any dot then becomes a comma. 12.5
				// shows as "12,50" whether the locale uses a dot or a comma.
				tvProfitPerKgValue1.setText(String.format("%.2f", zyskNaKg).replace(".", ",")+currencySymbol);
				// %.0f shows the already whole kg figure with no decimals and no grouping.
				tvKgQuantityPerYearValue1.setText(String.format("%.0f", liczbaKgNaRok));
				// Grouped with dots whatever the default locale groups with, so 12345 is shown as
				// 12.345.
				tvProfitPerYearValue1.setText(String.format(Locale.GERMANY, "%,.0f", zyskNaRok)+currencySymbol);
			}
			// Column 2 uses the same formatting as column 1.
			if (i==2){
				tvPortionsPerWeekValue2.setText(""+liczbaPorcjiNaTydzien);
				tvPortionsPerYearValue2.setText(""+liczbaPorcjiNaRok);
				tvProfitPerKgValue2.setText(String.format("%.2f", zyskNaKg).replace(".", ",")+currencySymbol);
				tvKgQuantityPerYearValue2.setText(String.format("%.0f", liczbaKgNaRok));
				tvProfitPerYearValue2.setText(String.format(Locale.GERMANY, "%,.0f", zyskNaRok)+currencySymbol);
			}
			// Column 3 uses the same formatting as column 1.
			if (i==3){
				tvPortionsPerWeekValue3.setText(""+liczbaPorcjiNaTydzien);
				tvPortionsPerYearValue3.setText(""+liczbaPorcjiNaRok);
				tvProfitPerKgValue3.setText(String.format("%.2f", zyskNaKg).replace(".", ",")+currencySymbol);
				tvKgQuantityPerYearValue3.setText(String.format("%.0f", liczbaKgNaRok));
				tvProfitPerYearValue3.setText(String.format(Locale.GERMANY, "%,.0f", zyskNaRok)+currencySymbol);
			}
		}
	}
}
