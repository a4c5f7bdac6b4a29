package com.cydero.avikosalestool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.cydero.avikosalestool.srv.CmsConnector;
import com.cydero.avikosalestool.srv.DataMgr;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The content server's stand-in (stubs/cms) on this machine, the app pointed at it through the
 * cms.address setting, and the states the app reaches through it: a logged-in user and the data
 * brought in by an update.
 */
public final class Cms {

    public static final String MAKER_EMAIL = "anna@maker.example";
    public static final String MAKER_PASSWORD = "maker123";
    public static final String OTHER_EMAIL = "piotr@hurtownia.example";
    public static final String OTHER_PASSWORD = "sklep123";
    public static final String INACTIVE_EMAIL = "jan@hurtownia.example";
    public static final String INACTIVE_PASSWORD = "stare123";

    private static HttpServer server;
    private static Path workDir;

    private Cms() {
    }

    /** Starts the stand-in once for the whole run; its working files (accounts, outbox) are in workDir(). */
    public static synchronized void start() {
        if (server == null) {
            try {
                workDir = Files.createTempDirectory("cms-work");
                server = cms.CmsStub.start(0, Paths.get("stubs/cms/data").toAbsolutePath(), workDir);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("cms.address", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Points the app at a second stand-in over the content in data (the shipped config and accounts
     * are copied in) until it is closed, then back at the shared one.
     */
    public static AutoCloseable other(Path data) throws IOException {
        for (String file : new String[] {"config.properties", "accounts.csv"}) {
            Files.copy(Paths.get("stubs/cms/data", file), data.resolve(file));
        }
        HttpServer other = cms.CmsStub.start(0, data, data.resolve("work"));
        System.setProperty("cms.address", "http://127.0.0.1:" + other.getAddress().getPort());
        return () -> {
            other.stop(0);
            start();
        };
    }

    /** The app keeps its data in a singleton, which outlives a test's application: each test starts with none. */
    public static void resetApp() {
        try {
            java.lang.reflect.Field instance = DataMgr.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Path workDir() {
        return workDir;
    }

    /** Makes the device's connection Wi-Fi (true), mobile data (false), or none (null). */
    public static void network(Boolean wifi) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                Boolean.TRUE.equals(wifi) ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        NetworkInfo mobileInfo = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiInfo);
        shadowOf(manager).setActiveNetworkInfo(wifi == null ? null : wifi ? wifiInfo : mobileInfo);
    }

    /** Points the app at a port where nothing listens, as with no connection. */
    public static void unreachable() {
        System.setProperty("cms.address", "http://127.0.0.1:1");
    }

    /** Logs in through the app's own CmsConnector, as the Login screen does. */
    public static void logIn(String email, String password) {
        start();
        Context context = RuntimeEnvironment.getApplication();
        final boolean[] ok = new boolean[1];
        new CmsConnector().canLogin(context, email, LoginActivity.getMD5Checksum(password), new CmsConnector.WynikLogowania() {
            public void bladPolaczenia(String message) {
            }

            public void bledneDaneLogowania() {
            }

            public void nieaktywneKonto() {
            }

            public void zalogowano() {
                ok[0] = true;
            }
        });
        assertEquals("logged in as " + email, true, ok[0]);
        DataMgr.getInstance().setSetting(context, "USER_LOGIN", email);
    }

    /** Starts the app at its launcher, lets the splash run its course and starts the screen it leads to. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch() {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        Intent next = Waits.nextActivity(splash);
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Launches the app with a user stored and waits until the update that Main starts at once has
     * brought the products in and gone back Home, which shows the new version.
     */
    public static ActivityController<MainActivity_> mainWithData() {
        network(true);
        ActivityController<MainActivity_> main = launch();
        Waits.until(() -> !DataMgr.getInstance().getProducts().isEmpty() && !main.get().updateInProgress
                && !((TextView) main.get().findViewById(R.id.tvVersionDate)).getText().toString().endsWith("-"));
        return main;
    }
}
