/*
 * Runs the launch screen. It applies the saved or device language, records the screen size, and
 * fades in the logo and slogan while products and saved calculators load. It then opens the main
 * screen when a user name is stored, or the login screen when none is. ended makes the move to the
 * next screen happen once, and dbaseLoaded stops a tap from acting before the data is in. The
 * views must already be bound when initLanguage and setFonts run.
 */
package com.cydero.avikosalestool;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydero.avikosalestool.helper.FontHelper;
import com.cydero.avikosalestool.model.common.Product;
import com.cydero.avikosalestool.srv.DataMgr;
import com.cydero.avikosalestool.srv.SqlDataMgr;

import java.util.List;
import java.util.Locale;

public class SplashActivity extends AktywnoscZWymoszonymJezykiem {

    /**
     * Set once a next screen is chosen; goToNextActivity returns at once when it is already true.
     */
    boolean ended = false;

    ImageView ivLogo;

    TextView tvUnderLogo;
    boolean dbaseLoaded = false;

    void initLanguage() {
        String selLanguage = DataMgr.getInstance().getSetting(this, DataMgr.LANGUAGE);
        Locale locale;
        if (selLanguage != null && selLanguage.contains("_")) {
            System.out.println("Pobrany jezyk z ustawien " + selLanguage);
            // A stored value such as "de_DE" becomes Locale("de", "DE") and is also made the JVM
            // default.
            locale = new Locale(selLanguage.split("_")[0], selLanguage.split("_")[1]);
            Log.d("SplashActivity", selLanguage);
            Locale.setDefault(locale);
        } else {
            String language;
            String languageTag;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = getResources().getConfiguration().getLocales().get(0);
                // On API 24 and up, the first configured locale is used unless its language is
                // empty and a second locale exists.
                if (locale.getLanguage().equals("") && getResources().getConfiguration().getLocales().size() > 1)
                    locale = getResources().getConfiguration().getLocales().get(1);
            } else {
                locale = Locale.getDefault();
            }
            language = locale.getLanguage();
            languageTag = locale.toLanguageTag();
            System.out.println("Pobrany po nowemu " + languageTag);
            System.out.println("Pobrany jezyk z locale " + language);

            // jesli nie zostanie wskazany odpowiedni jezyk
            if (language.equals("")) {
                // Fallback order: the configured locale, then the system resources' locale, then
                // "en_EN".
                language = Resources.getSystem().getConfiguration().locale.getLanguage();
                if (language.isEmpty()) language = "en_EN"; // ustawiamy po angielsku
            }
            // A code without "_", such as "en", is stored with its country, as "en_EN", so the
            // next launch takes the stored language.
            DataMgr.getInstance().setSetting(this, DataMgr.LANGUAGE, language.indexOf("_") == -1 ? language + "_" + language.toUpperCase() : language);
        }
        // In both branches the chosen locale goes into the application resources before the slogan
        // is set, so R.string.slogan resolves in that language.
        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        getApplicationContext().getResources().updateConfiguration(configuration, null);
        tvUnderLogo.setText(R.string.slogan);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Width and height are saved as decimal strings; for example, a 1080 by 1920 display
        // stores "1080" and "1920".
        DataMgr.getInstance().setSetting(this, DataMgr.SCREEN_WIDTH, "" + size.x);
        DataMgr.getInstance().setSetting(this, DataMgr.SCREEN_HEIGHT, "" + size.y);
    }

    void setFonts() {
        FontHelper fh = new FontHelper(this, null);
        tvUnderLogo.setTypeface(fh.get(FontHelper.FontType.SOFTIPEN));
    }

    void animateLogo() {
        // Both views start invisible. In SplashActivity_, loadBase runs in the background and
        // showLogo is delayed, so loading goes on while the fade runs.
        ivLogo.setAlpha(0f);
        tvUnderLogo.setAlpha(0f);
        loadBase();
        showLogo();
    }

    void loadBase() {
        DataMgr.getInstance().loadProducts(this);
        DataMgr.getInstance().loadSavedCalculators(this);
        List<Product> products = DataMgr.getInstance().getProducts();
        SqlDataMgr sqlDataMgr = new SqlDataMgr(this);
        sqlDataMgr.setFavOnProducts(products);
        // Set only after favourites are applied to the product list; from then on rlSplashScreen
        // acts on taps.
        dbaseLoaded = true;
    }

    void rlSplashScreen() {
        // Taps are ignored until loading finishes or goToNextActivity has forced this flag.
        if (!dbaseLoaded) return;
        if (DataMgr.getInstance().getUserName(this).isEmpty()) {
            goToNextActivity();
        } else {
            ended = true;
            MainActivity_.intent(this).runHome(true).start();
            overridePendingTransition(R.anim.mainfadein, R.anim.mainfadeout);
        }
    }

    void showLogo() {
        // The logo fades in over 500 ms. The slogan starts at 450 ms and ends near 650 ms, and its
        // end action calls goToNextActivity.
        ivLogo.animate()
                .alpha(1f)
                .setDuration(500).start();
        goToNext = new Runnable() {
            @Override
            public void run() {
                goToNextActivity();
            }
        };
        tvUnderLogo
                .animate()
                .alpha(1f)
                .setStartDelay(450)
                .setDuration(200).withEndAction(goToNext).start();


    }

    private Runnable goToNext;

    void goToNextActivity() {
        System.out.println("GoToNextActivity " + ended);
        if (ended) return;
        ended = true;


        try {
            if (!DataMgr.getInstance().getUserName(this).isEmpty()) {
                // Forces dbaseLoaded so that rlSplashScreen, reached through go(), passes its
                // guard even if loadBase has not finished.
                dbaseLoaded = true;
                go();
            } else {
                przejdzDoLogowania();
            }
        } catch (Exception e) {
            showError(e);
        }

    }

    void go() {
        rlSplashScreen();
    }

    public void showError(Exception e) {
        AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.setTitle("Error");
        StackTraceElement[] stack = e.getStackTrace();
        StringBuilder blad = new StringBuilder();
        // Builds the message followed by one stack frame per line. A message "boom" with two
        // frames gives "boom\nframe0\nframe1"; an empty message gives no leading newline.
        blad.append(e.getMessage());
        for (int i = 0; i < stack.length; i++) {
            System.out.println("Jest " + i + " -> " + stack[i]);
            blad.append(blad.length() > 0 ? "\n" : "").append(stack[i]);

        }
        ad.setMessage(blad.toString());
        ad.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();
                // Closing the error dialog still leads to the login screen.
                przejdzDoLogowania();
            }
        });
        ad.show();


    }

    void przejdzDoLogowania() {
        System.out.println("Przechodzi do logowania");
        // Uses the same fade pair as the move to the main screen.
        LoginActivity_.intent(this).start();
        overridePendingTransition(R.anim.mainfadein, R.anim.mainfadeout);
    }


}
