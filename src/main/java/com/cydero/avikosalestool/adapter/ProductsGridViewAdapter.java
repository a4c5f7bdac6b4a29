/*
 * Supplies product tiles to a grid view, with each tile showing a product's name and photo. The
 * constructor makes two copies of the given list: one is kept whole and the other is what the grid
 * shows. getView fills a new or recycled tile from the shown list. filter rebuilds the shown list
 * from the whole one, sorts it, and tells the grid to redraw. The context must be a MainActivity_,
 * because the constructor casts it to get the typeface.
 */
package com.cydero.avikosalestool.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydero.avikosalestool.AvikoApp;
import com.cydero.avikosalestool.MainActivity_;
import com.cydero.avikosalestool.R;
import com.cydero.avikosalestool.fragment.ProductsFragment;
import com.cydero.avikosalestool.model.common.AvikoSegment;
import com.cydero.avikosalestool.model.common.ChoosableCategory;
import com.cydero.avikosalestool.model.common.Product;
import com.cydero.avikosalestool.model.common.ProductLangVersion;
import com.cydero.avikosalestool.srv.DataMgr;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * Adapter to the grid list of products in {@link com.cydero.avikosalestool.fragment.ProductsFragment}
 * 
 *
 */
public class ProductsGridViewAdapter extends BaseAdapter {
	
	/**
	 * The comparator built in filter uses this to order segment names by the default locale's
	 * rules.
	 */
	Collator collator = Collator.getInstance(); // locale-sensitive string comparator
	
	private Comparator<Product> sorterProduktowSegmentamiINazwami;
	private Typeface titilium;
	/**
	 * The grid shows this list; filter clears and refills it.
	 */
	private List<Product> products;
	/**
	 * This copy never changes after construction, so every call to filter starts again from the
	 * full product set.
	 */
	private List<Product> allProducts;
	private final Context ctx;
	/**
	 * The language is read once here and used by the comparator for segment names, while getView
	 * asks DataMgr for the language again on each call.
	 */
	final String lang; 
	
