/*
 * Backs the product list with its three favourite sections, binding each product row and filtering
 * the set it shows. The constructor keeps two copies of the given list. allProducts is fixed and
 * is the source every filter pass reads. products is what getItem, getCount and the views use, and
 * each filter result replaces it. setShowOnlyFavourities, setActualFavSection and setActiveConcept
 * set the criteria, and filtering runs through the single BoxFiltr returned by getFilter. The row
 * star buttons and remove both update Product flags and write the change through a new SqlDataMgr.
 */
package com.cydero.avikosalestool.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydero.avikosalestool.AvikoApp;
import com.cydero.avikosalestool.MainActivity_;
import com.cydero.avikosalestool.R;
import com.cydero.avikosalestool.model.common.AvikoConcept;
import com.cydero.avikosalestool.model.common.Product;
import com.cydero.avikosalestool.model.common.ProductLangVersion;
import com.cydero.avikosalestool.srv.DataMgr;
import com.cydero.avikosalestool.srv.SqlDataMgr;

import java.util.ArrayList;
import java.util.List;

public class ProductsFavoritesAdapter extends ArrayAdapter<Product>  implements Filterable{


	public class ProductHolder
	{
		public TextView text;
		public String iconName;
		public ImageView image;
		public ImageView imageButtonFav1;
		public ImageView imageButtonFav2;
		public ImageView imageButtonFav3;
		public String productCode;
		
		

	}
	
	/**
	 * Selects which of the three favourite flags remove and the filter use; only the values 1, 2
	 * and 3 match a flag.
	 */
	int actualFavSection = 1;

	private Typeface titilium;
	private AvikoConcept concept;

	boolean showOnlyFavourities = false;
	
	public List<Product> products;
	public final List<Product> allProducts;
	private final Context ctx;
	private Filter textFiltr;
	public ProductsFavoritesAdapter(Context ctx, int textViewResourceId, List<Product> products)
	{
		// The superclass gets the caller's list, but getItem and getCount are overridden to read
		// products, so the rows shown come from products instead.
		super(ctx, textViewResourceId, products);
		this.ctx = ctx;

		// Set the custom font
		titilium = ((MainActivity_) ctx).getTfTitilium();

		
		// Copied, so filtering never alters the caller's list.
		this.products= new ArrayList<Product>(products);
			 
		this.allProducts = new ArrayList<Product> (products);
	}


	@Override
	public Product getItem(int position) {

		return products.get(position);
	}
	
	/**
	 * Clears only the flag for the current section, and drops the product from products but not
	 * from allProducts. A later favourites-only pass leaves it out because its flag is now false,
	 * while an unfiltered pass brings it back.
	 */
	public void remove(Product product)
	{
		if(actualFavSection == 1)
			product.setMarkedAsFavourite1(false);
		if(actualFavSection == 2)
			product.setMarkedAsFavourite2(false);
		if(actualFavSection == 3)
			product.setMarkedAsFavourite3(false);

		this.products.remove(product);
		
		SqlDataMgr data = new SqlDataMgr(ctx);
		data.removeProductFromFav(actualFavSection, product.getCode());
		
		this.notifyDataSetChanged();
	}
	

	@Override
	public Filter getFilter() {
		if (textFiltr == null)
			textFiltr = new BoxFiltr();

		return  textFiltr;
	}

