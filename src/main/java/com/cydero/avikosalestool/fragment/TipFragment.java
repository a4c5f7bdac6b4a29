/*
 * Tip slideshow on top of SlidingFragment. loadTipSlides builds one ScrollView-wrapped ImageView
 * per slide file of the current tip, loads the first two and scales the first, and registerTouch
 * then sends flipper touches to the shared swipe handler. The two hooks reset the drag offset and
 * clear the swipe lock immediately.
 */
package com.cydero.avikosalestool.fragment;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import com.cydero.avikosalestool.MainActivity_;
import com.cydero.avikosalestool.srv.DataMgr;

import java.io.File;

public class TipFragment extends SlidingFragment {

    /**
     * Prefix matched against slide file names; must be set before loadTipSlides runs.
     */
    String tipName;

    ViewFlipper vfPages;

    @Override
    ViewFlipper getVfPages() {
        return vfPages;
    }

    void loadTipSlides(){

        language = DataMgr.getInstance().getLanguage(getActivity());

        File tipFolder = DataMgr.getInstance().getLanguageStorageDir(getActivity(), "tips", language);
        File[] files = tipFolder.listFiles();

        // Counts files whose name before the first "___" equals tipName; for tip "x", files
        // "x___000.png" and "x___001.png" add 2.
        for(File file : files){
            String[] splittedFileName = file.getName().split("___");
            if(splittedFileName[0].equals(tipName)){
                slidesCount++;
            }
        }

        for (int i = 0; i < slidesCount; i++) {

            ScrollView scrollView = new ScrollView(getActivity());

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            scrollView.setLayoutParams(layoutParams);

            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(layoutParams);
            imageView.setAdjustViewBounds(true);

            // %3s left-pads with spaces, which are then turned into zeros, so i=7 gives
            // tipName___007.
            imageView.setTag(tipName + "___" + String.format("%3s", i).replace(" ", "0"));  //nazwa tip slajdu + ___ + numer slajdu uzupelniony zerami do 3 cyfr, np. 001

            scrollView.addView(imageView);
            vfPages.addView(scrollView);

            // Only the first two slides are loaded up front; later ones are loaded as swipes come
            // near them.
            if(i < 2) {
                ((MainActivity_) getActivity()).loadSlide(getActivity(), getSlidesFolder(), imageView.getTag().toString(), language, 1, imageView); //Type = 1
            }
            if(i == 0){
                // Only the displayed first slide is scaled now; onTouch scales each slide as it
                // comes in.
                scaleProperly(imageView, scrollView);
            }
            // Keys equal the flipper index at which each wrapper was added.
            mSlideIv.put(i, imageView);
            mScrolls.put(i, scrollView);
        }
        vfPages.setDisplayedChild(0);
    }

    @Override
    String getSlidesFolder() {
        return "tips";
    }

    void registerTouch(){
        vfPages.setOnTouchListener(this);
    }

    @Override
    void resetTranslation(ImageView iv) {
        iv.setTranslationX(0);
    }

    @Override
    void unlockSwype() {
            lockSwype = false;
    }
}
