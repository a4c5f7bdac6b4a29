/*
 * Adds to ConceptsFragment its layout, the gvKoncepty binding and the click wiring. onCreate
 * installs this fragment's notifier, registers it and restores the previous one. Once the view
 * exists, onViewChanged binds the grid, routes item clicks to gvKonceptyItemClicked with the
 * adapter's item for the tapped position, and runs initFonts and then setGridWithConcepts.
 */
package com.cydero.avikosalestool.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cydero.avikosalestool.R;
import com.cydero.avikosalestool.model.common.AvikoConcept;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConceptsFragment_
    extends ConceptsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in its own notifier makes the registration in init_ attach to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after it is destroyed, and for any id not found
        // in it.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // fragment_concepts is inflated only when the inherited onCreateView supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_concepts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the grid reference lets the destroyed view tree be collected. The adapter field
        // in ConceptsFragment is kept.
        gvKoncepty = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification runs only after super.onViewCreated, when contentView_ already holds
        // the view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ConceptsFragment_.FragmentBuilder_ builder() {
        return new ConceptsFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gvKoncepty = ((GridView) hasViews.internalFindViewById(R.id.gvKoncepty));
        // The null check protects only the listener setup.
        if (gvKoncepty!= null) {
            gvKoncepty.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The cast requires every adapter item to be an AvikoConcept. Any other item
                    // type throws ClassCastException on click.
                    gvKonceptyItemClicked(((AvikoConcept) parent.getAdapter().getItem(position)));
                }

            });
        }
        // Both methods run after binding. setGridWithConcepts dereferences gvKoncepty, so the layout
        // must contain that id.
        initFonts();
        setGridWithConcepts();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ConceptsFragment_.FragmentBuilder_, ConceptsFragment>
    {


        @Override
        public ConceptsFragment build() {
            // Building this subclass is what makes the grid binding and click wiring happen.
            ConceptsFragment_ fragment_ = new ConceptsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
