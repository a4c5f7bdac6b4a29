/*
 * Subclass of TipFragment that reads the tipName argument during onCreate and inflates
 * fragment_tip. Once the view exists, it binds vfPages and runs loadTipSlides and then
 * registerTouch. It also defers the two swipe hooks by 600 ms: the drag reset runs on the UI
 * thread and the lock release as a background task, so lockSwype stays set for about that long
 * after each page change.
 */
package com.cydero.avikosalestool.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.cydero.avikosalestool.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TipFragment_
    extends TipFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument key for tipName; the builder's tipName() writes the same literal.
     */
    public final static String TIP_NAME_ARG = "tipName";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier only for the length of onCreate, then restores the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_tip, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        vfPages = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read in onCreate, before onViewChanged, so tipName is set by the time
        // loadTipSlides reads it.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After super.onViewCreated, so onViewChanged finds views in the inflated layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TipFragment_.FragmentBuilder_ builder() {
        return new TipFragment_.FragmentBuilder_();
    }

    private Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public <T extends Object> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T extends Object> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // vfPages must be bound before loadTipSlides adds pages to it, and the pages must exist
        // before touches are routed.
        vfPages = ((ViewFlipper) hasViews.internalFindViewById(R.id.vfPages));
        loadTipSlides();
        registerTouch();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no bundle or no key, tipName stays null.
        if (args_!= null) {
            if (args_.containsKey(TIP_NAME_ARG)) {
                tipName = args_.getString(TIP_NAME_ARG);
            }
        }
    }

    @Override
    void resetTranslation(ImageView iv) {
        // Resets the outgoing slide's offset on the UI thread 600 ms later instead of at once.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TipFragment_.super.resetTranslation(iv);
            }
        }, 600L);
    }

    @Override
    void unlockSwype() {
        // Clears the lock in a background task after a 600 ms delay.
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 600L, "") {
            @Override
            public void execute() {
                try {
                    TipFragment_.super.unlockSwype();
                } catch (Throwable e) {
                    // Any exception is handed to the default uncaught handler instead of staying
                    // inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        ;
        BackgroundExecutor.execute(task_);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TipFragment_.FragmentBuilder_, TipFragment>
    {


        @Override
        public TipFragment build() {
            // Builds the subclass so argument injection and view binding happen; args holds what
            // the builder methods put.
            TipFragment_ fragment_ = new TipFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the tip name under the key injectFragmentArguments_ reads and returns the builder
         * for chaining.
         */
        public TipFragment_.FragmentBuilder_ tipName(String tipName) {
            args.putString("tipName", tipName);
            return this;
        }

    }

}
