/*
 * Supplies a grid with one cell per ChoosableCategory, showing the category's name in the current
 * language and an icon picked by its concrete type. getView inflates R.layout.filter_box only when
 * no recycled view is given. It caches the text and image views in a CategoryHolder stored as the
 * row's tag, so later binds skip findViewById. The Context passed in must be a MainActivity_,
 * because the font is read from it. setCategories swaps the backing list and asks the grid to
 * redraw.
 */
package com.cydero.avikosalestool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydero.avikosalestool.MainActivity_;
import com.cydero.avikosalestool.R;
import com.cydero.avikosalestool.model.common.AvikoInneFiltry;
import com.cydero.avikosalestool.model.common.AvikoPodSegmentRynku;
import com.cydero.avikosalestool.model.common.AvikoSegment;
import com.cydero.avikosalestool.model.common.AvikoSegmentRynku;
import com.cydero.avikosalestool.model.common.ChoosableCategory;
import com.cydero.avikosalestool.model.common.WayOfCooking;
import com.cydero.avikosalestool.srv.DataMgr;

import java.util.List;

public class CategoriesGridViewAdapter  extends BaseAdapter {


	public class CategoryHolder
	{
		public TextView text;
		public ImageView image;

	}

	private final Context ctx;
	/**
	 * Held by reference rather than copied, and replaced as a whole by setCategories.
	 */
	private List<ChoosableCategory> categories;
	public CategoriesGridViewAdapter(Context ctx, List<ChoosableCategory> categories)
	{
		this.ctx = ctx;
		this.categories=categories;



	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the category's own id, so an item keeps its id even when its position changes.
		return categories.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = null;

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			row = inflater.inflate(R.layout.filter_box, null);

			CategoryHolder holder = new CategoryHolder();
			holder.text = (TextView) row.findViewById(R.id.tvCategoryName);
			// The font is set only when a row is first inflated, and recycled rows keep it. A ctx
			// that is not a MainActivity_ throws ClassCastException here.
			holder.text.setTypeface(((MainActivity_) ctx).getTfTitilium());

			holder.image = (ImageView) row.findViewById(R.id.ivCategoryIcon);
			row.setTag(holder);
		} else {
			row = convertView;
		}

		//set text and icon
		CategoryHolder holder = (CategoryHolder) row.getTag();

		ChoosableCategory category = categories.get(position);

		String name = category.getName(DataMgr.getInstance().getLanguage(ctx));
		holder.text.setText(name);
		synchronized (holder) {
			// Set drawable

			int iconID = 0;
			// The checks are not exclusive, so a category matching several types gets the icon
			// from the last matching check. A category matching none keeps iconID 0.
			if (category instanceof AvikoSegment){
				iconID = DataMgr.getIconForAvikoCategories((AvikoSegment) category);
			}
			if (category instanceof AvikoInneFiltry){
				iconID = DataMgr.getIconForAvikoWorld((AvikoInneFiltry) category);
			}
			if (category instanceof WayOfCooking){
				iconID = DataMgr.getIconForWayOfCooking((WayOfCooking) category);
			}
			if (category instanceof AvikoSegmentRynku){
				iconID = DataMgr.getIconForSegmentRunku((AvikoSegmentRynku) category);
			}

			if (category instanceof AvikoPodSegmentRynku){
				iconID = DataMgr.getIconForPodSegmentRunku((AvikoPodSegmentRynku) category);
			}
			holder.image.setImageResource(iconID);
			holder.image.invalidate();



		}
		return row;
	}

	public void setCategories(List<ChoosableCategory> categories) {
		this.categories = categories;
		notifyDataSetChanged();
	}
}
