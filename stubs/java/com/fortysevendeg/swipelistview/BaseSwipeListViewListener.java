/*
 * Stand-in for the swipe list library's listener, which no package registry serves: written from
 * the app's own callers (adapter/ProductSwipeListViewListener), with only the members they use.
 */
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener {

    /** A row was tapped. */
    public void onClickFrontView(int position) {
    }

    /** A row is being swiped; x is its horizontal offset. */
    public void onMove(int position, float x) {
    }

    /** Rows were swiped away while the left action is dismiss. */
    public void onDismiss(int[] reverseSortedPositions) {
    }
}
