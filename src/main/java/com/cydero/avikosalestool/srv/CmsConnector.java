/*
 * Client for the CMS HTTP endpoint. Every CMS call goes through getFromServer, which posts a
 * form-encoded body to the CMS address plus "/serv.qbpage". That body is the action string plus
 * language, user name, app version, serial, Wi-Fi MAC and device account emails, and the whole
 * reply is read into a byte array. Public methods then turn the reply into text, a Gson-parsed
 * TransferPackageData, raw image or document bytes, or a call on one of the callback interfaces.
 * Login and account checks also write user type, name, id and language into the DataMgr singleton.
 * All calls do blocking network I/O on the calling thread.
 */
package com.cydero.avikosalestool.srv;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Patterns;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.cydero.avikosalestool.AvikoApp;
import com.cydero.avikosalestool.model.common.Inspiration;
import com.cydero.avikosalestool.model.common.TransferPackageData;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class CmsConnector {

    /**
     * sendInspiration returns OK only for an exact "OK" reply, CMS_PROBLEM for any other reply,
     * and NETWORK_PROBLEM when any exception is thrown.
     */
    public enum SendResponse {
        OK,
        NETWORK_PROBLEM,
        CMS_PROBLEM

    }

    /**
     * Overwritten from DataMgr at the start of each call that sends a resolution. Its name()
     * becomes the resolution parameter.
     */
    private DataMgr.ScreenType screenType;

    /**
     * Returns the reply as UTF-8 text unchanged. Any network or encoding exception propagates to
     * the caller.
     */
    public String getProducts(Context ctx) throws Exception {
        byte[] data = getFromServer(ctx, "action=GET_PRODUCTS");

        return new String(data, "UTF-8");
    }

    public TransferPackageData getPackageData(Context ctx) throws Exception {
        screenType = DataMgr.getInstance().getScreenType(ctx);
        byte[] data = getFromServer(ctx, "action=GIVE_ME_PACKAGE_DATA&resolution=" + screenType.name());
        Gson gson = new Gson();
        String json = new String(data, "UTF-8");
        // substring(7) drops the seven-character prefix "ERROR: ", so the reply "ERROR: no data"
        // throws with the message "no data".
        if (json.startsWith("ERROR")) {
            throw new IllegalStateException(json.substring(7));
        }
        TransferPackageData ret = gson.fromJson(json, TransferPackageData.class);
        // The package is tagged with the device's lowercase language code, e.g. "pl", not with the
        // language the CMS chose.
        // Danish is tagged "en", whose data it uses.
        String lang = ctx.getResources().getConfiguration().locale.getLanguage().split("_")[0].toLowerCase();
        ret.setLang(DataMgr.getInstance().getDataLanguage(lang));
        return ret;
    }

    /**
     * Connection failures go to bladPolaczenia with the exception message and skip the result
     * checks.
     */
    public void czyKontoNadalAktywne(Context ctx, String login, String lang, WynikSprawdzeniaAktywnosciKonta resultReceiver) {
        String result;
        try {
            byte[] data = getFromServer(ctx, "action=CZY_KONTO_NADAL_AKTYWNE&login=" + encode(login) + "&jezyk=" + encode(lang));
            result = new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            resultReceiver.bladPolaczenia(e.getMessage());
            return;
        }

        // "NO_ACCESS" means inactive and replies starting with "ACCOUNT_ACTIVE" active. Any other
        // reply counts as a connection error.
        if (result.equals("NO_ACCESS")) {
            resultReceiver.nieaktywneKonto();
        } else if (result.startsWith("ACCOUNT_ACTIVE")) {
            // The user type is chosen by substring, e.g. "ACCOUNT_ACTIVE/AVIKO_RESELLER" sets
            // AVIKO_SELLER and "ACCOUNT_ACTIVE/OTHER_RESELLER" sets RESELLER.
            if (result.contains("AVIKO_RESELLER")) {
                DataMgr.getInstance().setUserType(ctx, DataMgr.UserType.AVIKO_SELLER);
            } else {
                DataMgr.getInstance().setUserType(ctx, DataMgr.UserType.RESELLER);
            }
            resultReceiver.aktywne();
        } else {
            resultReceiver.bladPolaczenia("Unknown result");
        }
    }

    /**
     * Each of the three exact reply codes maps to one callback, and any other reply reports
     * "Unknown result" through bladPolaczenia.
     */
    public void tworzKonto(Context ctx, String uzytkownik, String login, String haslo,
                           String lang, WynikTworzeniaKonta resultReceiver) {
        String result;
        try {
            byte[] data = getFromServer(ctx, "action=REJESTRUJ_NOWE_KONTO&name=" + URLEncoder.encode(uzytkownik, "UTF-8") + "&haslo="
                    + encode(haslo) + "&login=" + encode(login) + "&jezyk=" + encode(lang));
            result = new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            resultReceiver.bladPolaczenia(e.getMessage());
            return;
        }
        if (result.equals("EMAIL_EXISTS")) {
            resultReceiver.istniejeEmail();
        } else if (result.equals("AVIKO_USER_CREATED")) {
            resultReceiver.zalozonoKontoAviko();
        } else if (result.equals("USER_CREATED")) {
            resultReceiver.zalozonoKontoInnegoSprzedawcy();
        } else {
            resultReceiver.bladPolaczenia("Unknown result");
        }

    }

    /**
     * Settings in DataMgr are written only on a successful reply, before zalogowano is called.
     */
    public void canLogin(Context ctx, String login, String haslo, WynikLogowania resultReceiver) {
        String result;
        try {
            byte[] data = getFromServer(ctx, "action=CAN_LOGIN&login=" + encode(login) + "&haslo=" + encode(haslo));
            result = new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            resultReceiver.bladPolaczenia(e.getMessage());
            return;
        }
        if (result.equals("NO_ACCESS")) {
            resultReceiver.bledneDaneLogowania();
        } else if (result.equals("INACTIVE_ACCOUNT")) {
            resultReceiver.nieaktywneKonto();
        } else {
            // A successful reply is "type/id/name/lang", e.g. "AVIKO_RESELLER/42/Jan/PL" gives id
            // "42" and language "pl". A reply with fewer than four parts throws
            // ArrayIndexOutOfBoundsException to the caller, because this split is outside the try
            // block.
            String[] vals = result.split("/");
            String userType = vals[0];
            String userId = vals[1];
            String cmsUserName = vals[2];
            String cmsLang = vals[3].toLowerCase();

            // A type matching neither string still logs in, but leaves AUTHORIZED_ACCESS_15 and
            // the stored user type as they were.
            if (userType.equalsIgnoreCase("AVIKO_RESELLER")) {
                DataMgr.getInstance().setSettingBoolean(ctx, "AUTHORIZED_ACCESS_15", true);
                DataMgr.getInstance().setUserType(ctx, DataMgr.UserType.AVIKO_SELLER);
            } else if (userType.equalsIgnoreCase("OTHER_RESELLER")) {
                DataMgr.getInstance().setSettingBoolean(ctx, "AUTHORIZED_ACCESS_15", true);
                DataMgr.getInstance().setUserType(ctx, DataMgr.UserType.RESELLER);
            }

            List<String> legitimateLangs = Arrays.asList("en", "pl", "hu", "ro", "ru", "cs", "da");
            DataMgr.getInstance().setUserName(ctx, cmsUserName);
            // Languages outside the list fall back to English. The setting is stored as "xx_XX",
            // so "pl" becomes "pl_PL", "de" becomes "en_EN" and "cs" becomes "cs_CS".
            String lang = legitimateLangs.contains(cmsLang.toLowerCase()) ? cmsLang.toLowerCase() : "en";
            DataMgr.getInstance().setSetting(ctx, "Language", lang + "_" + lang.toUpperCase());
            DataMgr.getInstance().setSetting(ctx, "USER_ID", userId);

            resultReceiver.zalogowano();
        }
    }

    /**
     * String.valueOf turns a null into the text "null", so a null argument is sent as that word
     * rather than failing.
     */
    private static String encode(Object value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    private byte[] getFromServer(Context ctx, String request) throws Exception {
        URLConnection conn = new URL(AvikoApp.version.getCmsAddress() + "/serv.qbpage").openConnection();
        conn.setDoOutput(true);
        // The output stream is opened before the parameters are gathered. The body is only written
        // once the full string below is built.
        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
        String lang = DataMgr.getInstance().getDataLanguage(ctx.getResources().getConfiguration().locale.getLanguage());
        String version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        String serial;
        String wifiMac = "";
        // Any failure while reading the MAC or while calling SystemProperties.get reflectively
        // leaves serial as "". The reflective call itself yields "unknown" when the property is
        // unset.
        try {
            WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            wifiMac = wifiInfo.getMacAddress();
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            serial = (String) (get.invoke(c, "sys.serialnumber", "unknown"));
        } catch (Exception e) {
            serial = "";
        }
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        final int permission = ContextCompat.checkSelfPermission(ctx, Manifest.permission.GET_ACCOUNTS);

        StringBuilder sb = new StringBuilder();
        if (permission == PackageManager.PERMISSION_GRANTED) {
            Account[] accounts = AccountManager.get(ctx).getAccounts();
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    String possibleEmail = account.name;

                    sb.append(sb.length() == 0 ? "" : ",");
                    sb.append(possibleEmail);
                }
            }
        } else {
            sb.append("noperms");
        }
        // Nulls are replaced with placeholder text here because URLEncoder.encode below cannot
        // take null.
        if (serial == null) serial = "null";
        if (wifiMac == null) wifiMac = "puste";
        if (AvikoApp.tests) {
            wifiMac = "00:E3:B2:D6:99:A3";
        }
        // Only the language part before "_" is sent, upper-cased, with "CS" turned into "CZ":
        // "cs_CZ" sends "CZ" and "en" sends "EN".
        String data = request + "&lang=" + (lang.contains("_") ? lang.split("_")[0] : lang).toUpperCase().replace("CS", "CZ")
                + "&user=" + URLEncoder.encode(DataMgr.getInstance().getUserName(ctx), "UTF-8") + "&apkVersion=" + version
                + "&serial=" + URLEncoder.encode(serial, "UTF-8") + "&wifiMac=" + URLEncoder.encode(wifiMac, "UTF-8")
                + "&deviceEmail=" + URLEncoder.encode(sb.toString(), "UTF-8");
        wr.write(data);
        wr.flush();
        // Closing the writer finishes the request body, and this must happen before the input
        // stream is requested.
        wr.close();

        // For HTTP connections an error status makes getInputStream throw, and that exception
        // propagates to the public method's handler. The reply is read one byte at a time until
        // end of stream and held entirely in memory.
        InputStream in = conn.getInputStream();
        BufferedInputStream bis = new BufferedInputStream(in);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int current;
        while ((current = bis.read()) != -1) {
            baos.write(current);
        }

        bis.close();

        return baos.toByteArray();
    }

    /**
     * isPhoto chooses GET_PHOTO or GET_PACKSHOT. Any failure returns null, so callers must
     * null-check the result.
     */
    public byte[] getPhoto(Context context, boolean isPhoto, String id) {
        screenType = DataMgr.getInstance().getScreenType(context);
        try {
            return getFromServer(context, "action=" + (isPhoto ? "GET_PHOTO" : "GET_PACKSHOT") + "&name="
                    + URLEncoder.encode(id, "UTF-8") + "&resolution=" + screenType.name());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same pattern as getPhoto with a fixed action. It returns the reply bytes, or null on any
     * exception.
     */
    public byte[] getInspirationPhoto(Context context, String id) {
        screenType = DataMgr.getInstance().getScreenType(context);
        try {
            return getFromServer(context, "action=GET_INSPIRATION_PHOTO&name=" + URLEncoder.encode(id, "UTF-8") + "&resolution="
                    + screenType.name());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] getTipsSlides(Context context, String id) {
        screenType = DataMgr.getInstance().getScreenType(context);
        try {
            return getFromServer(context, "action=GET_TIPS_SLIDES&name=" + URLEncoder.encode(id, "UTF-8") + "&resolution="
                    + screenType.name());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Leaflet slides and leaflet PDFs differ only in the action name, GET_LEAFLETS_SLIDES versus
     * GET_LEAFLETS_PDF.
     */
    public byte[] getLeafletsSlides(Context context, String id) {
        screenType = DataMgr.getInstance().getScreenType(context);
        try {
            return getFromServer(context, "action=GET_LEAFLETS_SLIDES&name=" + URLEncoder.encode(id, "UTF-8") + "&resolution="
                    + screenType.name());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] getLeafletsPdfSlides(Context context, String id) {
        screenType = DataMgr.getInstance().getScreenType(context);
        try {
            return getFromServer(context, "action=GET_LEAFLETS_PDF&name=" + URLEncoder.encode(id, "UTF-8") + "&resolution="
                    + screenType.name());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] getConceptsSlides(Context context, String id) {
        screenType = DataMgr.getInstance().getScreenType(context);
        try {
            return getFromServer(context, "action=GET_CONCEPTS_SLIDES&name=" + URLEncoder.encode(id, "UTF-8") + "&resolution="
                    + screenType.name());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Same as getConceptsSlides but sends GET_CONCEPTS_V2_SLIDES.
     */
    public byte[] getConceptsV2Slides(Context context, String id) {
        screenType = DataMgr.getInstance().getScreenType(context);
        try {
            return getFromServer(context, "action=GET_CONCEPTS_V2_SLIDES&name=" + URLEncoder.encode(id, "UTF-8") + "&resolution="
                    + screenType.name());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public SendResponse sendInspiration(FragmentActivity act, Inspiration inspiration, String target, boolean withPdf, String wifiMacAddress) {
        String request = "action=SEND_INSPIRATION";
        try {
            // The body ends up with two wifiMac parameters: this argument first, then the one
            // getFromServer appends.
            request += "&wifiMac=" + encode(wifiMacAddress);
            request += "&sender=" + encode(DataMgr.getInstance().getUserName(act));
            request += "&code=" + encode(inspiration.getCode());
            request += "&email=" + encode(target);
            // sendPdf is added only when requested. Otherwise the parameter is absent rather than
            // "false".
            if (withPdf) {
                request += "&sendPdf=true";
            }
            byte[] data = getFromServer(act, request);
            String response = new String(data, "UTF-8");
            System.out.println(response);
            return response.equals("OK") ? SendResponse.OK : SendResponse.CMS_PROBLEM;
        } catch (Exception e) {
            e.printStackTrace();
            return SendResponse.NETWORK_PROBLEM;
        }
    }

    /**
     * Fetches a plain file from the upload address with no CMS parameters. It returns its UTF-8
     * text, or "" on any failure, so an empty string means the version is unknown.
     */
    public String getRemoteApkVersion(Context ctx) {
        try {
            String urls = AvikoApp.appUploadAddress + AvikoApp.version.getApkVersionFile();
            URL url = new URL(urls);
            URLConnection c = url.openConnection();
            c.setDoInput(true);
            InputStream in = c.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(in);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int current;
            while ((current = bis.read()) != -1) {
                baos.write(current);
            }
            bis.close();
            return new String(baos.toByteArray(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // callbacks ////////////////////////////////////////////////////////////////////////////////

    public interface WynikLogowania {

        /**
         * canLogin passes the exception's message here, and that message may be null.
         */
        void bladPolaczenia(String message);

        /**
         * Called for the exact reply "NO_ACCESS".
         */
        void bledneDaneLogowania();

        void nieaktywneKonto();

        /**
         * Called only after the user name, language and user id settings have been stored.
         */
        void zalogowano();

    }

    public interface WynikTworzeniaKonta {

        /**
         * tworzKonto passes either an exception message or "Unknown result" for an unrecognised
         * reply.
         */
        void bladPolaczenia(String message);

        void istniejeEmail();

        void zalozonoKontoAviko();

        void zalozonoKontoInnegoSprzedawcy();

    }

    public interface WynikSprawdzeniaAktywnosciKonta {

        /**
         * Called after the user type has been saved to DataMgr from the "ACCOUNT_ACTIVE" reply.
         */
        void aktywne();

        void bladPolaczenia(String message);

        /**
         * Called for the exact reply "NO_ACCESS".
         */
        void nieaktywneKonto();
    }
}
