/*
 * Extends RegisterActivity to set up its screen. It asks for a full-screen window with no title,
 * inflates act_register, binds the fields and labels once content is set, and hooks click handlers
 * to tvWroc and tvZarejestruj. tvZarejestruj runs on a background thread, while wyswietlBlad and
 * przejdzDoEktranuLogowania are sent back to the UI thread, so the parent's registration work can
 * call them. The static intent methods return a builder that starts this activity from a Context
 * or from either kind of fragment.
 */
package com.cydero.avikosalestool;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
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

public final class RegisterActivity_
  extends RegisterActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this activity's notifier current while init_ runs, so the listener registered there
    // lands in onViewChangedNotifier_. The previous notifier is put back right after
    // super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Content is set last. The override below then fires onViewChanged, which binds the view
    // fields, so they stay null until this call.
    setContentView(R.layout.act_register);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: if the view's class differs from the type the caller expects, the
    // ClassCastException shows up at the caller's assignment.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Both window changes come before super.onCreate and setContentView, because Android rejects
    // requestWindowFeature once content has been added.
    getWindow().setFlags(1024, (WindowManager.LayoutParams.FLAG_FULLSCREEN));
    requestWindowFeature(Window.FEATURE_NO_TITLE);

  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView overload notifies listeners after the parent call, so view lookups run
    // against the new content.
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

  public static RegisterActivity_.IntentBuilder_ intent(Context context) {
    return new RegisterActivity_.IntentBuilder_(context);
  }

  public static RegisterActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new RegisterActivity_.IntentBuilder_(fragment);
  }

  public static RegisterActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new RegisterActivity_.IntentBuilder_(supportFragment);
  }

  /**
   * Holds one object per class key. putBean replaces any existing entry, and getBean returns null
   * for a class never stored.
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
    etImieNazwisko = ((EditText) hasViews.internalFindViewById(R.id.etImieNazwisko));
    etEmail = ((EditText) hasViews.internalFindViewById(R.id.etEmail));
    etHaslo = ((EditText) hasViews.internalFindViewById(R.id.etHaslo));
    etHaslo2 = ((EditText) hasViews.internalFindViewById(R.id.etHaslo2));
    tvZalozNoweKonto = ((TextView) hasViews.internalFindViewById(R.id.tvZalozNoweKonto));
    tvHaslo = ((TextView) hasViews.internalFindViewById(R.id.tvHaslo));
    tvHaslo2 = ((TextView) hasViews.internalFindViewById(R.id.tvHaslo2));
    tvEmail = ((TextView) hasViews.internalFindViewById(R.id.tvEmail));
    tvImieNazwisko = ((TextView) hasViews.internalFindViewById(R.id.tvImieNazwisko));
    tvZarejestruj = ((TextView) hasViews.internalFindViewById(R.id.tvZarejestruj));
    tvWroc = ((TextView) hasViews.internalFindViewById(R.id.tvWroc));
    {
      View view = hasViews.internalFindViewById(R.id.tvWroc);
      // The null check keeps binding from failing on a layout without tvWroc; no listener is
      // attached in that case.
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            RegisterActivity_.this.tvWroc();
          }

        }
        );
      }
    }
    if (tvZarejestruj!= null) {
      tvZarejestruj.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          RegisterActivity_.this.tvZarejestruj();
        }

      }
      );
    }
    // setFonts runs only after every field above is assigned, so it sees the bound views, or null
    // where the layout lacks an id.
    setFonts();
  }

  @Override
  void wyswietlBlad(final String blad) {
    // Posted to the UI thread with no delay, so the parent's background registration code can call
    // this and still touch views.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        RegisterActivity_.super.wyswietlBlad(blad);
      }

    }
    , 0);
  }

  @Override
  void przejdzDoEktranuLogowania(LoginActivity.RodzajInfoOZalozonymKoncie rodzajInfo) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        RegisterActivity_.super.przejdzDoEktranuLogowania(rodzajInfo);
      }

    }
    , 0);
  }

  @Override
  void tvZarejestruj() {
    // The parent's registration logic runs off the UI thread. Any Throwable is handed to the
    // default uncaught-exception handler rather than kept inside the executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          RegisterActivity_.super.tvZarejestruj();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<RegisterActivity_.IntentBuilder_> {

    /**
     * At most one of these is set, by the matching fragment constructor. Both stay null when the
     * builder was made from a Context.
     */
    private android.app.Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, RegisterActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      super(fragment.getActivity(), RegisterActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), RegisterActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Chooses the starter in this order: support fragment, platform fragment, an Activity
      // context, and otherwise a plain startActivity, where requestCode is ignored and no result
      // comes back.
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
