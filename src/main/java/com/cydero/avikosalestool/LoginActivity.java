/*
 * Logs a user in against the CMS and opens the main screen on success, otherwise showing a toast.
 * The password is turned into a lowercase hex MD5 digest and passed to CmsConnector.canLogin with
 * the email, and the callback that fires picks the next step. The annotated subclass
 * LoginActivity_ runs tvZaloguj in the background, posts wyswietlBlad and przejdzDoGlownegoEkranu
 * to the UI thread, and binds the views and the rodzajInfo extra before setFonts runs.
 */
package com.cydero.avikosalestool;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydero.avikosalestool.helper.FontHelper;
import com.cydero.avikosalestool.srv.CmsConnector;
import com.cydero.avikosalestool.srv.DataMgr;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LoginActivity extends AktywnoscZWymoszonymJezykiem {

    @ViewById(R.id.etLogin)
    EditText etLogin;

    @ViewById(R.id.etHaslo)
    EditText etHaslo;

    @ViewById(R.id.tvUnderLogo)
    TextView tvUnderLogo;

    @ViewById(R.id.tvZaloguj)
    TextView tvZaloguj;

    @ViewById(R.id.tvZalozNoweKonto)
    TextView tvZalozNoweKonto;

    /**
     * Optional extra. When it is set, setFonts shows the matching account-created message once the
     * screen opens; null shows nothing.
     */
    @Extra
    RodzajInfoOZalozonymKoncie rodzajInfo;

    public enum RodzajInfoOZalozonymKoncie {AVIKO, OTHER}

    @Click
    @Background
    void tvZaloguj() {
        // The subclass runs this off the UI thread. The callbacks below reach the UI only through
        // methods that the subclass posts to the UI thread.
        final String email = etLogin.getText().toString();
        System.out.println("Login: " + email);
        final String haslo = getMD5Checksum(etHaslo.getText().toString());

        CmsConnector cc = new CmsConnector();
        cc.canLogin(this, email, haslo, new CmsConnector.WynikLogowania() {
            @Override
            public void nieaktywneKonto() {
                wyswietlBlad(String.valueOf(getText(R.string.inactive_account)));
            }

            @Override
            public void bledneDaneLogowania() {
                wyswietlBlad(String.valueOf(getText(R.string.wrong_login_data)));
            }

            @Override
            public void zalogowano() {
                // Records the email under USER_LOGIN before the switch to the main screen is
                // queued.
                DataMgr.getInstance().setSetting(LoginActivity.this, "USER_LOGIN", email);
                przejdzDoGlownegoEkranu();
            }

            @Override
            public void bladPolaczenia(String message) {
                // The message argument is ignored, so the user sees only this fixed text.
                wyswietlBlad("Connection error!");
            }
        });


    }

    @Click
    void tvZalozNoweKonto() {
        RegisterActivity_.intent(LoginActivity.this).start();
        this.overridePendingTransition(R.anim.mainfadein, R.anim.mainfadeout);

    }

    @UiThread
    void wyswietlBlad(String blad) {
        Toast.makeText(getApplicationContext(),
                blad,
                Toast.LENGTH_LONG).show();
    }


    @UiThread
    void przejdzDoGlownegoEkranu() {
        // Finishing first keeps the login screen off the back stack once MainActivity_ starts.
        LoginActivity.this.finish();
        MainActivity_.intent(LoginActivity.this).runHome(true).start();
        this.overridePendingTransition(R.anim.mainfadein, R.anim.mainfadeout);
    }

    @AfterViews
    void setFonts() {
        FontHelper fh = new FontHelper(this, null);
        tvUnderLogo.setTypeface(fh.get(FontHelper.FontType.SOFTIPEN));
        tvZalozNoweKonto.setTypeface(fh.get(FontHelper.FontType.TITILLIUM));
        tvZaloguj.setTypeface(fh.get(FontHelper.FontType.TITILLIUM));

        // Runs after the views are bound. Each enum value maps to its own string resource.
        if (rodzajInfo != null) {
            if (rodzajInfo == RodzajInfoOZalozonymKoncie.AVIKO)
                wyswietlBlad(getText(R.string.avikoUserCreated).toString());
            else if (rodzajInfo == RodzajInfoOZalozonymKoncie.OTHER)
                wyswietlBlad(getText(R.string.otherUserCreated).toString());
        }
        etLogin.requestFocus();
    }

    /**
     * Hashes the bytes of pass in the platform default charset and renders the 16-byte digest as
     * 32 lowercase hex characters.
     */
    public static String getMD5Checksum(String pass) {
        MessageDigest md5;
        try {
            // The checked exception is rethrown unchecked, so callers need no try block.
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }


        byte[] array = md5.digest(pass.getBytes());
        String result = "";
        for (int j = 0; j < array.length; ++j) {
            // Adding 0x100 forces three hex digits, and dropping the first keeps the zero padding.
            // For example, byte 0x0A gives 10+256=266, which is "10a", which becomes "0a". Byte
            // 0xFF (-1) masks to 255, giving "1ff", which becomes "ff".
            result += Integer.toString((array[j] & 0xff) + 0x100, 16).substring(1);
        }
        return result;
    }
}
