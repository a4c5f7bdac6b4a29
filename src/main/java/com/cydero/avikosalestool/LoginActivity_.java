/*
 * Extends LoginActivity to add view binding, click listeners, intent-extra injection, thread
 * hand-offs and an intent builder. onCreate installs this instance's OnViewChangedNotifier while
 * init_ registers the activity as a listener, sets the window flags and injects extras. It then
 * restores the previous notifier and sets the layout. Each setContentView overload notifies the
 * listener, so onViewChanged looks up the views, attaches the click handlers and finally calls
 * setFonts, which depends on rodzajInfo having been injected earlier. tvZaloguj is moved to a
 * background executor, while wyswietlBlad and przejdzDoGlownegoEkranu are posted to the UI thread.
 */
package com.cydero.avikosalestool;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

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

public final class LoginActivity_ extends LoginActivity implements BeanHolder, HasViews, OnViewChangedListener {

    public static final String RODZAJ_INFO_EXTRA = "rodzajInfo";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds beans keyed by class for BeanHolder. getBean returns null for a class that was never
     * put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle bundle) {
        // The swap covers only init_ and super.onCreate. This makes the registration in init_ land
        // in this instance's notifier, and the outer notifier is back in place before the layout
        // is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate and setContentView, because requestWindowFeature must be
        // called before any content is set.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content triggers notifyViewChanged, which runs onViewChanged and binds the
        // fields.
        setContentView(R.layout.act_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast means a wrong view type surfaces as a ClassCastException where the
        // caller assigns the result.
        return (T) findViewById(id);
    }

    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        injectExtras_();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    public static LoginActivity_.IntentBuilder_ intent(
            androidx.fragment.app.Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        etLogin = ((EditText) hasViews.internalFindViewById(R.id.etLogin));
        etHaslo = ((EditText) hasViews.internalFindViewById(R.id.etHaslo));
        tvUnderLogo = ((TextView) hasViews.internalFindViewById(R.id.tvUnderLogo));
        tvZaloguj = ((TextView) hasViews.internalFindViewById(R.id.tvZaloguj));
        tvZalozNoweKonto = ((TextView) hasViews.internalFindViewById(R.id.tvZalozNoweKonto));
        // A view missing from the layout stays null and gets no listener, instead of failing here.
        if (tvZaloguj != null) {
            tvZaloguj.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    tvZaloguj();
                }
            });
        }
        if (tvZalozNoweKonto != null) {
            tvZalozNoweKonto.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    tvZalozNoweKonto();
                }
            });
        }
        // Called last so that every field it touches is already bound.
        setFonts();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no rodzajInfo key, the field keeps its current value, which is null
        // on first creation.
        if (extras_ != null) {
            if (extras_.containsKey(RODZAJ_INFO_EXTRA)) {
                rodzajInfo = (LoginActivity.RodzajInfoOZalozonymKoncie) extras_.getSerializable(RODZAJ_INFO_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-injects so that a newly set intent's extra replaces the field. An intent without the
        // key leaves the old value in place.
        injectExtras_();
    }

    @Override
    void wyswietlBlad(final String blad) {
        // Posts to the UI thread with no delay, so the login callbacks running on the background
        // thread can still show toasts.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                LoginActivity_.super.wyswietlBlad(blad);
            }
        }, 0L);
    }

    @Override
    void przejdzDoGlownegoEkranu() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                LoginActivity_.super.przejdzDoGlownegoEkranu();
            }
        }, 0L);
    }

    @Override
    void tvZaloguj() {
        // Keeps the view reads and the login call off the UI thread. Any Throwable is handed to
        // the default uncaught exception handler together with the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    LoginActivity_.super.tvZaloguj();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context and keeps the fragment, so a launch
            // for result goes through the fragment and the result returns to it.
            super(fragment.getActivity(), LoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the launcher in order: support fragment, then platform fragment, then the
            // context. A context that is not an Activity gets a plain startActivity with no
            // request code, so no result can come back.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

        public LoginActivity_.IntentBuilder_ rodzajInfo(LoginActivity.RodzajInfoOZalozonymKoncie rodzajInfo) {
            // Stores the value under "rodzajInfo", the same key that injectExtras_ reads as
            // RODZAJ_INFO_EXTRA.
            return super.extra("rodzajInfo", rodzajInfo);
        }

    }

}
