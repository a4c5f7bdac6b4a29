/*
 * Supplies a list with one row per AvikoConcept. Each row shows the concept's name in the Titilium
 * font, read once from the MainActivity_ context in the constructor. Its icon is placed into the
 * row's ImageView by MainActivity_.loadSlide. Rows reuse a recycled view and its cached
 * ConceptHolder when one is given.
 */
package com.cydero.avikosalestool.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydero.avikosalestool.MainActivity_;
import com.cydero.avikosalestool.R;
import com.cydero.avikosalestool.model.common.AvikoConcept;
import com.cydero.avikosalestool.srv.DataMgr;

import java.util.List;

public class ConcentsListViewAdapter extends BaseAdapter {


	public class ConceptHolder
	{
		public TextView text;
		public String iconName;
		public ImageView image;

	}

	private Typeface titilium;

	private final Context ctx;
	private  List<AvikoConcept> koncepty;

	public ConcentsListViewAdapter(Context ctx, List<AvikoConcept> koncepty)
	{
		this.ctx = ctx;
		this.koncepty=koncepty;

		// Set the custom font
		titilium = ((MainActivity_) ctx).getTfTitilium();

	}

	@Override
	public int getCount() {
		return koncepty.size();
	}

	@Override
	public Object getItem(int position) {
		                                              
		return koncepty.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is just the position, so it changes whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = null;

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			row = inflater.inflate(R.layout.main_product_box, null);

			ConceptHolder holder = new ConceptHolder();
			holder.text = (TextView) row.findViewById(R.id.tvProductName);
			holder.text.setTypeface(titilium);
			holder.image = (ImageView) row.findViewById(R.id.ivProduct);
			row.setTag(holder);

			// Padding is applied only when the row is first inflated, and recycled rows already
			// carry it.
			holder.image.setPadding(10, 10, 10, 10);
		} else {
			row = convertView;
		}

		//set text and icon
		ConceptHolder holder = (ConceptHolder) row.getTag();

		AvikoConcept concept = koncepty.get(position);

		holder.text.setText(concept.getName());

		// The icon key is the concept id plus "_icon", so id 7 gives "7_icon". It is looked up
		// under "concepts" with the current language, and the holder's ImageView is handed over so
		// loadSlide fills it.
		synchronized (holder) {
			// Set drawable
			String lang = DataMgr.getInstance().getLanguage(ctx);

			((MainActivity_) ctx).loadSlide(ctx, "concepts", concept.getId()+"_icon", lang, 2, holder.image);



		}
		return row;
	}

}
