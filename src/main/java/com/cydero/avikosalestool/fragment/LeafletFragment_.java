/*
 * Wraps LeafletFragment so its views, click handler and arguments are wired without code in the
 * parent. During onCreate it installs its own view-change notifier, registers itself and copies
 * the tipName argument. When the view exists, it binds vfPages, hooks the ivOpenPdf click, and
 * then calls loadTipSlides and registerTouch. resetTranslation and unlockSwype run the parent's
 * logic after a 600 ms delay, on the UI thread and on a background executor respectively. The
 * static builder puts tipName into the arguments bundle.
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

public final class LeafletFragment_
    extends LeafletFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String TIP_NAME_ARG = "tipName";
    /**
     * Per-instance notifier; it collects the listeners registered while this fragment's onCreate
     * runs and fires them from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store for getBean/putBean; getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier, so the registration in init_ lands on
        // this fragment's notifier; restoring the previous one afterwards keeps later
        // registrations out of it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView. The cast is unchecked, so a
        // wrong view type only fails where the caller uses the result.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The parent's view wins; fragment_leaflet is inflated only when the parent returns null,
        // with attachToRoot false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_leaflet, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references keeps the destroyed view hierarchy from being held while the
        // fragment itself lives on; onViewChanged rebinds them for the next view.
        contentView_ = null;
        vfPages = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Must happen during onCreate so the notifyViewChanged call in onViewCreated reaches
        // onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LeafletFragment_.FragmentBuilder_ builder() {
        return new LeafletFragment_.FragmentBuilder_();
    }

    public<T extends Object> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public<T extends Object> void putBean(Class<T> beanClass, T object) {
        beans_.put(beanClass, object);
    }

    public void onViewChanged(HasViews hasViews) {
        // vfPages is null if the layout lacks that id.
        vfPages = ((ViewFlipper) hasViews.internalFindViewById(R.id.vfPages));
        View view_ivOpenPdf = hasViews.internalFindViewById(R.id.ivOpenPdf);
        if (view_ivOpenPdf!= null) {
            view_ivOpenPdf.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ivOpenPdf();
                }

            }
            );
        }
        // Runs after vfPages is bound and after onCreate has set tipName from the arguments.
        loadTipSlides();
        registerTouch();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // tipName keeps its existing value when there are no arguments or no tipName key.
            if (args.containsKey(TIP_NAME_ARG)) {
                tipName = args.getString(TIP_NAME_ARG);
            }
        }
    }

    @Override
    void resetTranslation(final ImageView iv) {
        // Posts the parent's resetTranslation to the main thread 600 ms later; this override
        // returns at once.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LeafletFragment_.super.resetTranslation(iv);
            }

        }
        , 600L);
    }

    @Override
    void unlockSwype() {
        // The parent's unlockSwype runs on a background thread after a 600 ms delay. Any Throwable
        // is passed to the default uncaught-exception handler rather than being lost inside the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 600L, "") {


            @Override
            public void execute() {
                try {
                    LeafletFragment_.super.unlockSwype();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LeafletFragment_.FragmentBuilder_ , LeafletFragment>
    {


        @Override
        public LeafletFragment build() {
            LeafletFragment_ fragment_ = new LeafletFragment_();
            // Each build creates a new fragment carrying the bundle filled by earlier tipName
            // calls.
            fragment_.setArguments(args);
            return fragment_;
        }

        public LeafletFragment_.FragmentBuilder_ tipName(String tipName) {
            args.putString(TIP_NAME_ARG, tipName);
            return this;
        }

    }

}
