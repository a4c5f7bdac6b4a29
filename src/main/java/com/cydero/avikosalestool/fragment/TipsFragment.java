/*
 * Shows two grids of files from the current language's storage, one from the "tips" folder and one
 * from the "leaflets" folder. Each grid keeps one file per name prefix and orders the files by
 * positions taken from the current data package. setGridWithTips builds both lists, their
 * adapters, and the visibility of the grids and of the empty-state layout. It needs the view
 * fields to be bound first; the subclass binds them, then calls initFonts and then
 * setGridWithTips. Clicking a grid item opens a detail fragment named after the clicked file's
 * prefix, through the host activity.
 */
package com.cydero.avikosalestool.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydero.avikosalestool.MainActivity;
import com.cydero.avikosalestool.MainActivity_;
import com.cydero.avikosalestool.adapter.TipsGridViewAdapter;
import com.cydero.avikosalestool.model.common.TransferPackageData;
import com.cydero.avikosalestool.srv.DataMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TipsFragment extends Fragment {
    GridView gvTips;
    GridView gvFlyer;
    RelativeLayout rlNoTips;
    TextView tvEmptyTipsLabel;
    TextView tvFlyer;
    TextView tvTips;
    LinearLayout llLeaflets;

    private TipsGridViewAdapter tipsAdapter;
    private TipsGridViewAdapter leafletsAdapter;

    /**
     * The host activity must be a MainActivity_, because each label takes its typeface from that
     * class.
     */
    void initFonts(){
        this.tvEmptyTipsLabel.setTypeface(((MainActivity_)getActivity()).getTfTitilium());
        this.tvFlyer.setTypeface(((MainActivity_) getActivity()).getTfTitilium());
        this.tvTips.setTypeface(((MainActivity_) getActivity()).getTfTitilium());
    }

    void setGridWithTips(){
        File[] tFiles = DataMgr.getInstance().getLanguageStorageDir(getActivity(),"tips", DataMgr.getInstance().getLanguage(getActivity()) ).listFiles();
        // One entry per tip name (the part before "___")
        Map<String, File> uniqueTipsMap = new HashMap<String, File>();
        // A null listing is treated as empty. Only names containing "000" are kept: for example
        // "pizza___000.png" is stored under the key "pizza". If two kept files share a prefix, the
        // one listed later replaces the earlier one.
        for (File tUnparse : tFiles == null ? new File[0] : tFiles) {
            if (tUnparse.getName().contains("000")) {
                uniqueTipsMap.put(tUnparse.getName().split("___")[0], tUnparse);
            }
        }
        boolean showEmptyLabel;
        if (uniqueTipsMap.size()==0) {
            this.gvTips.setVisibility(View.GONE);
            showEmptyLabel = true;
        } else {
            this.gvTips.setVisibility(View.VISIBLE);
            showEmptyLabel = false;
        }

        List<File> uniqueTips = new ArrayList<File>(uniqueTipsMap.values());

        // The positions for both grids come from the data package chosen by getDataLanguage, while
        // the folders are chosen by getLanguage.
        TransferPackageData singleToPackage=DataMgr.getInstance().getActualData(getContext()).getActualData().get(DataMgr.getInstance().getDataLanguage(getActivity()));
        // The tips list is sorted and wrapped only when no adapter exists yet. Later calls
        // reattach the first adapter, so the list built in this call is not used.
        if (tipsAdapter == null){
            Collections.sort(uniqueTips,getComparator(singleToPackage.getTipsOrders()));
            this.tipsAdapter = new TipsGridViewAdapter(getActivity(), uniqueTips);
            this.tipsAdapter.setFolderName("tips");
        }
        this.gvTips.setAdapter(tipsAdapter);


        File[] lFiles = DataMgr.getInstance().getLanguageStorageDir(getActivity(),"leaflets", DataMgr.getInstance().getLanguage(getActivity()) ).listFiles();
        Map<String, File> lUniqueTipsMap = new HashMap<String, File>();
        for (File tUnparse : lFiles == null ? new File[0] : lFiles) {
            if (tUnparse.getName().contains("000")) {
                lUniqueTipsMap.put(tUnparse.getName().split("___")[0], tUnparse);
            }
        }
        List<File> lUniqueTips = new ArrayList<File>(lUniqueTipsMap.values());
        // Unlike the tips list, this list is sorted on every call, but it reaches the grid only
        // when the adapter is created just below.
        Collections.sort(lUniqueTips,getComparator(singleToPackage.getLeafletsOrders()));
        if (leafletsAdapter == null){
            leafletsAdapter = new TipsGridViewAdapter(getActivity(), lUniqueTips);
            this.leafletsAdapter.setFolderName("leaflets");
        }

        this.gvFlyer.setAdapter(leafletsAdapter);

        // The empty-state layout is shown only when both folders gave nothing, and it is hidden
        // whenever leaflets exist.
        if (lUniqueTipsMap.size() == 0) {
            this.gvFlyer.setVisibility(View.GONE);
            if (showEmptyLabel)
                this.rlNoTips.setVisibility(View.VISIBLE);
        } else {
            this.gvFlyer.setVisibility(View.VISIBLE);
            this.rlNoTips.setVisibility(View.GONE);
        }
    }

    // Orders by the configured position, falling back to the file name
    private Comparator<File> getComparator(final Map<String, Integer> orders) {
        return new Comparator<File>() {
            public int compare(File f1, File f2) {
                // Order keys are whole file names, including the "___" suffix. A file with a
                // position comes before one without; two files without are compared by name.
                Integer i1 = orders.get(f1.getName());
                Integer i2 = orders.get(f2.getName());
                if (i1 != null && i2 != null){
                    return i1.compareTo(i2);
                }
                if (i1 != null || i2 != null){
                    return i1 != null ? -1 : 1;
                }
                // For example, with orders {"b___x": 1, "a___x": 2} the result is b___x, a___x,
                // and then c___x and d___x by name.
                return f1.getName().compareTo(f2.getName());
            }
        };
    }

    /**
     * Passes the part of the name before "___" as the tip name, and needs the host activity to be
     * a MainActivity.
     */
    public void gvTipsItemClicked (File fileClicked) {
        TipFragment_ tf = new TipFragment_();
        tf.tipName = fileClicked.getName().split("___")[0];
        ((MainActivity) getActivity()).changeInsideFragment(tf);
    }

    /**
     * Works like gvTipsItemClicked but opens a LeafletFragment_.
     */
    public void gvFlyerItemClicked (File fileClicked) {
        LeafletFragment_ lf = new LeafletFragment_();
        lf.tipName = fileClicked.getName().split("___")[0];
        ((MainActivity) getActivity()).changeInsideFragment(lf);
    }
}
