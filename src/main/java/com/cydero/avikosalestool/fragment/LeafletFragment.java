/*
 * Shows one leaflet, named by tipName, as a set of image slides in a ViewFlipper and opens the
 * matching PDF. loadTipSlides counts the slide files in the language's leaflets folder and builds
 * one scroll view and image per slide. It has the activity load the first two images and scales
 * the first. It fills the slidesCount, mSlideIv and mScrolls state it shares with SlidingFragment.
 * ivOpenPdf hands the PDF to an external viewer and falls back to a store page when none is
 * installed.
 */
package com.cydero.avikosalestool.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import androidx.core.content.FileProvider;

import com.cydero.avikosalestool.MainActivity_;
import com.cydero.avikosalestool.srv.DataMgr;

import java.io.File;

public class LeafletFragment extends SlidingFragment {

    /**
     * Base name that identifies this leaflet's slide files and its PDF.
     */
    String tipName;

    ViewFlipper vfPages;


    @Override
    ViewFlipper getVfPages() {
        return vfPages;
    }

    /**
     * The PDF is expected at <language leaflets_pdf dir>/<tipName>.pdf.
     */
    void ivOpenPdf() {
        try {
            String language = DataMgr.getInstance().getLanguage(getActivity());
            File dir = DataMgr.getInstance().getLanguageStorageDir(getActivity(), "leaflets_pdf", language);
            File pdfFile = new File(dir.getAbsolutePath() + "/" + tipName + ".pdf");
            Intent i = new Intent(Intent.ACTION_VIEW);
            // The file is shared through the app's FileProvider authority with a one-time read
            // grant, and NO_HISTORY keeps the viewer off the back stack.
            i.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.cydero.avikosalestool.provider", pdfFile), "application/pdf");
            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setType("");
            browserIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.adobe.reader"));
            startActivity(browserIntent);
        }
    }

    void loadTipSlides() {
        language = DataMgr.getInstance().getLanguage(getActivity());
        File dir = DataMgr.getInstance().getLanguageStorageDir(getActivity(), "leaflets", language);
        File lista[] = dir.listFiles();

        // Counts files whose name before the first "___" equals tipName; for tipName "abc", files
        // "abc___000" and "abc___001" add 2.
        for (File l : lista) {
            String nm = l.getName().split("___")[0];
            if (nm.equals(tipName)) {
                slidesCount += 1;
            }
        }

        for (int a = 0; a < slidesCount; a++) {
            ScrollView sv = new ScrollView(getActivity());
            ViewFlipper.LayoutParams params = new ViewFlipper.LayoutParams(ViewFlipper.LayoutParams.MATCH_PARENT, ViewFlipper.LayoutParams.MATCH_PARENT);
            sv.setLayoutParams(params);

            ImageView iv = new ImageView(getActivity());

            iv.setLayoutParams(params);
            iv.setAdjustViewBounds(false);
            // The index is padded to three digits, so slide 7 is tagged "abc___007", matching the
            // stored file names.
            iv.setTag(tipName + "___" + String.format("%3s", a).replace(" ", "0"));
            sv.addView(iv);
            vfPages.addView(sv);
            // Only slides 0 and 1 get their image now; the rest are created empty.
            if (a < 2) {
                ((MainActivity_) getActivity()).loadSlide(getActivity(), "leaflets", iv.getTag().toString(), language,1, iv);
            }
            if (a == 0) {
                // Only the first slide is scaled here, since it is shown first.
                scaleProperly(iv,sv);
            }
            // Both maps are keyed by slide index for later lookups.
            mSlideIv.put(a, iv);
            mScrolls.put(a, sv);
        }
        vfPages.setDisplayedChild(0);
    }

    void registerTouch() {
        // Swipes on the flipper go to this fragment's touch handling.
        vfPages.setOnTouchListener(this);
    }

    @Override
    void resetTranslation(ImageView iv) {
        // Only the horizontal offset is cleared.
        iv.setTranslationX(0);
    }

    @Override
    void unlockSwype() {
        lockSwype = false;
    }

    @Override
    String getSlidesFolder() {
        return "leaflets";
    }
}