	@Override
	public int getCount() {
		return (this.products != null)? this.products.size() : 0;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);

	}
	
	public void setShowOnlyFavourities(boolean onlyFav, CharSequence str)
	{
		showOnlyFavourities = onlyFav;
		// The flag is set before filter() starts, because Filter runs performFiltering on a worker
		// thread and then replaces products in publishResults on the UI thread.
		this.getFilter().filter(str);
	}

	
	public void setActualFavSection (int section)
	{
		actualFavSection = section;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return  getCustomView(position, convertView, parent);

	}

	/**
	 * Shared by getView and getDropDownView. A recycled row keeps its holder but not its content,
	 * so the name, star icons, click listeners and photo are all rebound on every call.
	 */
	public View getCustomView(int position, View convertView, ViewGroup parent) {
		View row = null;

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(ctx);
			row = inflater.inflate(R.layout.product_box, null);

			ProductHolder holder = new ProductHolder();
			holder.text = (TextView) row.findViewById(R.id.tvProductName);
			holder.text.setTypeface(titilium);
			holder.image = (ImageView) row.findViewById(R.id.ivProduct);
			holder.imageButtonFav1 = (ImageView) row.findViewById(R.id.bChangeFavouritiesState1);
			holder.imageButtonFav2 = (ImageView) row.findViewById(R.id.bChangeFavouritiesState2);
			holder.imageButtonFav3 = (ImageView) row.findViewById(R.id.bChangeFavouritiesState3);
			row.setTag(holder);
		} else {
			row = convertView;
		}

		//set text and icon
		final ProductHolder holder = (ProductHolder) row.getTag();

		final Product product = products.get(position);
		// Refreshed on each bind so the star listeners of a recycled row write the code of the
		// product it now shows.
		holder.productCode = product.getCode();
		
		ProductLangVersion version = product.getVersion(DataMgr.getInstance().getLanguage(ctx),true);
		
		
		// The EASTERN_CENTRAL_EU build shows the product's own name; other builds show the name
		// from the version for the current language.
		String name = (AvikoApp.version == AvikoApp.ApplicationVersion.EASTERN_CENTRAL_EU)?  product.getName() : version.getName(); 
		
		holder.text.setText(name);


		if(product.isMarkedAsFavourite1())
		{
			holder.imageButtonFav1.setImageDrawable( ctx.getResources().getDrawable(R.drawable.favourites_icon));
		}
		else
		{
			holder.imageButtonFav1.setImageDrawable( ctx.getResources().getDrawable(R.drawable.favourites_off_icon));
		}

		// Listeners are replaced on each bind so they capture this row's product. A click flips
		// the flag, swaps the icon, and adds or removes the favourite in the database. The list is
		// not refiltered, so a product unstarred while favourites are shown stays visible until
		// the next filter pass.
		holder.imageButtonFav1.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {

				product.setMarkedAsFavourite1(!product.isMarkedAsFavourite1());

				SqlDataMgr data = new SqlDataMgr(ctx);
				
				if(product.isMarkedAsFavourite1())
				{
					holder.imageButtonFav1.setImageDrawable( ctx.getResources().getDrawable(R.drawable.favourites_icon));
					data.setProductAsFav(1, holder.productCode);
				}
				else
				{
					holder.imageButtonFav1.setImageDrawable( ctx.getResources().getDrawable(R.drawable.favourites_off_icon));
					data.removeProductFromFav(1, holder.productCode);
				}

				

			}
		});


		if(product.isMarkedAsFavourite2())
		{
			holder.imageButtonFav2.setImageDrawable( ctx.getResources().getDrawable(R.drawable.favourites_icon_2));
		}
		else
		{
			holder.imageButtonFav2.setImageDrawable( ctx.getResources().getDrawable(R.drawable.favourites_off_icon_2));
		}

		// Same toggle as section 1, but with the section-2 icons and database slot 2.
		holder.imageButtonFav2.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {

				SqlDataMgr data = new SqlDataMgr(ctx);
				product.setMarkedAsFavourite2(!product.isMarkedAsFavourite2());

				if(product.isMarkedAsFavourite2())
				{
					data.setProductAsFav(2, holder.productCode);

					holder.imageButtonFav2.setImageDrawable( ctx.getResources().getDrawable(R.drawable.favourites_icon_2));

				}
				else
				{
					data.removeProductFromFav(2, holder.productCode);

					holder.imageButtonFav2.setImageDrawable( ctx.getResources().getDrawable(R.drawable.favourites_off_icon_2));

				}

				

			}
		});


		if(product.isMarkedAsFavourite3())
		{
			holder.imageButtonFav3.setImageDrawable( ctx.getResources().getDrawable(R.drawable.favourites_icon_3));
		}
		else
		{
			holder.imageButtonFav3.setImageDrawable( ctx.getResources().getDrawable(R.drawable.favourites_off_icon_3));
		}

		holder.imageButtonFav3.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {

				SqlDataMgr data = new SqlDataMgr(ctx);
				product.setMarkedAsFavourite3(!product.isMarkedAsFavourite3());

				if(product.isMarkedAsFavourite3())
				{
					data.setProductAsFav(3, holder.productCode);

					holder.imageButtonFav3.setImageDrawable( ctx.getResources().getDrawable(R.drawable.favourites_icon_3));

				}
				else
				{
					data.removeProductFromFav(3, holder.productCode);

					holder.imageButtonFav3.setImageDrawable( ctx.getResources().getDrawable(R.drawable.favourites_off_icon_3));

				}

				

			}
		});

		

		synchronized (holder) {
			// Set drawable
			String lang = DataMgr.getInstance().getLanguage(getContext());



			// Loads "<code>.jpg", so code 1234 gives "1234.jpg". A null bitmap shows the
			// empty_foto placeholder instead.
			Bitmap bm = DataMgr.getInstance().loadPhoto(ctx, product.getCode()+".jpg",lang, 4);
			if(bm != null)
			{
				holder.image.setImageBitmap(bm);
			}
			else
				holder.image.setImageResource(R.drawable.empty_foto);
			holder.image.invalidate();

		}
		return row;
	}



	public void setActiveConcept(AvikoConcept concept)
	{
		this.concept = concept;
	}

	private class BoxFiltr extends Filter
	{

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults result) {
			// The cast holds because performFiltering always stores an ArrayList.
			products = (ArrayList<Product>) result.values;
			notifyDataSetChanged();




		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults result = new FilterResults();



			List<Product> filteredProducts = new ArrayList<Product>();

			// The first pass collects the favourites of actualFavSection, or every product. This
			// is the result only when there is no text and no active concept; both later branches
			// clear it and rebuild.
			if(showOnlyFavourities)
			{
				for (Product product : allProducts) {

					if(actualFavSection == 1 && product.isMarkedAsFavourite1())
					{
						filteredProducts.add(product);
					}
					else
					if(actualFavSection == 2 && product.isMarkedAsFavourite2())
					{
						filteredProducts.add(product);
					}
					else
					if(actualFavSection == 3 && product.isMarkedAsFavourite3())
					{
						filteredProducts.add(product);
					}
				}
			}
			else
				filteredProducts.addAll(allProducts);

			if(constraint != null && constraint.length() > 0)
			{
				if(allProducts != null )
				{
					filteredProducts.clear();

					 // Lowercased here, and the names it is compared with are lowercased too, so
					 // matching ignores case.
					 constraint = constraint.toString().toLowerCase();
					
					for (int i = 0; i < allProducts.size(); i++) {
						Product product = allProducts.get(i);

						// 2) Check if it is in the right concept
						if (concept == null || product.getAvikoConceptsV2().contains(concept.getId())) {
							
							

							// 3) check if it match to searched text
							List<ProductLangVersion> versions = new ArrayList<ProductLangVersion>(product.getLangVersions());

							// Only the first language version returned by iteration is checked,
							// alongside the product's base name. With no versions, next() throws
							// NoSuchElementException.
							ProductLangVersion version = versions.iterator().next();
							
							// For example, the text "Fri" with favourites only, section 2 and no
							// concept yields every product whose first version name or base name
							// contains "fri" and whose favourite flag 2 is set.
							if ((version.getName()!= null && !version.getName().isEmpty() && version.getName().toLowerCase().contains(constraint)) 
									|| (product.getName().toLowerCase().contains(constraint))) {
								
								if(!showOnlyFavourities)
								{
									filteredProducts.add(product);
								}
								else
								{
									if(actualFavSection == 1 && product.isMarkedAsFavourite1())
									{
										filteredProducts.add(product);
									}
									else
									if(actualFavSection == 2 && product.isMarkedAsFavourite2())
									{
										filteredProducts.add(product);
									}
									else
									if(actualFavSection == 3 && product.isMarkedAsFavourite3())
									{
										filteredProducts.add(product);
									}
								}
							}
						}
					}
				}
			}
			else
			{
				// With no text and a concept set, keeps the products listed under that concept,
				// still limited to the current favourite section when showOnlyFavourities is on.
				if(allProducts != null && concept != null)
				{
					filteredProducts.clear();

					for (Product pr : allProducts) {
						// 2) Check if it is in the right concept

						if (pr.getAvikoConceptsV2().contains(concept.getId())) {

							if(!showOnlyFavourities)
							{
								filteredProducts.add(pr);
							}
							else
							{
								if(actualFavSection == 1 && pr.isMarkedAsFavourite1())
								{
									filteredProducts.add(pr);
								}
								else
								if(actualFavSection == 2 && pr.isMarkedAsFavourite2())
								{
									filteredProducts.add(pr);
								}
								else
								if(actualFavSection == 3 && pr.isMarkedAsFavourite3())
								{
									filteredProducts.add(pr);
								}
							}
							

						}
					}
				}
			}

			System.out.println("Po filtrowaniu "+filteredProducts.size());


			// values and count describe the same list; publishResults reads only values.
			result.values = filteredProducts;
			result.count = filteredProducts.size();

			return result;
		}

		
		
	}
}
