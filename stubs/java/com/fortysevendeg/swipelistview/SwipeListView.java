/*
 * Stand-in for the swipe list library's ListView, which no package registry serves: written from
 * the app's own callers (MainActivity, act_main), with only the members they use. A tap on a row
 * reports onClickFrontView; a horizontal swipe, wherever in the row it starts, moves the row and
 * reports onMove; with the left action set to SWIPE_ACTION_DISMISS, a left swipe past a third of
 * the row reports onDismiss.
 */
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class SwipeListView extends ListView {

    public static final int SWIPE_ACTION_REVEAL = 0;
    public static final int SWIPE_ACTION_DISMISS = 1;

    private BaseSwipeListViewListener listener = new BaseSwipeListViewListener();
    private int swipeActionLeft = SWIPE_ACTION_REVEAL;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private boolean swiping;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnItemClickListener((parent, view, position, id) -> listener.onClickFrontView(position));
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        this.listener = listener;
    }

    public void setSwipeActionLeft(int swipeActionLeft) {
        this.swipeActionLeft = swipeActionLeft;
    }

    /** Puts every swiped row back in place. */
    public void closeOpenedItems() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(0);
        }
    }

    /** A horizontal move is taken over from the row, whichever of its views the touch began on. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && (swiping || startsSwipe(ev))) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downPosition = pointToPosition((int) downX, (int) downY);
        swiping = false;
    }

    private boolean startsSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (downPosition != INVALID_POSITION && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            swiping = true;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (swiping || startsSwipe(ev)) {
                    View row = getChildAt(downPosition - getFirstVisiblePosition());
                    if (row != null) {
                        row.setTranslationX(dx);
                    }
                    listener.onMove(downPosition, dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    View row = getChildAt(downPosition - getFirstVisiblePosition());
                    float offset = ev.getX() - downX;
                    if (row != null) {
                        row.setTranslationX(0);
                    }
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && swipeActionLeft == SWIPE_ACTION_DISMISS
                            && offset < -getWidth() / 3f) {
                        listener.onDismiss(new int[]{downPosition});
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