	public ProductsGridViewAdapter(Context ctx, List<Product> products) {
		this.ctx = ctx;
		this.titilium = ((MainActivity_)ctx).getTfTitilium();
		this.products = new ArrayList<Product>(products);
		this.allProducts = new ArrayList<Product>(products);
		this.lang = DataMgr.getInstance().getLanguage(ctx);
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the product, not its position, so a product keeps the same id after
		// filter reorders the list.
		return products.get(position).getId();
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		View view = conView;
		// The layout is inflated and its two views cached in a holder only when no recycled tile
		// is given; recycled tiles get their holder back from the tag.
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_product_box, null);
			ProductHolder holder = new ProductHolder();
			holder.text = (TextView)view.findViewById(R.id.tvProductName);
			holder.text.setTypeface(titilium);
			holder.image = (ImageView)view.findViewById(R.id.ivProduct);
			view.setTag(holder);
		}
		ProductHolder holder = (ProductHolder) view.getTag();
		Product product = products.get(position);
		ProductLangVersion ver = product.getVersion(DataMgr.getInstance().getLanguage(ctx), true);
		// In the EASTERN_CENTRAL_EU build the product's own name is shown; in any other build the
		// name comes from the language version returned above.
		holder.text.setText(AvikoApp.version == AvikoApp.ApplicationVersion.EASTERN_CENTRAL_EU ? product.getName() : ver.getName());
		
		synchronized (holder) {
			String lang = DataMgr.getInstance().getLanguage(ctx);
			// The photo file name is the product code plus ".jpg", so code "X" gives "X.jpg". When
			// loadPhoto returns null, the empty_foto drawable is shown instead.
			Bitmap bitmap = DataMgr.getInstance().loadPhoto(ctx, product.getCode() + ".jpg", lang, 4);
			if (bitmap != null) {
				holder.image.setImageBitmap(bitmap);
			} else {
				holder.image.setImageResource(R.drawable.empty_foto);
			}
			holder.image.invalidate();
		}		
		
		return view;
	}

	public class ProductHolder {
		public TextView text;
		public ImageView image;
		public String iconName;
	}
	
	/**
	 * An empty map shows every product. Otherwise a product is kept only if its attributes contain
	 * every value in the map, so with two chosen values both must be present; the map's keys play
	 * no part.
	 */
	public synchronized void filter(Map<ProductsFragment.OpenedCategory, ChoosableCategory> filters) {
		
		products.clear();
		for (Product product : allProducts) {
			// Collecting all five attribute collections into one set lets a single containsAll
			// match chosen values from any category.
			Set<Object> choosables = new HashSet<>();
			choosables.addAll(product.getAvikoSegments());
			choosables.addAll(product.getWaysOfCooking(ctx));
			choosables.addAll(product.getAvikoInneFiltry());
			choosables.addAll(product.getAvikoSegmentyRynku());
			choosables.addAll(product.getAvikoPodSegmentyRynku());
			
			if (filters.size() > 0) {
				if (choosables.containsAll(filters.values())) {
					products.add(product);
				}
			} else {
				products.add(product);
			}
		}
		// Order is by idx of the first language version when both have one, e.g. 3 and 5 give -2
		// so the first sorts earlier, and a product with an idx comes before one without. Then
		// products with no segments come first, by id, and the rest by the first segment's
		// ordinal, then its name in the adapter's language.
		sorterProduktowSegmentamiINazwami = new Comparator<Product>() {

			@Override
			public int compare(Product lhs, Product rhs) {
				
				// Only the first language version of each product takes part in the idx
				// comparison.
				ProductLangVersion lhsV = lhs.getLangVersions().iterator().next();
				ProductLangVersion rhsV = rhs.getLangVersions().iterator().next();
				
				Integer lhsIdx = lhsV.getIdx();
				Integer rhsIdx = rhsV.getIdx();

				if (lhsIdx != null && rhsIdx != null) {
					return lhsIdx - rhsIdx;
				}
				if (lhsIdx != null || rhsIdx != null) {
					return lhsIdx != null ? -1 : 1;
				}

				Iterator<AvikoSegment> lhsAvikoSegmentsIt = lhs.getAvikoSegments().iterator();
				Iterator<AvikoSegment> rhsAvikoSegmentsIt = rhs.getAvikoSegments().iterator();

				boolean lhsHasAvikoSegments = lhsAvikoSegmentsIt.hasNext();
				boolean rhsHasAvikoSegments = rhsAvikoSegmentsIt.hasNext();

				// jeżeli żaden z produktów nie ma powiązanych segmentów sortuj według idProduktu
				if (!lhsHasAvikoSegments && !rhsHasAvikoSegments) {
					return lhs.getId().compareTo(rhs.getId());
				}

				// jeżeli pierwszy produkt nie ma żadnego segmentu jest mniejszy (czyli wyżej)
				// w przeciwnym razie większy
				if (!lhsAvikoSegmentsIt.hasNext()) {
					return -1;
				}
				if (!rhsAvikoSegmentsIt.hasNext()) {
					return 1;
				}

				AvikoSegment nextAvikoSegmentInPath1 = lhsAvikoSegmentsIt.next();
				AvikoSegment nextAvikoSegmentInPath2 = rhsAvikoSegmentsIt.next();
				// Only the first segment of each product is compared, and a segment declared
				// earlier in AvikoSegment sorts first.
				int diffOrdinal = nextAvikoSegmentInPath1.ordinal() - nextAvikoSegmentInPath2.ordinal();
				if (diffOrdinal != 0) {
					return diffOrdinal;
				}
				String name1 = nextAvikoSegmentInPath1.getName(lang);
				String name2 = nextAvikoSegmentInPath2.getName(lang);
				return collator.compare(name1, name2);

			}
		};
		
		// Sorting happens after every filter, so the shown order does not depend on the order of
		// allProducts.
		Collections.sort(products, sorterProduktowSegmentamiINazwami);
		
		// This makes the grid read getCount and getView again for the new list.
		notifyDataSetChanged();
	}
	
}
