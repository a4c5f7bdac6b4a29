/*
 * Hosts one content fragment at a time in section_detail_container and switches it through
 * changeInsideFragment, which records the shown fragment's class in fragmentClass; back
 * navigation, menu clicks, search-bar selection and inspiration sending all read that field to
 * decide what to do. The chosen product is kept here and pushed to registered
 * ProductChangeListener objects, while a sliding drawer lists products through
 * ProductsFavoritesAdapter in either search or favourites mode. On creation the activity tries to
 * send queued inspirations stored by SqlDataMgr through CmsConnector. An update check compares the
 * server package date with the stored one and, when they differ, downloads products and changed
 * graphics section by section, then reloads the list and returns home, with updateInProgress
 * keeping checks from overlapping. Image helpers decode stored files with a sample factor and fade
 * them into ImageViews.
 */
package com.cydero.avikosalestool;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.cydero.avikosalestool.adapter.ProductSwipeListViewListener;
import com.cydero.avikosalestool.adapter.ProductsFavoritesAdapter;
import com.cydero.avikosalestool.fragment.CalculatorsFragment;
import com.cydero.avikosalestool.fragment.CalculatorsFragment_;
import com.cydero.avikosalestool.fragment.ConceptFragment_;
import com.cydero.avikosalestool.fragment.ConceptsFragment;
import com.cydero.avikosalestool.fragment.ConceptsFragment_;
import com.cydero.avikosalestool.fragment.HomeFragment_;
import com.cydero.avikosalestool.fragment.LeafletFragment_;
import com.cydero.avikosalestool.fragment.ProductCardFragment_;
import com.cydero.avikosalestool.fragment.ProductsFragment_;
import com.cydero.avikosalestool.fragment.TipFragment_;
import com.cydero.avikosalestool.fragment.TipsFragment_;
import com.cydero.avikosalestool.helper.Calculators;
import com.cydero.avikosalestool.helper.Conv;
import com.cydero.avikosalestool.helper.FontHelper;
import com.cydero.avikosalestool.helper.ProductChangeListener;
import com.cydero.avikosalestool.model.common.AvikoConcept;
import com.cydero.avikosalestool.model.common.Inspiration;
import com.cydero.avikosalestool.model.common.Product;
import com.cydero.avikosalestool.model.common.TransferPackageData;
import com.cydero.avikosalestool.srv.ActualDeviceData;
import com.cydero.avikosalestool.srv.CmsConnector;
import com.cydero.avikosalestool.srv.DataMgr;
import com.cydero.avikosalestool.srv.SqlDataMgr;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends AktywnoscZWymoszonymJezykiem {
	public static final String PRODUCT_CHOSEN = "ProductChosen";
	
	/**
	 * Every access locks on this list itself, so registration from fragments cannot interleave
	 * with a notification pass.
	 */
	List<ProductChangeListener> productListeners = new ArrayList<ProductChangeListener>();
	/**
	 * Null means no product is chosen; reloadProducts, goToProducts and the Products button
	 * pressed while the card is shown set it back to null.
	 */
	private Product choosenProduct;
	
	ConnectivityManager conManager;  


	SlidingDrawer slidingDrawer1;

	Drawable searchTabsBackground,favTabsBackground;

	SwipeListView lvProductsList;

	ImageView bChangeFavouritiesSection1,bChangeFavouritiesSection2,bChangeFavouritiesSection3,bFavouritiesTab,bSearchTab;

	EditText etSearch;
	
	public View bCalculator,bTips;
	
	LinearLayout llFavSecions;
	
	/**
	 * Listeners are notified before the card replaces the content, so the fragments registered at
	 * that moment still receive the new product; the product must not be null because its name is
	 * printed first.
	 */
	public void setChoosenProductFromFragment(Product choosenProduct) {
		System.out.println("Zmieniam wybrany produkt "+choosenProduct.getName());
		this.choosenProduct = choosenProduct;
		notifyListenersOfProductChange();
		changeInsideFragment(ProductCardFragment_.builder().choosenProduct(this.choosenProduct).build());
	}
	/**
	 * Created lazily by showProgress and set back to null by dismissProgress, so a non-null value
	 * means a dialog is showing.
	 */
	ProgressDialog downloadProgress;

	/**
	 * Back presses on the home screen less than 500 ms apart leave the activity; see
	 * onBackPressed.
	 */
	long lastTimeBackPresssed=0;

	/**
	 * Duplicates are kept, so a listener registered twice is called twice per change, and one
	 * unregister call removes only one of its entries.
	 */
	public void registerForProductUpdates(ProductChangeListener productChangeListener) {
		synchronized (productListeners) {
			System.out.println("Rejestruje "+productChangeListener.getClass().getSimpleName());
			productListeners.add(productChangeListener);
		}
	}
	
	public void unregisterFromProductUpdates(ProductChangeListener productChangeListener) {
		synchronized (productListeners) {
			System.out.println("Usuwam z słuchaczy "+productChangeListener.getClass().getSimpleName());
			boolean remove = productListeners.remove(productChangeListener);
			System.out.println("Mam tylko "+productListeners.size()+" słuchaczy (czy usunal ? "+remove+")");
		}		
	}

	/**
	 * On home and the three list screens this opens a product card and notifies nobody; on any
	 * other screen, such as an open card or the calculators, the screen stays and listeners are
	 * told instead, so it can redraw for the new product.
	 */
	public void setChoosenProductFromSearchBar(Product choosenProduct) {
		System.out.println("Zmieniam wybrany produkt "+choosenProduct.getName());
		this.choosenProduct = choosenProduct;

		if (fragmentClass.equals(HomeFragment_.class) || fragmentClass.equals(ProductsFragment_.class) || fragmentClass.equals(TipsFragment_.class) || fragmentClass.equals(ConceptsFragment_.class)) {
			changeInsideFragment(ProductCardFragment_.builder().choosenProduct(choosenProduct).build());
		}  else
			notifyListenersOfProductChange();
	}
	
	/**
	 * Calls listeners in registration order under the list lock; choosenProduct must be non-null
	 * because its name is logged for each listener.
	 */
	private void notifyListenersOfProductChange(){
		synchronized (productListeners) {
			for (ProductChangeListener pcl : productListeners) {
				System.out.println("Powiadamiam listenera o produkcie "+choosenProduct.getName());
				pcl.productChanged(choosenProduct);
			}
		}
		
	}
	
	/**
	 * Built in initSearchComponent, so every method that filters or reloads the list needs
	 * initViews to have run first.
	 */
	private ProductsFavoritesAdapter prAdapter;

    /**
     * Null until initAndChangeFonts runs.
     */
    private Typeface tfSoftipen,tfTitilium;


	private float density;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	// The display density is copied into the static Conv.mDensity before anything else reads it,
	// and queued inspirations are then sent once at start-up.
	super.onCreate(savedInstanceState);
    	overridePendingTransition(R.anim.mainfadein, R.anim.mainfadeout);
	// Cleared again in onDestroy.
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Conv.mDensity = getResources().getDisplayMetrics().density;
        tryToSendInsp();
	}
    
    
    
    /**
     * Only the TextView whose index matches the active calculator gets the label; with index 1
     * active only calculator2 changes and the other two keep their text.
     */
    public void updateActiveTab(String label){
    	TextView tvCalc = (TextView) findViewById(R.id.calculator1);
    	setActiveTab(tvCalc, 0, label);
    	tvCalc = (TextView) findViewById(R.id.calculator2);
    	setActiveTab(tvCalc, 1, label);
    	tvCalc = (TextView) findViewById(R.id.calculator3);
    	setActiveTab(tvCalc, 2, label);
    	
    }
    
    
    private void setActiveTab(TextView tvCalc,int index,String label){
    	if (getCalculators().getActiveCalculatorIndex()==index)
    		tvCalc.setText(label);
    }

    public void tryToSendInsp() {
    	synchronized (MainActivity.this) {
		// Holds the activity monitor, the same one changeInsideFragment takes, so a fragment
		// switch cannot run while the queue is being worked through; any exception ends the loop
		// and rows already deleted stay deleted.
		try {
			WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			wifiManager.getConnectionInfo();
				SqlDataMgr sqlDataMgr = new SqlDataMgr(MainActivity.this);
				List<SqlDataMgr.SendInspDetails> list = sqlDataMgr.getInspToSend();

				// With an empty queue no toast is shown and the home icons are left alone.
				if (!list.isEmpty()) {
					// The waiting icon is only set when the home screen is the shown fragment.
					if (fragmentClass.equals(HomeFragment_.class)) {
                        List<Fragment> fragments = getSupportFragmentManager().getFragments();
                        for (Fragment fragment : fragments) {
                            if (fragment instanceof HomeFragment_) {
                                ((HomeFragment_) fragment).setWaitingIconOnSending();
                            }
                        }
					}

					int sent = 0;
					for (SqlDataMgr.SendInspDetails inspDetails : list) {
						System.out.println("Wysyła ... " + inspDetails.getInspId());
						Inspiration foundInsp = null;

						// the last inspiration with a matching id wins
						for (Inspiration inspiration : DataMgr.getInstance().getInspirations()) {
							if (inspiration.getId().equals(Long.valueOf(inspDetails.getInspId()))) {
								foundInsp = inspiration;
							}

						}

						// When no loaded inspiration matches the queued id, the row is deleted
						// without sending and is not counted in sent.
						if (foundInsp != null) {
							CmsConnector cmsConnector = new CmsConnector();
							CmsConnector.SendResponse response = cmsConnector.sendInspiration(MainActivity.this, foundInsp, inspDetails.getEmail(), inspDetails.isSendPdf(), "");
							// OK and CMS_PROBLEM both remove the row and count it; any other
							// response keeps it for the next call. Example: three queued, the
							// first OK, the second another response, the third CMS_PROBLEM: Home
							// shows 2, then 1, and sent ends at 2.
							if (response == CmsConnector.SendResponse.OK || response == CmsConnector.SendResponse.CMS_PROBLEM) {
								sent++;
								sqlDataMgr.deleteInsp(inspDetails.getId());
								if (fragmentClass.equals(HomeFragment_.class)) {
                                    List<Fragment> fragments = getSupportFragmentManager().getFragments();
                                    for (Fragment fragment : fragments) {
                                        if (fragment instanceof HomeFragment_) {
                                            ((HomeFragment_) fragment).updateTipsSize(list.size() - sent);
                                        }
                                    }
								}
							}
						}else 
							sqlDataMgr.deleteInsp(inspDetails.getId());
						
						
					}

					// A count of zero shows the no-connection toast even when rows were dropped
					// for missing inspirations; for example, three rows all answered with another
					// response give sent 0, that toast, and the home wait icon turned off.
					updateLabelWithCount(sent);

				}

		} catch (Exception e) {
			e.printStackTrace();
		}
		}

	}

    void updateLabelWithCount(int sent) {
        // Any positive count shows the sent message with the number appended, for example the
        // label followed by " 2".
        if (sent > 0) {
            Toast.makeText(MainActivity.this, getText(R.string.inspSent) + " " + sent, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(MainActivity.this, getText(R.string.noInternetConnection), Toast.LENGTH_LONG).show();
            if (fragmentClass.equals(HomeFragment_.class)) {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment instanceof HomeFragment_) {
                        ((HomeFragment_) fragment).turnOffWaitIcon();
                    }
                }
            }

        }
    }

    void initViews() {
		// Order matters here: initAndChangeFonts iterates menuItems, so declareMenuItems must run
		// before it, and runHome uses the menu buttons that were just wired up.
		registerMenuClicks();

		menuItems = declareMenuItems();

		initAndChangeFonts();

		initSearchComponent();
		if (runHome)
			runHome();
		// The favourite section buttons start hidden, matching the search tab mode that bSearchTab
		// also sets.
		llFavSecions.setVisibility(View.GONE);
		

	}

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				super.onDestroy();
	}
	
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Passes the raw text to the adapter filter; prAdapter must already exist.
		prAdapter.getFilter().filter(s);
		
	}

	public void reloadProducts() {
		// Both the visible and the full list are emptied before refilling, so no stale product
		// survives a reload.
		prAdapter.products.clear();
		prAdapter.allProducts.clear();
		// The chosen product is dropped without notifying listeners.
		choosenProduct=null;
		 List<Product> products = DataMgr.getInstance().getProducts();
		 
		 SqlDataMgr sqlDataMgr = new SqlDataMgr(MainActivity.this);
		 // Favourite marks are read from the local database onto the freshly loaded products
		 // before they reach the adapter.
		 sqlDataMgr.setFavOnProducts(products);
		 
		prAdapter.allProducts.addAll(products);
		// A null filter rebuilds the visible list from allProducts under the adapter's current
		// mode, and the search text is then cleared.
		prAdapter.getFilter().filter(null);
		etSearch.setText("");
		prAdapter.notifyDataSetChanged();

				
	}


	private void initSearchComponent() {
		// Starts with the products DataMgr holds at this moment; later updates refill it through
		// reloadProducts.
		prAdapter = new ProductsFavoritesAdapter(this, -1,
				DataMgr.getInstance().getProducts());
		lvProductsList.setAdapter(prAdapter);
		lvProductsList.setSwipeListViewListener(new ProductSwipeListViewListener(prAdapter,this));
	}

	void bChangeFavouritiesSection1() {
		
		bChangeFavouritiesSection1.setImageDrawable(getResources().getDrawable(R.drawable.favourites_icon));
		bChangeFavouritiesSection2.setImageDrawable(getResources().getDrawable(R.drawable.favourites_off_icon_2));
		bChangeFavouritiesSection3.setImageDrawable(getResources().getDrawable(R.drawable.favourites_off_icon_3));
		// Each section button lights its own icon, switches the off icons of the other two, sets
		// the adapter section 1 to 3 and refilters with null so the visible list is rebuilt for
		// that section.
		prAdapter.setActualFavSection(1);
		prAdapter.getFilter().filter(null);
	}
	
	
	
	void bChangeFavouritiesSection2() {
		bChangeFavouritiesSection1.setImageDrawable(getResources().getDrawable(R.drawable.favourites_off_icon));
		bChangeFavouritiesSection2.setImageDrawable(getResources().getDrawable(R.drawable.favourites_icon_2));
		bChangeFavouritiesSection3.setImageDrawable(getResources().getDrawable(R.drawable.favourites_off_icon_3));
		prAdapter.setActualFavSection(2);
		prAdapter.getFilter().filter(null);
	}
	
	
	void bChangeFavouritiesSection3() {
		bChangeFavouritiesSection1.setImageDrawable(getResources().getDrawable(R.drawable.favourites_off_icon));
		bChangeFavouritiesSection2.setImageDrawable(getResources().getDrawable(R.drawable.favourites_off_icon_2));
		bChangeFavouritiesSection3.setImageDrawable(getResources().getDrawable(R.drawable.favourites_icon_3));
		prAdapter.setActualFavSection(3);
		prAdapter.getFilter().filter(null);
	}
	
	void bSearchTab() {
		etSearch.setEnabled(true);
		// The current search text is passed along, so switching back to search keeps the last
		// query applied.
		prAdapter.setShowOnlyFavourities(false,etSearch.getText().toString());
		
			bSearchTab.setBackgroundResource(0);
			// In search mode a left swipe reveals the row's actions instead of dismissing it; the
			// active tab is shown without a background.
			lvProductsList.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
			bFavouritiesTab.setBackground(favTabsBackground);
			llFavSecions.setVisibility(View.GONE);
		}

	void bClearSearch() {
		etSearch.setText("");
	}

	public void showProductsBelt() {
		// Only a closed drawer is animated, so repeated calls do not restart the animation;
		// hideProductsBelt mirrors this.
		if (slidingDrawer1.isOpened())
			return;
		slidingDrawer1.animateOpen();
	}

	public void hideProductsBelt() {
		if (!slidingDrawer1.isOpened())
			return;
		slidingDrawer1.animateClose();
	}

	void bFavouritiesTab() {
		// Typing is disabled and no text is passed to the adapter, so the favourites list is not
		// narrowed by the search field.
		etSearch.setEnabled(false);
		// Rows left open in search mode are closed before the swipe action changes.
		lvProductsList.closeOpenedItems();
		// In the favourites view a left swipe dismisses the row; the search view sets reveal.
		lvProductsList.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_DISMISS);
		prAdapter.setShowOnlyFavourities(true,null);
		bSearchTab.setBackground(searchTabsBackground);
		bFavouritiesTab.setBackgroundResource(0);
		llFavSecions.setVisibility(View.VISIBLE);
		
	}

	private List<TextView> menuItems;

    private CalculatorsFragment calcFragment;

	private List<TextView> declareMenuItems() {
		// Fixed-size list of the five menu labels in menu order, used only to restyle them.
		return Arrays.asList((TextView) findViewById(R.id.tvHome),
				(TextView) findViewById(R.id.tvCalculator),
				(TextView) findViewById(R.id.tvProducts),
				(TextView) findViewById(R.id.tvConcepts),
				(TextView) findViewById(R.id.tvTips));
	}

	public Typeface getTfSoftipen() {
		return tfSoftipen;
	}

	public Typeface getTfTitilium() {
		return tfTitilium;
	}

	private void initAndChangeFonts() {
	
		// Typefaces come from FontHelper for the locale of the configured language, so a language
		// change needs this to run again to take effect.
		fontHelper = new FontHelper(getApplication(), new Locale(DataMgr.getInstance().getLanguage(this)));
		tfSoftipen = fontHelper.get(FontHelper.FontType.SOFTIPEN);
		tfTitilium = fontHelper.get(FontHelper.FontType.TITILLIUM);
		
		for (TextView textView : menuItems) {
			textView.setTypeface(tfSoftipen);
			// Each menu label gets the first typeface and a one-pixel black shadow.
			textView.setShadowLayer(1, 0, 0, android.graphics.Color.BLACK);
		}

	}


	/**
	 * Both sizes stay -1 until setSizes reads the display metrics.
	 */
	private int screenHeightPX = -1;

	private int screenWidthPX = -1;

    /**
     * Doubles as the flag for setSizes: null means the metrics have not been read yet, so they are
     * read only once.
     */
    private Integer densityDpi;

    /**
     * Class of the fragment last given to changeInsideFragment, starting as home before any
     * fragment is shown.
     */
    private Class fragmentClass = HomeFragment_.class;

    /**
     * Shared by all calculator screens; its active index decides which tab label updateActiveTab
     * rewrites.
     */
    private Calculators calculators = new Calculators();

    private FontHelper fontHelper;


	@Override
	public void onBackPressed() {
        // Card goes back to a new products list, tip and leaflet go back to the cached tips
        // fragment so its state is kept, concept goes back to a new concepts list, and any other
        // non-home screen goes home.
        if (fragmentClass.equals(ProductCardFragment_.class))
            changeInsideFragment(new ProductsFragment_());
        else if (fragmentClass.equals(TipFragment_.class))
            changeInsideFragment(cachedTipsFragment);
        else if (fragmentClass.equals(LeafletFragment_.class))
            changeInsideFragment(cachedTipsFragment);
        else if (fragmentClass.equals(ConceptFragment_.class))
            changeInsideFragment(new ConceptsFragment_());
        else if (!fragmentClass.equals(HomeFragment_.class))
            runHome();
        else {
            // Example: a press at 1000 ms stores the time; a press at 1400 ms is 400 ms later and
            // leaves the activity, while one at 1600 ms is 600 ms later and just stores the new
            // time.
            if (System.currentTimeMillis() - lastTimeBackPresssed < 500) {
                super.onBackPressed();
            } else {
                lastTimeBackPresssed = System.currentTimeMillis();
            }
        }
    }

    void resetMenuItems() {
		// Every button goes back to its unselected backgrounds; callers then highlight the one
		// they opened.
		findViewById(R.id.bHome).setBackgroundResource(
				R.drawable.button_menu_stroke);
		findViewById(R.id.bHomeInner).setBackgroundResource(
				R.drawable.button_menu);
		findViewById(R.id.bCalculator).setBackgroundResource(
				R.drawable.button_menu_stroke);
		findViewById(R.id.bCalculatorInner).setBackgroundResource(
				R.drawable.button_menu);
		findViewById(R.id.bProducts).setBackgroundResource(
				R.drawable.button_menu_stroke);
		findViewById(R.id.bProductsInner).setBackgroundResource(
				R.drawable.button_menu);
		findViewById(R.id.bConcepts).setBackgroundResource(
				R.drawable.button_menu_stroke);
		findViewById(R.id.bConceptsInner).setBackgroundResource(
				R.drawable.button_menu);
		findViewById(R.id.bTips).setBackgroundResource(
				R.drawable.button_menu_stroke);
		findViewById(R.id.bTipsInner).setBackgroundResource(
				R.drawable.button_menu);
		// Visibility is re-applied on each reset, so a change of user type shows up on the next
		// menu click.
		setMenuItemsVisability();
	}

    public void setMenuItemsVisability() {
		// Resellers see neither the calculator nor the tips button.
		if (DataMgr.getInstance().getUserType(this) == DataMgr.UserType.RESELLER) {
			bCalculator.setVisibility(View.GONE);
			bTips.setVisibility(View.GONE);
		} else {
			bCalculator.setVisibility(View.VISIBLE);
			bTips.setVisibility(View.VISIBLE);
		}
		bCalculator.invalidate();
	}

	public void setSizes() {
		// Later calls do nothing, so the sizes keep the values from the first call even if the
		// display changes.
		if (densityDpi == null) {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenWidthPX = metrics.widthPixels;
			screenHeightPX = metrics.heightPixels;
			densityDpi = metrics.densityDpi;
			
			density = getResources().getDisplayMetrics().density;
			
			
			System.out.println("W: " + screenWidthPX + " H: " + screenHeightPX
					+ " D:" + densityDpi+" a dpi "+density);
		}
	}

	public int getMenuWidth() {
		// Returns 0 until the concepts button has been laid out.
		return findViewById(R.id.bConcepts).getWidth();
	}

    private void runHome() {
		// Switches with animation and then marks home as the active menu item.
		changeInsideFragment(new HomeFragment_());
		resetMenuItems();
		findViewById(R.id.bHome).setBackgroundResource(
				R.drawable.button_menu_stroke_clicked);
		findViewById(R.id.bHomeInner).setBackgroundResource(R.drawable.button_menu_clicked);
	}

	void showSetUserNameToast(){
		Toast.makeText(this, R.string.please_enter_your_name_in_field_below_the_flags, Toast.LENGTH_LONG).show();
	}
	
	private void registerMenuClicks() {
		
		// Each listener is attached to both the outer and inner view of its button, and each first
		// checks that a user name is set, showing a hint toast and doing nothing otherwise.
		android.view.View.OnClickListener cal = new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (!DataMgr.getInstance().isUserSet(MainActivity.this)){
					showSetUserNameToast();
					return;
				}
				// The calculators get the chosen product, which may be null; changeInsideFragment
				// sends resellers home instead.
				CalculatorsFragment calculatorsFragment = CalculatorsFragment_.builder()
						.choosenProduct(choosenProduct).build();
				changeInsideFragment(calculatorsFragment);
				resetMenuItems();
				findViewById(R.id.bCalculator).setBackgroundResource(
						R.drawable.button_menu_stroke_clicked);
				findViewById(R.id.bCalculatorInner).setBackgroundResource(
						R.drawable.button_menu_clicked);
			}
		};
		findViewById(R.id.bCalculator).setOnClickListener(cal);
		findViewById(R.id.bCalculatorInner).setOnClickListener(cal);
		android.view.View.OnClickListener products = new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (!DataMgr.getInstance().isUserSet(MainActivity.this)){
					showSetUserNameToast();
					return;
				}
				view.setPressed(true);
                Fragment f;
				// No product opens the list; a product with the card already shown clears the
				// product and opens the list; a product on any other screen opens its card.
				if (choosenProduct == null)
					f = new ProductsFragment_();
				else {
					if (MainActivity.this.fragmentClass
							.equals(ProductCardFragment_.class)) {
						choosenProduct = null;
						f = new ProductsFragment_();
					} else {
						f = ProductCardFragment_.builder()
								.choosenProduct(choosenProduct).build();
					}
				}
				changeInsideFragment(f);
				resetMenuItems();
				findViewById(R.id.bProducts).setBackgroundResource(
						R.drawable.button_menu_stroke_clicked);
				findViewById(R.id.bProductsInner).setBackgroundResource(
						R.drawable.button_menu_clicked);
			}
		};
		findViewById(R.id.bProducts).setOnClickListener(products);
		findViewById(R.id.bProductsInner).setOnClickListener(products);

		android.view.View.OnClickListener concepts = new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!DataMgr.getInstance().isUserSet(MainActivity.this)){
					showSetUserNameToast();
					return;
				}
                ConceptsFragment conceptsFragment = ConceptsFragment_.builder().build();
                changeInsideFragment(conceptsFragment);
                resetMenuItems();
                findViewById(R.id.bConcepts).setBackgroundResource(R.drawable.button_menu_stroke_clicked);
                findViewById(R.id.bConceptsInner).setBackgroundResource(R.drawable.button_menu_clicked);
            }
        };
        findViewById(R.id.bConcepts).setOnClickListener(concepts);
        findViewById(R.id.bConceptsInner).setOnClickListener(concepts);

		android.view.View.OnClickListener tips = new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!DataMgr.getInstance().isUserSet(MainActivity.this)) {
					showSetUserNameToast();
					return;
				}
				// One tips fragment is reused across openings so it keeps its state; update sets
				// it to null, so the next opening builds a new one.
				if (cachedTipsFragment == null)
					cachedTipsFragment = new TipsFragment_();
				changeInsideFragment(cachedTipsFragment);
				resetMenuItems();
				findViewById(R.id.bTips).setBackgroundResource(R.drawable.button_menu_stroke_clicked);
				findViewById(R.id.bTipsInner).setBackgroundResource(
						R.drawable.button_menu_clicked);
			}
		};
		findViewById(R.id.bTips).setOnClickListener(tips);
		findViewById(R.id.bTipsInner).setOnClickListener(tips);


		android.view.View.OnClickListener home = new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!DataMgr.getInstance().isUserSet(MainActivity.this)) {
					showSetUserNameToast();
					return;
				}
				// Always builds a new home fragment, unlike Tips.
				view.setSelected(true);
				HomeFragment_ hf = new HomeFragment_();
				changeInsideFragment(hf);
				resetMenuItems();
				findViewById(R.id.bHome)
						.setBackgroundResource(
								R.drawable.button_menu_stroke_clicked);
				findViewById(R.id.bHomeInner).setBackgroundResource(
						R.drawable.button_menu_clicked);
			}
		};
		findViewById(R.id.bHome).setOnClickListener(home);
		findViewById(R.id.bHomeInner).setOnClickListener(home);

	}

	public Product getChoosenProduct() {
		return choosenProduct;
	}

	public CalculatorsFragment getCalcFragment() {
		return calcFragment;
	}

	public void setCalcFragment(CalculatorsFragment calcFragment) {
		this.calcFragment = calcFragment;
	}

	public synchronized void changeInsideFragment(Fragment f) {
		// Animated by default.
		changeInsideFragment(f, true);
	}

	public void changeInsideFragment(Fragment f, boolean animation) {
		try {
			synchronized (MainActivity.this) {
				// A reseller asking for calculators is sent home; runHome calls back into this
				// method, which works because Java monitors are reentrant.
				if (f instanceof CalculatorsFragment_
						&& DataMgr.getInstance().getUserType(this) == DataMgr.UserType.RESELLER) {
					runHome();
					return;
				}
				// The drawer is shown on home, card, list and calculators; on any other screen it
				// fades out over 400 ms and is only hidden and disabled when that fade ends.
				if (f instanceof HomeFragment_
						|| f instanceof ProductCardFragment_
						|| f instanceof ProductsFragment_
						|| f instanceof CalculatorsFragment_
				) {
					slidingDrawer1.setVisibility(View.VISIBLE);
					slidingDrawer1.animate().alpha(1f).setDuration(400).start();
					slidingDrawer1.setEnabled(true);
				} else
				slidingDrawer1.animate().alpha(0f).setDuration(400)
				.withEndAction(new Runnable() {
					
					@Override
					public void run() {
						slidingDrawer1.setVisibility(View.GONE);
						slidingDrawer1.setEnabled(false);
					}
				}).start();
				
				// Any open keyboard is closed on every switch.
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(slidingDrawer1.getApplicationWindowToken(), 0);
				
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.setCustomAnimations(
						animation ? R.anim.mainfadein
								: R.anim.mainnoanim,
						animation ? R.anim.mainfadeout
								: R.anim.mainnoanim);
				// Replace drops the previous fragment, and nothing goes on the back stack because
				// onBackPressed navigates by fragmentClass instead.
				ft.replace(R.id.section_detail_container, f);
				ft.disallowAddToBackStack();
				ft.commit();
				// Recorded right after commit, which only schedules the transaction, so code
				// reading fragmentClass may see the new class before the fragment is attached; an
				// exception before this line leaves the old class in place.
				fragmentClass = f.getClass();

				// Only calculator fragments are remembered; switching away does not clear the
				// reference.
				if (f instanceof CalculatorsFragment_)
					setCalcFragment((CalculatorsFragment) f);
				System.out.println("BB: MAIN-END");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void goToProducts() {
		// Clears the product and switches the content but leaves the menu highlight as it was.
		choosenProduct = null;
		changeInsideFragment(new ProductsFragment_());
	}

	public Calculators getCalculators() {
		return calculators;
	}
	TipsFragment_ cachedTipsFragment;

	public void setActiveConcept(AvikoConcept activeConcept) {
		// A null concept is allowed; only the log line is skipped, and the adapter refilters with
		// it.
		if (activeConcept!=null)
		System.out.println("Ustawia koncept "+activeConcept.getName());
		prAdapter.setActiveConcept(activeConcept);
		prAdapter.getFilter().filter(null);
		lvProductsList.invalidate();

	}

	public void loadPhoto(Context context,String photo,String language,int factor,ImageView iv){
		// Any factor other than 1 takes the bitmap from productsPhotosCache with no disk read and
		// no fade; a missing entry sets a null image.
		if (factor!=1){
			replaceImage(iv, DataMgr.getInstance().productsPhotosCache.get(photo), false);
			return;
		}
		// Factor 1 fades the view out first, so the later replaceImage with fade brings it back.
		hidePhoto(iv);
		File storageDir = DataMgr.getInstance().getLanguageStorageDir(context,"photos",language);
		File file = new File(storageDir, photo);
		// A missing file shows the empty placeholder and fades it in over 500 ms.
		if(!file.exists()) {
			setImageResource(R.drawable.empty_foto,iv);
			return;
		}
		try {
			
		// Only factor 1 reaches this point, so inSampleSize is always 1 here and the photo is
		// decoded at full size.
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inSampleSize = factor;
		options.inDither = true;
		options.inPreferQualityOverSpeed= true;

		
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),
				options);
		
		replaceImage(iv, bitmap,factor==1);
			}catch (Exception e) {
				e.printStackTrace();
			}
    }

    /**
     * The 500 ms fade to full opacity undoes a previous hidePhoto.
     */
    void setImageResource(int resId, ImageView iv) {
        iv.setImageResource(resId);
        iv.animate().alpha(1f).setDuration(500).start();
    }

    public void loadInspirationPhoto(Context context,String photo,String language,int factor,ImageView iv){
		
		// Only full-size loads fade out and back in; for other factors the image appears at once
		// at full opacity.
		if (factor==1)
		hidePhoto(iv);
		
		File storageDir = DataMgr.getInstance().getLanguageStorageDir(context,"inspirations",language);
		File file = null;
		
				// A .jpg file is tried first and a .png file only when it is missing; if neither
				// exists the view gets the off placeholder.
				file = new File(storageDir, photo+".jpg");
				if(!file.exists()) {
					file = new File(storageDir, photo+".png");
				}
				
				if(!file.exists()) {
					replaceWithResource(iv, R.drawable.inspiration_off);
					return;
				}
		
		try {
			
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inSampleSize = factor;
		
		
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),
				options);
		
		replaceImage(iv, bitmap,factor==1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
	}
	
	public void replaceWithResource(ImageView iv,int resource){
		iv.setImageResource(resource);
	}

	public void loadSlideDelayed(final Context context,final String folder,final String photo,String language,final int factor,final ImageView iv){
		
		loadSlide(context, folder, photo, language, factor, iv);
		
	}
	
	public boolean loadSlide(Context context,String folder,String photo,String language,int factor,ImageView iv){
		
		// Returns false when neither a .jpg nor a .png exists, and true once the decoded image is
		// set with no exception.
		File storageDir = DataMgr.getInstance().getLanguageStorageDir(context,folder,language);
		File file = null;
		
				file = new File(storageDir, photo+".jpg");
				if(!file.exists()) {
					file = new File(storageDir, photo+".png");
					System.out.println("loadSlide: "+storageDir+" -> "+photo+".png");
				}
				
				if(!file.exists()) {
					return false;
				}
		
		try {
			
		// Example: factor 2 asks BitmapFactory for half the width and height, a quarter of the
		// pixels.
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inPurgeable= true;
		options.inSampleSize = factor;
		
		
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),
				options);
		
		// Set without a fade at full opacity.
		fastReplaceImage(iv, bitmap,false);
		      return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		return false;
		
	}
	
	public void hidePhoto(ImageView iv) {
		// Does nothing while the activity is finishing; animation errors are ignored.
		if (isFinishing())
			return;
		try {
			iv.animate().setDuration(200).alpha(0).start();
		} catch (Exception e) {
		}
	}
	
	public void loadPackshot(Context context,String photo,String language,int factor,ImageView iv) {
		// Packshot names are used exactly as given, with no extension added; a missing file
		// returns and leaves the view as it was.
		if (factor==1)
		hidePhoto(iv);
		
		File storageDir = DataMgr.getInstance().getLanguageStorageDir(context,"packshots",language);

		File file = null;
				file = new File(storageDir, photo);
				
				if(!file.exists()) {
					return;
				}
		
		try {
			
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inSampleSize = factor;
		
		
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),
				options);
		// Always fades in over 700 ms from zero opacity, whatever the factor.
		replaceImage(iv, bitmap,true,700);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * With fade the view starts invisible and rises to full opacity over 200 ms; without it the
	 * view is set to full opacity at once; nothing happens while finishing.
	 */
	public void replaceImage(ImageView iv,Bitmap bitmap,boolean fade) {
		if (isFinishing())
			return;
		try {
			if (fade)
				iv.setAlpha(0f);
			else iv.setAlpha(1f);
			iv.setImageBitmap(bitmap);
			if (fade)
				iv.animate().setDuration(200).alpha(1).start();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Same steps as the three-argument replaceImage.
	 */
	public void fastReplaceImage(ImageView iv,Bitmap bitmap,boolean fade) {
		if (isFinishing())
			return;
		try {
			if (fade)
				iv.setAlpha(0f);
			else iv.setAlpha(1f);
			iv.setImageBitmap(bitmap);
			if (fade)
				iv.animate().setDuration(200).alpha(1).start();
		} catch (Exception e) {
		}
	}
	/**
	 * Without fade the current opacity is kept, unlike the three-argument version, which forces it
	 * to 1.
	 */
	public void replaceImage(ImageView iv,Bitmap bitmap,boolean fade,int time) {
		if (isFinishing())
			return;
		try {
			if (fade)
				iv.setAlpha(0f);
			iv.setImageBitmap(bitmap);
			if (fade)
				iv.animate().setDuration(time).alpha(1).start();
		} catch (Exception e) {
		}
	}
	
	

	/**
	 * Only starts initUpdate.
	 */
	public void sprawdzUprawnieniaIOdpalUpdate() { 

		initUpdate();
	}

	boolean updateInProgress = false;
	
	public synchronized void initUpdate() {
		
		// Keeps a second request from starting a parallel update. It is cleared with no
		// connection, with a current version, when update ends or fails, and when the dialog is
		// answered No or cancelled.
		if (updateInProgress)
			return;
		
		updateInProgress = true;
		// Each check stacks its toasts from the bottom again.
		off = -10;
		
		// Any active connection allows a check; Wi-Fi is read separately because it decides
		// between a silent update and asking first.
		NetworkInfo activeNetInfo = conManager.getActiveNetworkInfo();
		   boolean connected = activeNetInfo != null && activeNetInfo.isConnected();
		   
		   NetworkInfo wifiNetInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		   boolean isWIFIConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
		   
			System.out.println("Connected to internet? "+connected+" wifi? "+isWIFIConnected);
			// conManager must be set before this runs, because it is read here without a null
			// check.
			if (connected)
				checkUpdate(isWIFIConnected);
			else {
				showToast(getString(R.string.noInternetConnection));
				updateInProgress = false;
			}

	
	}
	
	
	 
	/**
	 * Vertical toast offset for the next showToast call, lowered by 40 after each toast.
	 */
	int off = -10;
	
	public void checkUpdate(boolean isWifi) {
		CmsConnector cmsConnector = new CmsConnector();
		try {
			setMenuItemsVisability();
			String lang = DataMgr.getInstance().getDataLanguage(this);

			showToast(getString(R.string.checkingForUpdate));
			// The server reports which language the package is for, and that code is the key for
			// the stored package below.
			final TransferPackageData transferPackageData = cmsConnector
					.getPackageData(this);
			System.out.println("Data wersji " + transferPackageData.getVersionDate());
			ActualDeviceData actualDeviceData = DataMgr.getInstance()
					.getActualData(this);
			System.out.println(actualDeviceData.getActualData()+" "+transferPackageData.getLang());
			TransferPackageData actualPackage = actualDeviceData
					.getActualData().get(transferPackageData.getLang());

			// A missing stored package or any difference in version date counts as new; dates are
			// only compared for equality, not for order.
			if (actualPackage == null
					|| !transferPackageData.getVersionDate().equals(
							actualPackage.getVersionDate())) {
				// On Wi-Fi the update starts at once; otherwise the user is asked first.
				if (isWifi)
				update(transferPackageData, actualDeviceData);
				else
					askAboutUpdate(transferPackageData, actualDeviceData);
			} else {
				showToast(getString(R.string.versionIsOK));
				// Try dates are keyed by the data language from DataMgr, while the comparison
				// above used the language the server reported.
				actualDeviceData.getUpdateTriesDates().put(lang,
						Calendar.getInstance());
				DataMgr.getInstance().saveActualData(this, actualDeviceData);
				updateInProgress = false;
			}

		} catch (Exception e1) {
			// Any failure clears the flag so a later check can run, and shows the exception
			// message, which may itself fail.
			updateInProgress = false;
			try{
			showToast(e1.getMessage());
			} catch(Exception e){}
			e1.printStackTrace();
		}

		
	}

	/**
	 * Uses the application context, so the toast does not depend on the activity window.
	 */
	void pokazBladAktualizacji() {
		Toast.makeText(getApplicationContext(), "Update error!", Toast.LENGTH_LONG).show();
	}

	/**
	 * Dialog for the app download progress, separate from downloadProgress used for data updates.
	 */
	ProgressDialog mDownloadProgress;

	/**
	 * Once true, updateProgress returns at once.
	 */
	boolean downloadCancelled;

	// creates the download progress dialog on first call, then only updates its progress
	void updateProgress(int progress, int max,String version) {
		if (downloadCancelled)
			return;
		if (mDownloadProgress == null) {
			mDownloadProgress = new ProgressDialog(this);
			mDownloadProgress.setMessage("Aviko.apk: 0kb/"+max);
			mDownloadProgress.setIndeterminate(false);
			mDownloadProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mDownloadProgress.setCancelable(true);
			// Dismissing or cancelling the dialog marks the download as cancelled and drops the
			// reference.
			mDownloadProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					downloadCancelled = true;
					mDownloadProgress = null;
				}
			});
			mDownloadProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					downloadCancelled = true;
					mDownloadProgress = null;
				}
			});
			mDownloadProgress.setMax(max);
			mDownloadProgress.show();
			
		}
		mDownloadProgress.setProgress(progress);
		// Example: progress 512000 and max 2048000 bytes give 500kb/2000kb, using integer division
		// by 1024.
		mDownloadProgress.setMessage("Aviko.apk v."+version+": "+progress/1024+"kb/"+max/1024+"kb");
	}

	public void askAboutUpdate(final TransferPackageData newData,
			final ActualDeviceData data) {
		android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(
				this);
		alert.setTitle(getString(R.string.confirm));
		alert.setMessage(getString(R.string.hasNewerVersionNoWifi, newData.getVersionDate()));
		alert.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					// Yes runs the whole update on this click and dismisses the dialog afterwards.
					public void onClick(DialogInterface dialog, int whichButton) {
						update(newData, data);
						dialog.dismiss();
					}
				});
		alert.setNegativeButton(getString(R.string.no),
				new DialogInterface.OnClickListener() {
					// No clears the flag so a later check may ask again.
					public void onClick(DialogInterface dialog, int whichButton) {
						updateInProgress = false;
						dialog.dismiss();
					}
				});
		// The back key or a tap outside the question counts as No.
		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						updateInProgress = false;
					}
				});
		AlertDialog dialog = alert.create();
		dialog.show();
		
	}

	public void update(TransferPackageData transferPackageData,
			ActualDeviceData actualDeviceData) {
		CmsConnector cmsConnector = new CmsConnector();
		try {
			// Counts what this update downloads and is reported by goHome.
			downloadedData = 0;
			String lang = DataMgr.getInstance().getDataLanguage(this);
			String products = cmsConnector.getProducts(this);
			// The products text counts by its character length; files count by the sizes the
			// server lists.
			downloadedData+=products.length();
			DataMgr.getInstance().saveProducts(this, products);
			
			// Products are saved before any graphics, then each section is synced in turn; an
			// exception in any of them skips everything below.
			downloadGraphics(transferPackageData.getPhotosSizes(),
					ImportSection.PHOTOS, lang);
			downloadGraphics(transferPackageData.getPackshotsSizes(),
					ImportSection.PACKSHOTS, lang);
			downloadGraphics(transferPackageData.getInspirationsPhotoSizes(),
					ImportSection.INSPIRATIONS, lang);
			downloadGraphics(transferPackageData.getConceptsV2SlidesSizes(),
					ImportSection.CONCEPTS, lang);
			downloadGraphics(transferPackageData.getTipsSlidesSizes(),
					ImportSection.TIPS, lang);
			downloadGraphics(transferPackageData.getLeafletsSlidesSizes(),
					ImportSection.LEAFLETS, lang);
			downloadGraphics(transferPackageData.getLeafletsPdfSlidesSizes(),
					ImportSection.LEAFLETS_PDF, lang);
			
			// The try date and the new package are stored only after all sections succeed, and
			// saveActualData runs last, so a failed update keeps the old version date and the next
			// check tries again.
			actualDeviceData.getUpdateTriesDates().put(lang,
					Calendar.getInstance());
			actualDeviceData.getActualData().put(lang, transferPackageData);
			// The product cache is cleared and reloaded before reloadProducts, so the list is
			// rebuilt from the new data.
			DataMgr.getInstance().clearProductsCache();
			DataMgr.getInstance().loadProducts(this);
			reloadProducts();
			DataMgr.getInstance().saveActualData(this, actualDeviceData);
			
			updateInProgress = false;
			// Shows the completion toast and home; the tips fragment is then dropped so it
			// rebuilds with the new slides.
			goHome();
			cachedTipsFragment=null;

			
			} catch (Exception e) {
			updateInProgress = false;
			dismissProgress();
			pokazBladAktualizacji();
			e.printStackTrace();
		}

		
	}
	/**
	 * Bytes and characters counted by update and downloadGraphics.
	 */
	long downloadedData;
	public void goHome() {
		// Example: 3670016 bytes divided by 1024 twice gives 3.5, shown as 3.50mb with half-even
		// rounding to two places.
		showToast(getString(R.string.updateCompleted,new BigDecimal(downloadedData/1024f/1024f).setScale(2, RoundingMode.HALF_EVEN).toString()+"mb"));
		changeInsideFragment(new HomeFragment_(), false);
		resetMenuItems();
		findViewById(R.id.bHome).setBackgroundResource(
				R.drawable.button_menu_stroke_clicked);
		findViewById(R.id.bHomeInner).setBackgroundResource(
				R.drawable.button_menu_clicked);

		dismissProgress();
		
	}
	
	// downloads files that are missing or differ in size, and deletes local files no longer listed
	private void downloadGraphics(Map<String, Long> lastVersionPhotosSizes,
			ImportSection importSection, String lang) {
		// The folder name is the section name in lower case, for example leaflets_pdf.
		File folder = DataMgr.getInstance().getLanguageStorageDir(this,
				importSection.name().toLowerCase(), lang);
		// A null listing, as for a missing folder, means every listed file is downloaded and
		// nothing is deleted.
		File[] listFiles = folder.listFiles();
		List<String> photosToDownload = new ArrayList<String>();
		long overallSize = 0;
		// Names match without regard to case; a match with a different size is downloaded again.
		// Example: listed a.jpg of 100 and b.jpg of 200, local A.JPG of 100 and c.jpg; b.jpg is
		// downloaded with overallSize 200, c.jpg is deleted and A.JPG is kept.
		for (String key : lastVersionPhotosSizes.keySet()) {
			boolean found = false;
			Long longSize = lastVersionPhotosSizes.get(key);
			if (listFiles != null)
				for (File file : listFiles) {
					if (file.getName().equalsIgnoreCase(key)) {
						found = true;
						if (longSize != file.length())
						{
							photosToDownload.add(key);
							overallSize += longSize;
						}
						break;
					}
				}
			if (!found) {
				overallSize += longSize;
				photosToDownload.add(key);
			}
		}

		// Local files not listed for the section are deleted before the downloads start.
		if (listFiles != null)
			for (File file : listFiles) {
				boolean found = false;
				for (String key : lastVersionPhotosSizes.keySet()) {
					if (key.equalsIgnoreCase(file.getName())) {
						found = true;
					}
				}
				if (!found)
					file.delete();
			}

		CmsConnector cmsConnector = new CmsConnector();
		int i = 0;
		for (String photo : photosToDownload) {
			// The section picks the CmsConnector call; photos and packshots share getPhoto and
			// differ only in its boolean.
			DataMgr.saveFile(this,
					importSection == ImportSection.PHOTOS ? cmsConnector.getPhoto(this, true, photo)
							: importSection == ImportSection.PACKSHOTS ? cmsConnector.getPhoto(this, false, photo)
									: importSection == ImportSection.INSPIRATIONS ? 
											cmsConnector.getInspirationPhoto(this, photo)
											: importSection == ImportSection.CONCEPTS ? cmsConnector.getConceptsV2Slides(this, photo)
													:importSection == ImportSection.TIPS ? cmsConnector.getTipsSlides(this, photo)
															:importSection == ImportSection.LEAFLETS ? 
														cmsConnector.getLeafletsSlides(this, photo)
														:importSection == ImportSection.LEAFLETS_PDF ? 
																cmsConnector.getLeafletsPdfSlides(this, photo)
													:null
									, photo, folder);
			// The count shown is taken before the increment, so three files show 0/3, 1/3 and 2/3,
			// each after its file has been saved; the leaflet PDF section adds a PDF prefix
			// because it shares its description with leaflets.
			showProgress(getString(R.string.updating),
					getString(importSection.getPhaseDescription(),
							(importSection == ImportSection.LEAFLETS_PDF ? "PDF ":"")+ 
					(""+i + "/" + photosToDownload.size())),

					i, photosToDownload.size());
			i++;
		}
		// Only the listed sizes of files that were fetched are added.
		downloadedData+=overallSize;
		// The dialog closes after each section, so the next section opens a new one.
		dismissProgress();
	}

	/**
	 * The first call creates and shows the dialog; every call then sets max, progress and message,
	 * and any error is ignored.
	 */
	public void showProgress(final String title, final String message,
			final int progress, final int max) {
		try {
		if (downloadProgress == null) {
			downloadProgress = ProgressDialog.show(MainActivity.this,
					title, message);

			downloadProgress.show();
		}
		synchronized (downloadProgress) {
			if (downloadProgress==null)
				return;
		downloadProgress.setMax(max);
		downloadProgress.setProgress(progress);
		downloadProgress
				.setMessage(message);
		}
	} catch(Exception e){
	
		}
	}

	/**
	 * Each section carries the string resource used for its progress message; LEAFLETS and
	 * LEAFLETS_PDF share one.
	 */
	public enum ImportSection {
		PHOTOS(R.string.photosUpdating), PACKSHOTS(R.string.packshotsUpdating), INSPIRATIONS(
				R.string.inspirationsUpdating), CONCEPTS(R.string.conceptsUpdating), TIPS(
				R.string.tipsUpdating), LEAFLETS(R.string.leafletsUpdating), LEAFLETS_PDF(
				R.string.leafletsUpdating);

		private int phaseDescription;

		ImportSection(int phaseDescription) {
			this.phaseDescription = phaseDescription;
		}

		public int getPhaseDescription() {
			return phaseDescription;
		}

	};

	/**
	 * Does nothing when no dialog is showing.
	 */
	public void dismissProgress() {
		if (downloadProgress==null)
			return;
		synchronized (downloadProgress) {
			if (downloadProgress != null) {
				downloadProgress.dismiss();
				downloadProgress = null;
			} 
		}
	}
	
	/**
	 * Read by initViews to decide whether to open the home screen at start.
	 */
	Boolean runHome;
	
	

	/**
	 * Skipped while the activity is finishing, and any error is ignored.
	 */
	public void showToast(final String text) {
		if (isFinishing())
			return;
		try {
			
			int menuWidth = getMenuWidth();
			Toast toast = Toast.makeText(this,
					text,
					Toast.LENGTH_SHORT);
			
			// Each toast of a check sits 40 px higher than the one before, with y offsets of -10,
			// -50, -90 and so on. initUpdate starts them at -10 again.
			toast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, -10, off);
			off-=40;
			toast.show();
					
		} catch (Exception e) {
		}
	}
	/**
	 * Only logs after the base handling.
	 */
	@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			Log.d("MAIN", "New config "+newConfig.describeContents());
		}
   
    void showApplicationUpdateRequest(String version,String url){
	}




}
