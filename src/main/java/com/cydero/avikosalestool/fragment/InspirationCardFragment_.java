/*
 * Wires InspirationCardFragment to the inspiration_card layout through the AndroidAnnotations API.
 * During onCreate, init_ first copies a Product from the fragment arguments into choosenProduct,
 * then registers for view changes, then registers with the host activity for product updates. Once
 * the view exists, onViewChanged calls prepareLayout, which fills product data only when a product
 * is set. FragmentBuilder_ stores the product as a Serializable under CHOOSEN_PRODUCT_ARG.
 */
package com.cydero.avikosalestool.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydero.avikosalestool.R;
import com.cydero.avikosalestool.model.common.Product;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InspirationCardFragment_
    extends InspirationCardFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;
    /**
     * Argument key shared by the builder setter and injectFragmentArguments_.
     */
    public final static String CHOOSEN_PRODUCT_ARG = "choosenProduct";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs while this instance's notifier is installed, so the view-change registration in
        // init_ lands on it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after it is destroyed.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating inspiration_card, not attached, when the parent class
            // supplies no view.
            contentView_ = inflater.inflate(R.layout.inspiration_card, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the content view is dropped; this fragment keeps no view fields of its own.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Arguments are read first, so a product passed in is already set before the fragment
        // registers with the activity and before the layout is prepared.
        injectFragmentArguments_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs the fragment already attached to a MainActivity, which holds during onCreate.
        registerForProductChanges();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InspirationCardFragment_.FragmentBuilder_ builder() {
        return new InspirationCardFragment_.FragmentBuilder_();
    }

    @Override
    public<T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(CHOOSEN_PRODUCT_ARG)) {
                // A bundle without the key leaves choosenProduct null, and prepareLayout then does
                // nothing.
                choosenProduct = ((Product) args_.getSerializable(CHOOSEN_PRODUCT_ARG));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout is filled from the product each time a new view is created.
        prepareLayout();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<InspirationCardFragment_.FragmentBuilder_, InspirationCardFragment>
    {


        @Override
        public InspirationCardFragment build() {
            InspirationCardFragment_ fragment_ = new InspirationCardFragment_();
            // The product argument, if one was set, travels in args and is read back in
            // injectFragmentArguments_.
            fragment_.setArguments(args);
            return fragment_;
        }

        public InspirationCardFragment_.FragmentBuilder_ choosenProduct(Product choosenProduct) {
            // Returns the builder so calls can be chained before build().
            args.putSerializable(CHOOSEN_PRODUCT_ARG, choosenProduct);
            return this;
        }

    }

}
