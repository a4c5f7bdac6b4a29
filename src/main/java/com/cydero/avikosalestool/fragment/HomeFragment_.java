/*
 * Wires HomeFragment to its layout, its views and its threads through the AndroidAnnotations API.
 * onCreate registers this fragment with its own view-change notifier. onCreateView inflates
 * fragment_home, and onViewCreated fires that notifier, so onViewChanged finds the views, attaches
 * the click handlers and then calls setFonts and setInspCountToSend. The overridden UI methods
 * post their parent versions to the main thread. The account check is sent to a background
 * executor. onDestroyView drops every view reference until the next view is created.
 */
package com.cydero.avikosalestool.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

public final class HomeFragment_
    extends HomeFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; it receives the registration made in init_ and later calls
     * onViewChanged on this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Storage for BeanHolder, one bean per class key; putting a second bean for the same class
     * replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as the current one so that init_ registers with it,
        // then restores the previous one so other components are not affected; init_ runs before
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent class takes precedence; fragment_home is inflated only
        // when it is null, not attached, because the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears every bound field so the destroyed hierarchy is not held; they stay null until
        // onViewChanged binds the next view.
        super.onDestroyView();
        contentView_ = null;
        etUserName = null;
        tvUnderLogo = null;
        tvVersionDate = null;
        tvVersionUpdate = null;
        tvWaitingForSending = null;
        bEN = null;
        bPL = null;
        bHU = null;
        bRO = null;
        bRU = null;
        bCZ = null;
        bDA = null;
        bZH = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes this fragment as the HasViews source, which triggers onViewChanged below.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HomeFragment_.FragmentBuilder_ builder() {
        return new HomeFragment_.FragmentBuilder_();
    }

    @Override
    public<T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the current content view; an id missing from the layout
        // leaves that field null.
        etUserName = ((EditText) hasViews.internalFindViewById(R.id.etUserName));
        tvUnderLogo = ((TextView) hasViews.internalFindViewById(R.id.tvUnderLogo));
        tvVersionDate = ((TextView) hasViews.internalFindViewById(R.id.tvVersionDate));
        tvVersionUpdate = ((TextView) hasViews.internalFindViewById(R.id.tvVersionUpdate));
        tvWaitingForSending = ((TextView) hasViews.internalFindViewById(R.id.tvWaitingForSending));
        bEN = ((ImageView) hasViews.internalFindViewById(R.id.bEN));
        bPL = ((ImageView) hasViews.internalFindViewById(R.id.bPL));
        bHU = ((ImageView) hasViews.internalFindViewById(R.id.bHU));
        bRO = ((ImageView) hasViews.internalFindViewById(R.id.bRO));
        bRU = ((ImageView) hasViews.internalFindViewById(R.id.bRU));
        bCZ = ((ImageView) hasViews.internalFindViewById(R.id.bCZ));
        bDA = ((ImageView) hasViews.internalFindViewById(R.id.bDA));
        bZH = ((ImageView) hasViews.internalFindViewById(R.id.bZH));
        {
            View view = hasViews.internalFindViewById(R.id.bCydero);
            View view_bWyloguj = hasViews.internalFindViewById(R.id.bWyloguj);
            // Listeners are attached only to views that exist, and each just calls the matching
            // HomeFragment method.
            if (tvVersionUpdate!= null) {
                tvVersionUpdate.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HomeFragment_.this.tvVersionUpdate();
                    }

                });
            }
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HomeFragment_.this.bCydero();

                    }

                });
            }
            if (view_bWyloguj!= null) {
                view_bWyloguj.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HomeFragment_.this.bWyloguj();
                    }

                });
            }
            if (tvWaitingForSending!= null) {
                tvWaitingForSending.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        HomeFragment_.this.tvWaitingForSending();
                    }

                });
            }
        }
        // Runs only after every field above is bound, because setFonts reads them all; the
        // pending-send count is shown last.
        setFonts();
        setInspCountToSend();
    }

    @Override
    void bWyloguj() {
        // Runs the parent logout on the main thread with no delay, so it can be triggered from the
        // background account-check callback.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeFragment_.super.bWyloguj();
            }
        }, 0);
    }

    @Override
    public void setWaitingIconOnSending() {
        // The same main-thread posting is used for the icon change.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeFragment_.super.setWaitingIconOnSending();
            }
        }, 0);
    }

    @Override
    public void updateTipsSize(final int size) {
        // size is final so the posted task can capture the count.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeFragment_.super.updateTipsSize(size);
            }
        }, 0);
    }

    @Override
    public void setLabels() {
        // The labels are set on the main thread; an empty id is passed for the task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeFragment_.super.setLabels();
            }
        }, 0);
    }

    @Override
    void sprawdzAktywnoscKonta() {
        // The parent check runs on a background thread, and any Throwable is handed to the default
        // uncaught-exception handler instead of being dropped.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    HomeFragment_.super.sprawdzAktywnoscKonta();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<HomeFragment_.FragmentBuilder_, HomeFragment>
    {


        @Override
        public HomeFragment build() {
            // Creates the subclass with whatever arguments the builder collected; this builder
            // adds no setters of its own.
            HomeFragment_ fragment_ = new HomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
