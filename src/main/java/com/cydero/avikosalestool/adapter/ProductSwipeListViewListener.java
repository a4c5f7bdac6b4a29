/*
 * Connects swipe gestures on the favourites list to ProductsFavoritesAdapter. A tap on a row opens
 * its product in MainActivity. A dismiss removes the last moved row through adapter.remove, which
 * also clears that product's favourite flag and database entry.
 */
package com.cydero.avikosalestool.adapter;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.cydero.avikosalestool.MainActivity;

public class ProductSwipeListViewListener extends BaseSwipeListViewListener {

	private final ProductsFavoritesAdapter adapter;
	/**
	 * Stays -1 until onMove runs; onDismiss reads it rather than its own positions array.
	 */
	private int position = -1;
	private final MainActivity ma;
	public ProductSwipeListViewListener(ProductsFavoritesAdapter adapter, MainActivity ma)
	{
		super();
		this.adapter = adapter;
		this.ma = ma;
	}

	@Override
	public void onClickFrontView(int position) {
		super.onClickFrontView(position);

		ma.setChoosenProductFromSearchBar(adapter.getItem(position));
	}

	@Override
	public void onMove(int position, float x) {
		super.onMove(position, x);
		this.position = position;
	}
	@Override
	public void onDismiss(int[] reverseSortedPositions) {
		super.onDismiss(reverseSortedPositions);

		this.adapter.remove(adapter.getItem(this.position));

	}
}
