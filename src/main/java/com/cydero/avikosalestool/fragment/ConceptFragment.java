/*
 * Shows one concept's slides as pages of a ViewFlipper, with one image inside its own ScrollView
 * per page. After the views are bound, it counts the files in the language's "concepts" storage
 * folder whose name begins with the concept id followed by "___". It then builds that many pages,
 * tags each image with its slide name and asks the activity to load the first two. Swiping is
 * handled by SlidingFragment using the flipper, folder name and delayed reset methods supplied
 * here.
 */
package com.cydero.avikosalestool.fragment;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import com.cydero.avikosalestool.MainActivity_;
import com.cydero.avikosalestool.model.common.AvikoConcept;
import com.cydero.avikosalestool.srv.DataMgr;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

public class ConceptFragment
    extends SlidingFragment
{
    /**
     * Stays null unless the subclass copies it from the arguments. When it is null,
     * loadConceptSlides returns without building any page.
     */
    AvikoConcept concept;

    @ViewById(resName = "vfPages")
    ViewFlipper vfPages;

    @Override
    ViewFlipper getVfPages() {
        return vfPages;
    }

    @AfterViews
    void loadConceptSlides() {
        if(concept == null)
            return;
        language = DataMgr.getInstance().getLanguage(getActivity());
        // The name is matched on the part before the first "___". For concept id 7, a file whose
        // name starts with "7___" counts, but "70___000" does not, because its prefix is "70".
        for(File f : DataMgr.getInstance().getLanguageStorageDir(getActivity(), "concepts", this.language).listFiles())
            if (concept.getId().toString().equals(f.getName().split("___")[0]))
                slidesCount++;

        for (int i=0 ; i<slidesCount ; i++) {
            ScrollView sv = new ScrollView(getActivity());
            // The same params object is assigned to the image view below, so the MATCH_PARENT
            // sizes set next apply to the scroll view too.
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sv.setLayoutParams(flp);
            ImageView iv = new ImageView(getActivity());
            flp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            flp.height= FrameLayout.LayoutParams.MATCH_PARENT;
            iv.setLayoutParams(flp);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // The index is padded to three digits. For i = 5, String.format gives "  5" and the
            // replace gives "005", so the tag is "7___005" for concept 7.
            iv.setTag(concept.getId()+"___"+String.format("%3s", i).replace(" ", "0"));
            sv.addView(iv);
            vfPages.addView(sv);

            // Only pages 0 and 1 get an image loaded here. The other pages exist with empty image
            // views.
            if (i < 2)
                ((MainActivity_)getActivity()).loadSlide(getActivity(), getSlidesFolder(), iv.getTag().toString(), language, 1, iv);

            if (i == 0)
                scaleProperly(iv, sv);

            // Both maps use the page index as key, so index i refers to the same page in vfPages,
            // mSlideIv and mScrolls.
            mSlideIv.put(i, iv);
            mScrolls.put(i, sv);
        }
        vfPages.setDisplayedChild(0);
        // With no matching files, no page is built and the activity switches back to the concept
        // list.
        if(mSlideIv.size() == 0)
            ((MainActivity_)getActivity()).changeInsideFragment(new ConceptsFragment_());
    }

    @AfterViews
    void registerTouch() {
        vfPages.setOnTouchListener(this);
    }

    @Override
    public void onDetach() {
        // vfPages is null once the view has been destroyed, so the cleanup runs only while the
        // flipper still exists.
        if (vfPages != null) {
            vfPages.removeAllViews();
            vfPages.setOnTouchListener(null);
            vfPages.stopFlipping();
        }
        super.onDetach();
    }

    /**
     * The annotations ask for this to run on the UI thread 600 ms after the call. The subclass
     * override performs that delay.
     */
    @UiThread(delay = 600)
    @Override
    void resetTranslation(ImageView iv){
        iv.setTranslationX(0.0F);
    }

    @Background(delay = 600)
    @Override
    void unlockSwype(){
        // Runs in the background 600 ms after the call and clears the inherited swipe lock.
        lockSwype = false;
    }

    @Override
    String getSlidesFolder() {
        return "concepts";
    }
}
