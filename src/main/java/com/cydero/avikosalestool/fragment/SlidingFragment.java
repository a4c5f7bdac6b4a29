/*
 * Base fragment that pages a ViewFlipper of slide images by horizontal swipes and leaves vertical
 * drags to the ScrollViews wrapping tall slides. onTouch classifies each gesture once as SWITCH or
 * SCROLL and makes the current ImageView follow the finger. On release it either changes page,
 * springs the image back, or declines the event. Around a page change it loads the incoming slide
 * if it has no drawable, scales it, queues a delayed load of the slide beyond it, and clears the
 * slide just left. Subclasses supply the flipper, slides folder, translation reset and swipe
 * unlock, and must fill mSlideIv and mScrolls keyed by flipper position.
 */
package com.cydero.avikosalestool.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.cydero.avikosalestool.MainActivity_;
import com.cydero.avikosalestool.R;

import java.util.HashMap;
import java.util.Map;

public abstract class SlidingFragment extends Fragment implements View.OnTouchListener {

    /**
     * Slide count that a subclass fills while building pages.
     */
    int slidesCount = 0;

    /**
     * Flipper position mapped to the slide ImageView and to its ScrollView wrapper; onTouch looks
     * up getDisplayedChild() and its neighbours here, so keys must equal flipper indices.
     */
    Map<Integer, ImageView> mSlideIv = new HashMap<>();
    Map<Integer, ScrollView> mScrolls = new HashMap<>();

    /**
     * Language code passed through to every slide load.
     */
    protected String language;

    /**
     * Touch-down position; each gesture's deltas are measured from it.
     */
    private float initialX, initialY;
    /**
     * Gesture kind, null until a move passes a threshold; it is cleared on each ACTION_DOWN and
     * whenever the lock is hit.
     */
    private Mode type = null;
    /**
     * Set when a page change starts so later swipes are refused until the subclass's unlockSwype
     * clears it.
     */
    boolean lockSwype = false;

    float finalY = 0;
    float finalX = 0;
    float lastX = 0;

    public enum Mode{
        SWITCH,
        SCROLL,
        ZOOM
    }


    abstract ViewFlipper getVfPages();
    abstract String getSlidesFolder();
    abstract void resetTranslation(ImageView iv);
    abstract void unlockSwype();

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        System.out.println("Jest touch ... ");
        // Deltas are computed before the action is examined; on ACTION_DOWN they still refer to
        // the previous start point, but that branch does not use them.
        finalX = event.getX();
        finalY = event.getY();
        lastX = finalX;

        float absdeltaX = Math.abs(initialX - finalX);

        float absdeltaY = Math.abs(initialY - finalY);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getX();
                initialY = event.getY();
                type = null; //reset type to determine it again on next action_move
                // Returning true claims the gesture, so this listener keeps receiving its MOVE and
                // UP events.
                return true;
            case MotionEvent.ACTION_MOVE:
                // While a page change is locked, moves are declined and the classification is
                // dropped.
                if(lockSwype){
                    type = null;
                    return false;
                }
                if (type == null) {
                    //determine type of move based on the difference between X and Y - decide if the user is SWITCHING or SCROLLING
                    if (absdeltaX > 20 && absdeltaX > absdeltaY) { // threshold to detect swipe horizontally
                        // Example: moving 30 px across and 10 down gives SWITCH, 5 across and 25
                        // down gives SCROLL, and 15 across and 12 down stays unclassified and is
                        // declined, so a later move decides.
                        type = Mode.SWITCH;
                    } else if (absdeltaY > 20 && absdeltaY > absdeltaX) { // threshold to detect swipe vertically
                        type = Mode.SCROLL;
                    }
                    else {
                        return false;
                    }
                }
                if (type == Mode.SWITCH) {
                    // The current slide follows the finger; dragging from x=400 to x=250 sets
                    // translationX to -150.
                    mSlideIv.get(getVfPages().getDisplayedChild()).setTranslationX(event.getX() - initialX);
                }
                else if (type == Mode.SCROLL) {
                    return false;        //do not intercept, let it flow deep to children (ScrollView)
                }
                return true;

            case MotionEvent.ACTION_UP:

