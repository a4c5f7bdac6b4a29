/*
 * Subclass of MainActivity that wires its lifecycle, views, intent extras and threading through
 * AndroidAnnotations api classes. onCreate runs init_ with this activity's notifier installed,
 * then inflates act_main. Inflating fires onViewChanged, which binds the view fields, attaches
 * click and text listeners and finally calls initViews, setSizes and
 * sprawdzUprawnieniaIOdpalUpdate. The overridden methods below it do nothing but reroute the
 * superclass body: UI work is posted to the main thread, some of it after a fixed delay, and
 * loading, sending and update work runs on BackgroundExecutor. IntentBuilder_ builds intents that
 * start this activity and can carry the runHome extra that injectExtras_ reads back.
 */
package com.cydero.avikosalestool;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.cydero.avikosalestool.model.common.AvikoConcept;
import com.cydero.avikosalestool.model.common.TransferPackageData;
import com.cydero.avikosalestool.srv.ActualDeviceData;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Extra key shared by IntentBuilder_.runHome, which writes it, and injectExtras_, which reads
     * it back into runHome; changing it on one side only would drop the flag.
     */
    public static final String RUN_HOME_EXTRA = "runHome";
    /**
     * Per-activity notifier: init_ registers this activity with it and each setContentView
     * override fires it, so onViewChanged runs every time content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store behind getBean and putBean, keyed by class, so at most one bean is held per class
     * and a second put for the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current static one, so the
        // registerOnViewChangedListener call in init_ lands on onViewChangedNotifier_; the old
        // notifier is kept so it can be restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so window flags, the no-title feature, drawables, the
        // connectivity manager and runHome are all set when the superclass body runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier right after creation, so listeners registered later
        // elsewhere do not attach to this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation goes through the override below, which fires onViewChanged and binds every
        // view field; those fields stay null until this line has run.
        setContentView(R.layout.act_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides T, so a view of the wrong type fails
        // with ClassCastException where the result is assigned, not here.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        favTabsBackground = ContextCompat.getDrawable(this, R.drawable.favourites_icon_background);
        searchTabsBackground = ContextCompat.getDrawable(this, R.drawable.search_icon_background);
        conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The fullscreen flag and requestWindowFeature are applied before setContentView is called
        // in onCreate; Android refuses to request window features once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Reads runHome from the launching intent, so the field is set before super.onCreate runs.
        injectExtras_();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies only after the superclass has set the content, so
        // onViewChanged rebinds fields and listeners to the new view tree whenever content is
        // replaced.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for starting this activity from a Context, a framework Fragment or a support
     * Fragment; chain runHome and a start call on the returned builder.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean was put under this exact class; a subclass or interface key
        // does not match.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are looked up by id; an id missing from the current layout leaves its field null,
        // and the null checks below then skip attaching that listener.
        etSearch = (EditText) hasViews.internalFindViewById(R.id.etSearch);
        lvProductsList = (SwipeListView) hasViews.internalFindViewById(R.id.lvProductsList);
        llFavSecions = (LinearLayout) hasViews.internalFindViewById(R.id.llFavSecions);
        bFavouritiesTab = (ImageView) hasViews.internalFindViewById(R.id.bFavouritiesTab);
        bSearchTab = (ImageView) hasViews.internalFindViewById(R.id.bSearchTab);
        bChangeFavouritiesSection1 = (ImageView) hasViews.internalFindViewById(R.id.bChangeFavouritiesSection1);
        bChangeFavouritiesSection2 = (ImageView) hasViews.internalFindViewById(R.id.bChangeFavouritiesSection2);
        bChangeFavouritiesSection3 = (ImageView) hasViews.internalFindViewById(R.id.bChangeFavouritiesSection3);
        slidingDrawer1 = (SlidingDrawer) hasViews.internalFindViewById(R.id.slidingDrawer1);
        // bCalculator and bTips take their declared field types through T, with no cast here.
        bCalculator = hasViews.internalFindViewById(R.id.bCalculator);
        bTips = hasViews.internalFindViewById(R.id.bTips);
        // The clear-search button gets no field; it is held locally only so its click listener can
        // be attached.
        View view_bClearSearch = hasViews.internalFindViewById(R.id.bClearSearch);
        if (bChangeFavouritiesSection1 != null) {
            bChangeFavouritiesSection1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.bChangeFavouritiesSection1();
                }
            });
        }
        if (bChangeFavouritiesSection2 != null) {
            bChangeFavouritiesSection2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.bChangeFavouritiesSection2();
                }
            });
        }
        if (bChangeFavouritiesSection3 != null) {
            bChangeFavouritiesSection3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.bChangeFavouritiesSection3();
                }
            });
        }
        if (bSearchTab != null) {
            bSearchTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.bSearchTab();
                }
            });
        }
        if (view_bClearSearch != null) {
            view_bClearSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.bClearSearch();
                }
            });
        }
        if (bFavouritiesTab != null) {
            bFavouritiesTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.bFavouritiesTab();
                }
            });
        }
        // etSearch is looked up again as a TextView to attach the watcher; only onTextChanged is
        // forwarded, and the before and after callbacks do nothing.
        TextView view_etSearch = (TextView) hasViews.internalFindViewById(R.id.etSearch);
        if (view_etSearch != null) {
            view_etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    MainActivity_.this.onTextChanged(s, start, before, count);
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
            });
        }
        // These calls come last, after every field and listener above is bound, so they can use
        // any of the views; run earlier, they would see null fields.
        initViews();
        setSizes();
        sprawdzUprawnieniaIOdpalUpdate();
    }

    private void injectExtras_() {
        // getExtras is null when the intent carries no extras at all; runHome then keeps its
        // current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(RUN_HOME_EXTRA)) {
                // The value is read as Serializable and cast to Boolean, which matches what
                // IntentBuilder_.runHome stores; a value of any other type under this key throws
                // ClassCastException.
                runHome = ((Boolean) extras_.getSerializable(RUN_HOME_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras here lets a replacement intent update runHome; extras that lack the
        // key leave the old value in place.
        injectExtras_();
    }

    @Override
    void updateLabelWithCount(final int countSend) {
        // Posts the superclass body to the main thread with no delay, so this may be called from
        // any thread; the caller does not wait for the body to run.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.updateLabelWithCount(countSend);
            }
        }
        , 0L);
    }

    @Override
    public void reloadProducts() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.reloadProducts();
            }
        }
        , 0L);
    }

    @Override
    public void showProductsBelt() {
        // Posted to the main thread like the other UI methods, but held back 1000 ms, so the belt
        // is shown about one second after the call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.showProductsBelt();
            }
        }
        , 1000L);
    }

    @Override
    public void setMenuItemsVisability() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.setMenuItemsVisability();
            }
        }
        , 0L);
    }

    @Override
    public void setActiveConcept(final AvikoConcept concept) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.setActiveConcept(concept);
            }
        }
        , 0L);
    }

    @Override
    void setImageResource(final int resourceID, final ImageView imgControl) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.setImageResource(resourceID, imgControl);
            }
        }
        , 0L);
    }

    @Override
    public void replaceWithResource(final ImageView imgToReplace, final int resourceId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.replaceWithResource(imgToReplace, resourceId);
            }
        }
        , 0L);
    }

    @Override
    public void loadSlideDelayed(final Context ctxMain, final String path, final String inspirationName, final String language, final int factor, final ImageView imgToLoad) {
        // The body waits 550 ms before running on the main thread; the arguments are captured as
        // finals and used unchanged at that time.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.loadSlideDelayed(ctxMain, path, inspirationName, language, factor, imgToLoad);
            }
        }
        , 550L);
    }

    @Override
    public void hidePhoto(final ImageView imgToReplace) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.hidePhoto(imgToReplace);
            }
        }
        , 0L);
    }

    @Override
    public void replaceImage(final ImageView imgToReplace, final Bitmap resourceId, final boolean showAnim) {
        // Both replaceImage overloads wait 200 ms before running on the main thread, so the
        // ImageView changes after that delay, not at the call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.replaceImage(imgToReplace, resourceId, showAnim);
            }
        }
        , 200L);
    }

    @Override
    public void replaceImage(final ImageView imgToReplace, final Bitmap resourceId, final boolean removeFromParent, final int animationTime) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.replaceImage(imgToReplace, resourceId, removeFromParent, animationTime);
            }
        }
        , 200L);
    }

    @Override
    void showApplicationUpdateRequest(final String localVersion, final String serverVersion) {
        // Posted like the other UI methods, so this can be called from code running on a
        // BackgroundExecutor thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.showApplicationUpdateRequest(localVersion, serverVersion);
            }
        }
        , 0L);
    }

    @Override
    void pokazBladAktualizacji() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.pokazBladAktualizacji();
            }
        }
        , 0L);
    }

    @Override
    void updateProgress(final int current, final int max, final String info) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.updateProgress(current, max, info);
            }
        }
        , 0L);
    }

    @Override
    public void askAboutUpdate(final TransferPackageData dataPackage, final ActualDeviceData actualDeviceData) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.askAboutUpdate(dataPackage, actualDeviceData);
            }
        }
        , 0L);
    }

    @Override
    public void goHome() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.goHome();
            }
        }
        , 0L);
    }

    @Override
    public void dismissProgress() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.dismissProgress();
            }
        }
        , 0L);
    }

    @Override
    public void showProgress(final String title, final String msg, final int id, final int max) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.showProgress(title, msg, id, max);
            }
        }
        , 0L);
    }

    @Override
    public void showToast(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.showToast(message);
            }
        }
        , 0L);
    }

    @Override
    public void tryToSendInsp() {
        // Runs the superclass body on a BackgroundExecutor thread with no delay and an empty id
        // and serial; the call returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MainActivity_.super.tryToSendInsp();
                } catch (Throwable e) {
                    // Any Throwable from the body goes to the default uncaught-exception handler
                    // on the worker thread, so failures reach the app's crash handling and are not
                    // lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadPhoto(final Context ctxMain, final String path, final String language, final int factor, final ImageView imgToLoad) {
        // Photo, inspiration-photo and packshot loading all run off the main thread with the same
        // error forwarding; only the ImageView reference is passed, and the superclass body
        // decides how it is updated.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MainActivity_.super.loadPhoto(ctxMain, path, language, factor, imgToLoad);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadInspirationPhoto(final Context ctx, final String path, final String lang, final int scale, final ImageView imageView) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MainActivity_.super.loadInspirationPhoto(ctx, path, lang, scale, imageView);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadPackshot(final Context ctxMain, final String path, final String language, final int factor, final ImageView imgToLoad) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MainActivity_.super.loadPackshot(ctxMain, path, language, factor, imgToLoad);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void checkUpdate(final boolean hasWifi) {
        // checkUpdate is the only background task with a delay: it starts 300 ms after the call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 300L, "") {
            @Override
            public void execute() {
                try {
                    MainActivity_.super.checkUpdate(hasWifi);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void update(final TransferPackageData dataPackage, final ActualDeviceData actualDeviceData) {
        // The update itself runs on a background thread with the same error forwarding as the
        // loaders.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MainActivity_.super.update(dataPackage, actualDeviceData);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Intent builder for this activity; it holds at most one source fragment, which startForResult
     * prefers over the plain context.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<MainActivity_.IntentBuilder_> {
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder context; a fragment that is not yet
            // attached yields a null activity here.
            super(fragment.getActivity(), MainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment first, then framework fragment, then an Activity
            // context, so the result returns to whichever of them started it. The support-fragment
            // branch does not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so this path
                        // starts the activity plainly and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so follow-up actions can be chained against the builder's context.
            return new PostActivityStarter(context);
        }

        public MainActivity_.IntentBuilder_ runHome(Boolean runHome) {
            // Stores the flag under RUN_HOME_EXTRA; injectExtras_ reads it back when the activity
            // is created or its intent is replaced.
            return ((MainActivity_.IntentBuilder_) super.extra(RUN_HOME_EXTRA, runHome));
        }
    }
}
