/*
 * Registration screen that validates the name, email and password input, hashes the password and
 * asks CmsConnector to create an account. tvZarejestruj checks the fields in a fixed order and
 * stops at the first failure with a long toast. On success, the CmsConnector callback reports an
 * existing email or a connection error, or opens LoginActivity with the kind of account that was
 * created.
 */
package com.cydero.avikosalestool;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydero.avikosalestool.helper.FontHelper;
import com.cydero.avikosalestool.srv.CmsConnector;
import com.cydero.avikosalestool.srv.DataMgr;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RegisterActivity extends AktywnoscZWymoszonymJezykiem {
    @ViewById TextView tvZalozNoweKonto,tvHaslo,tvHaslo2,tvEmail,tvImieNazwisko,tvZarejestruj,tvWroc;
    @ViewById EditText etEmail,etImieNazwisko,etHaslo,etHaslo2;

    @Click
    void tvWroc()
    {
        // Going back passes no account kind, so LoginActivity gets a null rodzajInfo extra.
        przejdzDoEktranuLogowania(null);
    }

    @Click
    void tvZarejestruj()
    {
        // Checks run in this order, and the first failure shows a toast and returns: empty name,
        // email format, password strength, password match.
        String email = etEmail.getText().toString();
        if(etImieNazwisko.getText().toString().isEmpty())
        {
            wyswietlBlad(getText(R.string.wprowadzImieINazwisko).toString());
            return;
        }
        if(!email.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}"))
        {
            wyswietlBlad(getText(R.string.wprowadzPoprawnyEmail).toString());
            return;
        }

        // Password needs at least 8 characters, including a lowercase letter, an uppercase letter,
        // a digit and a character that is none of these; Abcdef1! passes and abcdef12 fails.
        if(!etHaslo.getText().toString().matches("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[^\\da-zA-Z]).{8,}$"))
        {
            wyswietlBlad(getText(R.string.hasloMusiZawieracLiteryICyfry).toString());
            return;
        }

        if(!etHaslo.getText().toString().equals(etHaslo2.getText().toString()))
        {
            wyswietlBlad(getText(R.string.haslaMuszaBycTakieSame).toString());
            return;
        }
        // Only the MD5 hex digest is sent; both entries are already known to match at this point.
        String haslo = getMD5Checksum(etHaslo.getText().toString());
        CmsConnector con = new CmsConnector();

        con.tworzKonto(this,etImieNazwisko.getText().toString(),email,haslo, DataMgr.getInstance().getLanguage(this),new CmsConnector.WynikTworzeniaKonta() {
            @Override
            public void istniejeEmail() {
                wyswietlBlad(getText(R.string.takiEmailJuzIstnieje).toString());
            }

            @Override
            public void zalozonoKontoAviko() {
                przejdzDoEktranuLogowania(LoginActivity.RodzajInfoOZalozonymKoncie.AVIKO);
            }

            @Override
            public void zalozonoKontoInnegoSprzedawcy() {
                przejdzDoEktranuLogowania(LoginActivity.RodzajInfoOZalozonymKoncie.OTHER);
            }

            @Override
            public void bladPolaczenia(String s) {
                // Shows a fixed message; the details in s are not used.
                wyswietlBlad("Connection error!");
            }

        });
    }

    void wyswietlBlad(String tresc)
    {
        Toast.makeText(getApplicationContext(),tresc,Toast.LENGTH_LONG).show();
    }

    @UiThread
    void przejdzDoEktranuLogowania(LoginActivity.RodzajInfoOZalozonymKoncie rodzajInfo)
    {
        LoginActivity_.intent(this)
                .rodzajInfo(rodzajInfo)
                .start();
        // Called right after start so the fade applies to this transition.
        overridePendingTransition(R.anim.mainfadein,R.anim.mainfadeout);
    }

    @AfterViews
    void setFonts()
    {
        FontHelper fontHelper = new FontHelper(this,null);
        tvZalozNoweKonto.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        tvHaslo.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        tvHaslo2.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        tvEmail.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        tvImieNazwisko.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        tvZarejestruj.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        tvWroc.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));

        etEmail.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        etImieNazwisko.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        etHaslo.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        etHaslo2.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));

        // Focus starts on the name field, the first one tvZarejestruj validates.
        etImieNazwisko.requestFocus();
    }

    public static String getMD5Checksum(String password) {
        MessageDigest digest;
        try {
            // Every Java platform must provide MD5, so the checked exception is only wrapped.
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        // getBytes uses the platform default charset, so a non-ASCII password hashes according to
        // that charset.
        byte[] hash = digest.digest(password.getBytes());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hash.length; ++i) {
            // OR-ing with 0x100 forces three hex digits and substring(1,3) keeps the last two,
            // which zero-pads each byte: 0x0A becomes 10a, then 0a, so the 16-byte digest gives 32
            // hex characters.
            sb.append(Integer.toHexString((hash[i] & 0xFF) | 0x100).substring(1,3));
        }
        return sb.toString();
    }
}