                // A scroll gesture is passed on at release too, leaving the drag offset untouched.
                if(type == Mode.SCROLL){
                    return false;
                }
                if(lockSwype){
                    type = null;
                    return false;
                }
                // A left swipe ends left of its start and travels more than 50 px, e.g. 400 to 320
                // gives 80 and advances a page.
                if(initialX > finalX && type == Mode.SWITCH && absdeltaX > 50){    //Detect when user made a swipe left

                    // On the last page there is nowhere to go, so the image springs back over 350
                    // ms with an overshoot and the event is declined.
                    if(getVfPages().getDisplayedChild() == getVfPages().getChildCount()-1){   //ostatni slajd - nie ma dokad przejsc
                        mSlideIv.get(getVfPages().getDisplayedChild()).animate().translationX(0).setDuration(350).setInterpolator(new OvershootInterpolator()).start();
                        return false;
                    }

                    // The lock goes on before anything else so a second swipe cannot start another
                    // change; unlockSwype in the subclass decides when it comes off.
                    lockSwype = true;
                    unlockSwype();

                    // Animations are chosen per direction and must be set before showNext uses
                    // them.
                    getVfPages().setInAnimation(getActivity(), R.anim.in_right);
                    getVfPages().setOutAnimation(getActivity(), R.anim.out_left);

                    System.out.println("Jest ti 1");

                    // Clears the finger drag on the outgoing slide, on whatever schedule the
                    // subclass uses.
                    resetTranslation(mSlideIv.get(getVfPages().getDisplayedChild()));

                    // scaleProperly returns early for an image with no drawable, so an unloaded
                    // incoming slide is loaded immediately first.
                    if(slajdNieZaladowany(getVfPages().getDisplayedChild()+1)) {
                        zaladujSlajdOdRazu(mSlideIv.get(getVfPages().getDisplayedChild()+1).getTag().toString(), language, mSlideIv.get(getVfPages().getDisplayedChild()+1));
                    }

                    // Scaling may swap the incoming slide's flipper child between image and
                    // ScrollView, so it is done before the flipper shows that position.
                    scaleProperly(mSlideIv.get(getVfPages().getDisplayedChild()+1), mScrolls.get(getVfPages().getDisplayedChild()+1));

                    getVfPages().showNext();

                    //----zaladuj nastepny slajd--
                    if(getVfPages().getDisplayedChild() < getVfPages().getChildCount()-1) {
                        // After advancing, the slide one beyond the new page is queued for a
                        // delayed load unless the new page is the last.
                        zaladujSlajdZOpoznieniem(mSlideIv.get(getVfPages().getDisplayedChild()+1).getTag().toString(), language, mSlideIv.get(getVfPages().getDisplayedChild()+1));
                    }
                    //----wyczysc porzedni slajd------
                    if((getVfPages().getDisplayedChild()-1) >= 0) {
                        // The page just left is cleared; moving from page 2 to 3 preloads 4 and
                        // clears 2.
                        czyscObrazek(getVfPages().getDisplayedChild() - 1);
                    }
                }
                else if(absdeltaX > 50 && absdeltaX > absdeltaY && type == Mode.SWITCH){   //Detect when user made a swipe right

                        // Reached by a rightward SWITCH release of over 50 px that also moved more
                        // across than down; on the first page it springs back like the last-page
                        // case.
                        if(getVfPages().getDisplayedChild() == 0){
                            mSlideIv.get(getVfPages().getDisplayedChild()).animate().translationX(0).setInterpolator(new OvershootInterpolator()).setDuration(350).start();

                            return false;
                        }

                    lockSwype = true;
                    unlockSwype();

                    getVfPages().setInAnimation(getActivity(), R.anim.in_left);
                    getVfPages().setOutAnimation(getActivity(), R.anim.out_right);

                    System.out.println("Jest ti 2");

                    resetTranslation(mSlideIv.get(getVfPages().getDisplayedChild()));

                    if(slajdNieZaladowany(getVfPages().getDisplayedChild()-1)){
                        zaladujSlajdOdRazu(mSlideIv.get(getVfPages().getDisplayedChild()-1).getTag().toString(), language, mSlideIv.get(getVfPages().getDisplayedChild()-1));
                    }

                    scaleProperly(mSlideIv.get(getVfPages().getDisplayedChild()-1), mScrolls.get(getVfPages().getDisplayedChild()-1));

                    getVfPages().showPrevious();

                    //----zaladuj nastepny slajd--
                    if(getVfPages().getDisplayedChild() > 0) {
                        // Mirrors the left swipe: moving from page 3 to 2 preloads 1 and clears 3.
                        zaladujSlajdZOpoznieniem(mSlideIv.get(getVfPages().getDisplayedChild() - 1).getTag().toString(), language, mSlideIv.get(getVfPages().getDisplayedChild() - 1));
                    }
                    //----wyczysc porzedni slajd------
                    if((getVfPages().getDisplayedChild()+1) <= getVfPages().getChildCount()-1 ) {
                        czyscObrazek(getVfPages().getDisplayedChild() + 1);
                    }

                }
                else {
                    // A release that neither changed page nor hit an edge, such as a 40 px drag,
                    // only springs the slide back if it was moved.
                    if (mSlideIv.get(getVfPages().getDisplayedChild()).getTranslationX() != 0) {
                        mSlideIv.get(getVfPages().getDisplayedChild()).animate().translationX(0).setDuration(350).setInterpolator(new OvershootInterpolator()).start();
                    }
                }
                // Every DOWN, MOVE and UP path that reaches here consumes the event.
                return true;
        }
        // Other actions, ACTION_CANCEL among them, are declined and leave the classification and
        // any drag offset as they are.
        return false;
    }


    /**
     * True when no ImageView exists at the position or it has no drawable yet.
     */
    private boolean slajdNieZaladowany(int pozycja){
        return (mSlideIv.get(pozycja) == null || mSlideIv.get(pozycja).getDrawable() == null);
    }

    /**
     * Both loaders cast the host activity to MainActivity_, so the fragment must be hosted there
     * or the cast throws.
     */
    private void zaladujSlajdZOpoznieniem(String nazwaSlajdu, String language, ImageView imageView){
        ((MainActivity_) getActivity()).loadSlideDelayed(getActivity(), getSlidesFolder(), nazwaSlajdu, language, 1, imageView);
    }

    private void zaladujSlajdOdRazu(String nazwaSlajdu, String language, ImageView imageView){
        ((MainActivity_) getActivity()).loadSlide(getActivity(), getSlidesFolder(), nazwaSlajdu, language, 1, imageView);
    }

    /**
     * Runs 400 ms later on the main thread. A present drawable has its callback detached and its
     * bitmap recycled, which needs it to be a BitmapDrawable. The view is then emptied and
     * redrawn.
     */
    private void czyscObrazek(final int index){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if(mSlideIv.get(index).getDrawable() != null) {
                    Drawable drawable = mSlideIv.get(index).getDrawable();
                    drawable.setCallback(null);
                    ((BitmapDrawable) drawable).getBitmap().recycle();
                }
                mSlideIv.get(index).setImageDrawable(null);
                mSlideIv.get(index).invalidate();
            }
        }, 400);
    }


    /**
     * Tall images (intrinsic height greater than width, e.g. 1080x3000) sit inside their
     * ScrollView at wrap-content size with FIT_START, so they scroll vertically. Other images,
     * e.g. 1920x1080, take the ScrollView's place in the flipper and are stretched with FIT_XY.
     * Swaps reuse the same child index, keeping flipper positions aligned with the map keys.
     */
    void scaleProperly(ImageView imageView, ScrollView scrollView) {
        if (imageView.getDrawable() == null) {
            return;
        }

        if (imageView.getDrawable().getIntrinsicHeight() > imageView.getDrawable().getIntrinsicWidth()) {


            // The hierarchy is changed only if the ScrollView is not yet a flipper child. The
            // image leaves the flipper and enters the emptied ScrollView, which then takes the
            // image's old index.
            if(getVfPages().indexOfChild(scrollView) == -1) {
                scrollView.setEnabled(true);
                int position = getVfPages().indexOfChild(imageView);
                getVfPages().removeView(imageView);

                scrollView.removeAllViews();
                scrollView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                getVfPages().addView(scrollView, position);
            }

            imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_START);
            imageView.forceLayout();
            scrollView.setEnabled(true);
            // The ScrollView also reports to onTouch, so horizontal swipes over a tall slide still
            // switch pages.
            scrollView.setOnTouchListener(this);
        }
        //--------------------------------------------------------
        else {

                // Reverse swap, done only when the image is not already a direct flipper child; it
                // replaces the ScrollView at that index.
                if(getVfPages().indexOfChild(imageView) == -1) {
                    int position = getVfPages().indexOfChild(scrollView);
                    scrollView.removeView(imageView);
                    getVfPages().removeView(scrollView);
                    getVfPages().addView(imageView, position);

                }

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            scrollView.setEnabled(false);
            // A disabled wrapper no longer forwards touches here.
            scrollView.setOnTouchListener(null);
        }
        //---------------------------------------------------------------
    }
}
