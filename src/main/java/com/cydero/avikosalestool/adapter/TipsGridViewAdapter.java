/*
 * Supplies tip tiles to a grid from a list of files and reuses the product tile layout. Each label
 * is the file name up to "___", and each image is loaded through MainActivity_.loadSlide.
 * folderName is null until setFolderName is called, and getView passes it on as it is.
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
import com.cydero.avikosalestool.srv.DataMgr;

import java.io.File;
import java.util.List;

/**
 * 
 * Adapter to the grid with several tips
 * 
 *
 */
public class TipsGridViewAdapter extends BaseAdapter {

	private Typeface titilium;
	private List<File> tips;
	private final Context ctx;
	private String folderName;

	public TipsGridViewAdapter(Context ctx, List<File> tips) {
		this.ctx = ctx;
		// The list is kept as given, not copied, so the caller's later changes to it appear after
		// the grid is notified.
		this.tips = tips;
		this.titilium = ((MainActivity_) ctx).getTfTitilium();

	}

	@Override
	public int getCount() {
		return tips.size();
	}

	@Override
	public Object getItem(int position) {
		return tips.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Tiles have no ids of their own, so the position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		View view = conView;
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.main_product_box, null);
			TipHolder holder = new TipHolder();
			holder.text = (TextView) view.findViewById(R.id.tvProductName);
			holder.text.setTypeface(titilium);
			holder.image = (ImageView) view.findViewById(R.id.ivProduct);
			view.setTag(holder);
		}
		TipHolder holder = (TipHolder) view.getTag();
		File tipFile = tips.get(position);
		// For example "Frying___2.jpg" shows "Frying"; a name without "___" is shown whole,
		// extension included.
		String text = tipFile.getName().split("___")[0];
		holder.text.setText(text);

		synchronized (holder) {
			// The slide name is the file name cut at its last dot, so "Frying___2.jpg" becomes
			// "Frying___2". loadSlide gets the language, 8, and the tile's ImageView.
			String lang = DataMgr.getInstance().getLanguage(ctx);
			
			((MainActivity_) ctx).loadSlide(
							ctx,
							folderName,
							 tipFile.getName().substring(0,
							 tipFile.getName().lastIndexOf(".")), lang, 8,
							holder.image);
		}
		return view;
	}

	public class TipHolder {
		public TextView text;
		public ImageView image;
		public String iconName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

}
