/*
 * Extends SplashActivity to set up its window and views and to move its steps between threads.
 * onCreate asks for a full-screen, untitled window and inflates splash_screen. Setting the content
 * fires onViewChanged, which binds the logo views, hooks the rlSplashScreen tap, and calls
 * initLanguage, setFonts and animateLogo in that order. loadBase and goToNextActivity run on
 * background threads after fixed delays. showLogo, go, showError and przejdzDoLogowania are posted
 * to the UI thread, since they touch views, dialogs or activities and can be called from that
 * background work.
 */
package com.cydero.avikosalestool;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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

public final class SplashActivity_
  extends SplashActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Puts this activity's notifier in place while init_ registers the listener, then restores the
    // earlier one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // View fields stay null until this call triggers onViewChanged.
    setContentView(R.layout.splash_screen);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Window changes come before super.onCreate and the content view, because requestWindowFeature
    // must be called before any content is added.
    getWindow().setFlags(1024, (WindowManager.LayoutParams.FLAG_FULLSCREEN));
    requestWindowFeature(Window.FEATURE_NO_TITLE);

  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload fires onViewChanged after the parent call, whichever form of content is set.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static SplashActivity_.IntentBuilder_ intent(Context context) {
    return new SplashActivity_.IntentBuilder_(context);
  }

  public static SplashActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new SplashActivity_.IntentBuilder_(fragment);
  }

  public static SplashActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new SplashActivity_.IntentBuilder_(supportFragment);
  }

  /**
   * One object per class key: putBean replaces an existing entry, and getBean returns null for a
   * class never stored.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> beanClass) {
    return ((T) beans_.get(beanClass));
  }

  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    tvUnderLogo = ((TextView) hasViews.internalFindViewById(R.id.tvUnderLogo));
    ivLogo = ((ImageView) hasViews.internalFindViewById(R.id.ivLogo));
    View view = hasViews.internalFindViewById(R.id.rlSplashScreen);
    // A layout without rlSplashScreen gets no tap handler, and the screen then leaves only by the
    // timed path.
    if (view!= null) {
      view.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SplashActivity_.this.rlSplashScreen();
        }

      }
      );
    }
    // initLanguage writes tvUnderLogo and setFonts styles it, so both must follow the binding
    // above. animateLogo comes last to start loading and the fade.
    initLanguage();
    setFonts();
    animateLogo();
  }

  @Override
  void showLogo() {
    // The 700 ms delay shifts the whole fade chain, including the end action that calls
    // goToNextActivity.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SplashActivity_.super.showLogo();
      }

    }
    , 700);
  }

  @Override
  void go() {
    // go is reached from goToNextActivity on a background thread, so it is posted back to the UI
    // thread before rlSplashScreen starts an activity.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SplashActivity_.super.go();
      }

    }
    , 0);
  }

  @Override
  public void showError(final Exception e) {
    // showError builds an AlertDialog, which needs the UI thread, and the error can come from the
    // background goToNextActivity.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SplashActivity_.super.showError(e);
      }

    }
    , 0);
  }

  @Override
  void przejdzDoLogowania() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SplashActivity_.super.przejdzDoLogowania();
      }

    }
    , 0);
  }

  @Override
  void loadBase() {
    // Loading runs on a background thread 100 ms after the call. Any Throwable goes to the default
    // uncaught-exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 100, "") {


      @Override
      public void execute() {
        try {
          SplashActivity_.super.loadBase();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void goToNextActivity() {
    // Runs 2000 ms after the slogan fade ends, so the timed exit starts about 700 + 450 + 200 +
    // 2000 = 3350 ms after animateLogo.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 2000, "") {


      @Override
      public void execute() {
        try {
          SplashActivity_.super.goToNextActivity();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<SplashActivity_.IntentBuilder_> {

    /**
     * At most one is set, by the matching fragment constructor; both are null for a Context-built
     * builder.
     */
    private android.app.Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SplashActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      super(fragment.getActivity(), SplashActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), SplashActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Tries the support fragment, then the platform fragment, then an Activity context.
      // Otherwise it falls back to startActivity, where no result is delivered.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
