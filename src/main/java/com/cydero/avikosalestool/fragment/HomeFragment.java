/*
 * Runs the home screen: it shows the stored user name, the data version and last update-check
 * dates for the current data language, and the number of inspirations still waiting to be sent,
 * plus a row of language flags. setFonts is the entry point and must run once the view fields are
 * bound. It applies typefaces, builds the flags, fills the labels and the name field, and then
 * starts the account-activity check. An inactive account clears the login settings and returns to
 * the login screen. A flag tap switches the app locale and restarts through the splash activity.
 */
package com.cydero.avikosalestool.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydero.avikosalestool.AvikoApp;
import com.cydero.avikosalestool.LoginActivity_;
import com.cydero.avikosalestool.MainActivity_;
import com.cydero.avikosalestool.R;
import com.cydero.avikosalestool.SplashActivity_;
import com.cydero.avikosalestool.model.common.TransferPackageData;
import com.cydero.avikosalestool.srv.ActualDeviceData;
import com.cydero.avikosalestool.srv.CmsConnector;
import com.cydero.avikosalestool.srv.DataMgr;
import com.cydero.avikosalestool.srv.SqlDataMgr;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class HomeFragment extends Fragment {

    EditText etUserName;

    TextView tvUnderLogo;

    TextView tvVersionUpdate;


    TextView tvVersionDate;

    TextView tvWaitingForSending;


    /**
     * Click target for the update label; it only delegates to the host activity, which must be a
     * MainActivity_ or the cast throws ClassCastException.
     */
    void tvVersionUpdate() {
        ((MainActivity_) getActivity()).initUpdate();
    }

    /**
     * Opens the fixed address in whatever app handles ACTION_VIEW for that URI, normally a
     * browser.
     */
    public void bCydero() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example")));
    }

    /**
     * Reads every bound view field, so it is called only after they are found; the account check
     * is started last, after the screen is already filled.
     */
    void setFonts() {
        tvUnderLogo.setTypeface(((MainActivity_) getActivity()).getTfSoftipen());
        Typeface tfTitillium = ((MainActivity_) getActivity()).getTfTitilium();
        tvVersionUpdate.setTypeface(tfTitillium);
        tvVersionDate.setTypeface(tfTitillium);
        tvWaitingForSending.setTypeface(tfTitillium);
        ustawFlagi();
        setLabels();
        // The name field starts from the value DataMgr stores for this activity.
        etUserName.setText(DataMgr.getInstance().getUserName(getActivity()));
        etUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                try {
                    // On any focus change, gaining or losing, a field still holding the localized
                    // placeholder text (compared ignoring case) is emptied, and the stored name is
                    // emptied too; any exception is swallowed so a focus change never ends the
                    // screen.
                    if (etUserName.getText().toString().equalsIgnoreCase(getResources().getString(R.string.enter_your_name))) {
                        etUserName.setText("");
                        DataMgr.getInstance().setUserName(getActivity(), "");
                    }
                } catch (Exception e) {
                }
            }
        });

        sprawdzAktywnoscKonta();
    }

    void sprawdzAktywnoscKonta() {
        // Asks the CMS whether the stored USER_LOGIN is still active, passing the current
        // language; an inactive result logs out, an active result lets the activity refresh which
        // menu items show, and a connection error is ignored, so the user stays signed in offline.
        new CmsConnector().czyKontoNadalAktywne(getActivity(), DataMgr.getInstance().getSetting(getActivity(), "USER_LOGIN"), DataMgr.getInstance().getLanguage(getActivity()), new CmsConnector.WynikSprawdzeniaAktywnosciKonta() {
            @Override
            public void nieaktywneKonto() {
                bWyloguj();
            }

            @Override
            public void aktywne() {
                ((MainActivity_) getActivity()).setMenuItemsVisability();
            }

            @Override
            public void bladPolaczenia(String msgFromCMS) {
            }
        });
    }


    /**
     * Removes the six stored login and profile settings before leaving, so the login screen starts
     * with no session; the activity finishes with a fade and the login activity is started, and
     * any exception is only printed.
     */
    void bWyloguj() {
        try {
            DataMgr.getInstance().removeSetting(getActivity(), "AUTHORIZED_ACCESS_15");
            DataMgr.getInstance().removeSetting(getActivity(), "USER_TYPE");
            DataMgr.getInstance().removeSetting(getActivity(), "Language");
            DataMgr.getInstance().removeSetting(getActivity(), "USER_ID");
            DataMgr.getInstance().removeSetting(getActivity(), "USER_LOGIN");
            DataMgr.getInstance().removeSetting(getActivity(), "userName");
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.mainfadein, R.anim.mainfadeout);
            LoginActivity_.intent(this).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Tap on the waiting counter: the activity tries to send, and the arrow icon is swapped for
     * the wait icon; turnOffWaitIcon puts the arrow back.
     */
    void tvWaitingForSending() {
        ((MainActivity_) getActivity()).tryToSendInsp();
        setWaitingIconOnSending();
    }

    ImageView bEN;
    ImageView bPL;
    ImageView bHU;
    ImageView bRO;
    ImageView bRU;
    ImageView bCZ;
    ImageView bDA;
    ImageView bZH;
    /**
     * Parallel arrays filled by ustawFlagi: jezyki[i] is the language code shown by buttons[i],
     * and the click listener walks both with one index.
     */
    String jezyki[] = null;
    ImageView buttons[] = null;

    /**
     * The count comes from the list of inspirations SqlDataMgr returns as unsent; for 3 the label
     * reads the inspWaiting text plus " 3" with the arrow icon and is visible, and for 0 it is
     * hidden.
     */
    public void setInspCountToSend() {
        int count = new SqlDataMgr(getActivity()).getInspToSend().size();
        tvWaitingForSending.setText(getText(R.string.inspWaiting) + " " + count);
        tvWaitingForSending.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.forward), null);
        if (count == 0) {
            tvWaitingForSending.setVisibility(View.GONE);
        } else {
            tvWaitingForSending.setVisibility(View.VISIBLE);
        }
    }


    public void setWaitingIconOnSending() {
        tvWaitingForSending.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.wait), null);
    }

    public void turnOffWaitIcon() {
        tvWaitingForSending.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.forward), null);
    }

    /**
     * Same label and visibility rule as setInspCountToSend but with a count supplied by the
     * caller, and the icon is left as it is.
     */
    public void updateTipsSize(int size) {
        tvWaitingForSending.setText(getText(R.string.inspWaiting) + " " + size);
        if (size == 0) {
            tvWaitingForSending.setVisibility(View.GONE);
        } else {
            tvWaitingForSending.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns at once when the fragment has no activity, since every step below needs one.
     */
    public void setLabels() {
        if (getActivity() == null)
            return;

        try {

            // Both dates are looked up by the data language, not the UI locale.
            String language = DataMgr.getInstance().getDataLanguage(getActivity());

            ActualDeviceData actualData = DataMgr.getInstance().getActualData(getActivity());

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String updateTryDate = "-";
            // With no update attempt recorded for the language the label shows "-"; otherwise the
            // value's time is formatted, for example 2 minutes after 9 a.m. becomes "… 09:02:00".
            if (actualData.getUpdateTriesDates().get(language) != null) {
                updateTryDate = df.format(actualData.getUpdateTriesDates().get(language).getTime());
            }
            tvVersionUpdate.setText(getActivity().getString(R.string.lastUpdateCheckDate, updateTryDate));
            // A language with no downloaded package also shows "-" as its version date.
            TransferPackageData transAuto = actualData.getActualData().get(language);

            String actualDate = "-";

            if (transAuto != null) {
                actualDate = transAuto.getVersionDate();
            }

            tvVersionDate.setText(getActivity().getString(R.string.versionDate, actualDate));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides all eight flags first, then shows only those of the current application version: seven
     * for EASTERN_CENTRAL_EU and two for ASIA.
     */
    private void ustawFlagi() {

        ImageView images[] = new ImageView[]{bEN, bPL, bHU, bRO, bRU, bCZ, bDA, bZH};

        for (ImageView im : images) {
            im.setVisibility(View.GONE);
        }

        if (AvikoApp.version == AvikoApp.ApplicationVersion.EASTERN_CENTRAL_EU) {
            jezyki = new String[]{"en", "pl", "hu", "ro", "ru", "cs", "da"};
            buttons = new ImageView[]{bEN, bPL, bHU, bRO, bRU, bCZ, bDA};
        } else if (AvikoApp.version == AvikoApp.ApplicationVersion.ASIA) {
            jezyki = new String[]{"zh", "en"};
            buttons = new ImageView[]{bZH, bEN};
        }

        for (ImageView im : buttons) {
            im.setVisibility(View.VISIBLE);
        }

        // Keeps only the part before an underscore, so "pl_PL" would become "pl" and can be
        // matched against jezyki.
        String thisLocale = getResources().getConfiguration().locale.getLanguage();
        if (thisLocale.contains("_")) {
            thisLocale = thisLocale.split("_")[0];
        }
        float alpha = 0;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped flag's tag is taken as the language code; the tapped flag becomes
                // fully opaque and the others drop to 0.6.
                String language = view.getTag().toString();
                int a = 0;
                for (ImageView im : buttons) {
                    im.setAlpha(0.6f);
                    if (jezyki[a].equals(language)) {
                        im.setAlpha(1f);
                    }
                    a++;
                }

                // Builds the locale from the code in both parts, so "cs" gives cs_CS, and the
                // stored setting becomes "cs_CS".
                Locale locale = new Locale(language, language.toUpperCase());
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                // The default locale and the application resources are updated before the splash
                // activity starts, so the restarted screens load the new language.
                view.getContext().getApplicationContext().getResources().updateConfiguration(config, null);

                Intent intent = new Intent(getActivity(), SplashActivity_.class);
                startActivity(intent);

                DataMgr.getInstance().setSetting(getActivity(), DataMgr.LANGUAGE, language + "_" + language.toUpperCase());
                getActivity().overridePendingTransition(R.anim.mainfadein, R.anim.mainfadeout);
                // The current activity finishes after the new one is started, so the user returns
                // to a fresh splash screen in the chosen language.
                getActivity().finish();

            }
        };

        // Initial state: the flag matching the device language is fully opaque and all others are
        // at 0.6, and each flag gets the shared listener.
        for (int a = 0; a < jezyki.length; a++) {
            alpha = 0.6f;
            if (thisLocale.equals(jezyki[a])) {
                alpha = 1f;
            }

            buttons[a].setOnClickListener(listener);
            buttons[a].setAlpha(alpha);
        }
    }

}
