/*
 * Lists every concept held by DataMgr in a grid ordered by idx, and hides the grid when there are
 * none. Tapping a concept builds a ConceptFragment for it and asks the activity to show it in
 * place of this list.
 */
package com.cydero.avikosalestool.fragment;

import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.cydero.avikosalestool.MainActivity;
import com.cydero.avikosalestool.R;
import com.cydero.avikosalestool.adapter.ConcentsListViewAdapter;
import com.cydero.avikosalestool.model.common.AvikoConcept;
import com.cydero.avikosalestool.srv.DataMgr;

import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

public class ConceptsFragment
    extends Fragment
{

    @ViewById(resName = "gvKoncepty")
    GridView gvKoncepty;
    /**
     * Built once per fragment instance. When the view is recreated, the existing adapter and its
     * sorted list are reattached instead of being reloaded.
     */
    private ConcentsListViewAdapter conceptsAdapter;

    @AfterViews
    void initFonts(){
    }

    @AfterViews
    void setGridWithConcepts(){
        List<AvikoConcept> concepts = DataMgr.getInstance().getConcepts();
        System.out.println("Mam "+concepts.size()+" konceptów");
        // An empty list hides the grid entirely, but an adapter is still created and attached
        // below.
        if(concepts.size() == 0)
            gvKoncepty.setVisibility(View.GONE);
        else
            gvKoncepty.setVisibility(View.VISIBLE);
        if(conceptsAdapter==null) {
            // Integer.compare orders by idx without the overflow a subtraction could cause.
            // Concepts with idx 3, 1, 2 come out as 1, 2, 3.
            Collections.sort(concepts, (concept1, concept2) -> Integer.compare(concept1.getIdx(),concept2.getIdx()));
            conceptsAdapter = new ConcentsListViewAdapter(getActivity(), concepts);
        }
        gvKoncepty.setAdapter(conceptsAdapter);
    }

    /**
     * The subclass calls this with the adapter item at the tapped position.
     */
    @ItemClick(R.id.gvKoncepty)
    public void gvKonceptyItemClicked(AvikoConcept concept){
        // The concept travels as an argument, so a fragment the system recreates still has it.
        ConceptFragment conceptFragment = ConceptFragment_.builder().concept(concept).build();
        ((MainActivity)getActivity()).changeInsideFragment(conceptFragment);
    }
}
