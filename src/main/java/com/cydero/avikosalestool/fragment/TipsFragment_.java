/*
 * Subclass of TipsFragment that binds its views and listeners. onCreate registers the fragment
 * with its own OnViewChangedNotifier, and onCreateView inflates fragment_tips and keeps the root
 * view. onViewCreated then fires the notifier, so onViewChanged looks up each view, attaches the
 * item-click handlers, applies the fonts and fills the grids. onDestroyView clears the root and
 * the view fields, so lookups return null until a new view exists. A builder creates instances
 * with arguments, and a map keyed by class stores beans.
 */
package com.cydero.avikosalestool.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydero.avikosalestool.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TipsFragment_
    extends TipsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is made current only while init_ runs, so the registration in
        // init_ lands on it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is only
        // set between those two calls.
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return ((T) view.findViewById(id));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent class takes precedence; the layout is inflated only when
        // the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_tips, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view hierarchy be released; onViewChanged
        // binds them again when a new view is created.
        contentView_ = null;
        gvTips = null;
        gvFlyer = null;
        rlNoTips = null;
        tvEmptyTipsLabel = null;
        tvFlyer = null;
        tvTips = null;
        llLeaflets = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged after super, while contentView_ is already set, so the view lookups
        // can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TipsFragment_.FragmentBuilder_ builder() {
        return new TipsFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never stored.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gvTips = ((GridView) hasViews.internalFindViewById(R.id.gvTips));
        gvFlyer = ((GridView) hasViews.internalFindViewById(R.id.gvFlyer));
        rlNoTips = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlNoTips));
        tvEmptyTipsLabel = ((TextView) hasViews.internalFindViewById(R.id.tvEmptyTipsLabel));
        tvFlyer = ((TextView) hasViews.internalFindViewById(R.id.tvFlyer));
        tvTips = ((TextView) hasViews.internalFindViewById(R.id.tvTips));
        llLeaflets = ((LinearLayout) hasViews.internalFindViewById(R.id.llLeaflets));
        // A listener is attached only if the layout contains the grid. Each click passes the
        // adapter's item at the clicked position, cast to File, to the matching handler.
        if (gvTips!= null) {
            gvTips.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    gvTipsItemClicked(((File) parent.getAdapter().getItem(position)));
                }
            });
        }
        if (gvFlyer!= null) {
            gvFlyer.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    gvFlyerItemClicked(((File) parent.getAdapter().getItem(position)));
                }
            });
        }
        // Fonts and grid content are set last, after every view field is bound, because both steps
        // read those fields.
        initFonts();
        setGridWithTips();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TipsFragment_.FragmentBuilder_, TipsFragment>
    {


        @Override
        public TipsFragment build() {
            // Returns the subclass, so that the view binding above runs; args holds whatever the
            // builder collected.
            TipsFragment_ fragment_ = new TipsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
