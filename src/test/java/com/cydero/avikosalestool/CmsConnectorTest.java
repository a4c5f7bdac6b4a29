/*
 * Calls CmsConnector directly against the CMS that Cms runs, with no screen in between.
 * getPackageData parses the served package, getPhoto returns null for a file the CMS does not
 * serve, and a language tree without products.json makes getPackageData throw. sendInspiration
 * reports OK, a CMS-side rejection, or a network failure. setUp stores a 1280x800 screen size
 * before any request is built.
 */
package com.cydero.avikosalestool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.cydero.avikosalestool.model.common.Inspiration;
import com.cydero.avikosalestool.model.common.TransferPackageData;
import com.cydero.avikosalestool.srv.CmsConnector;
import com.cydero.avikosalestool.srv.CmsConnector.SendResponse;
import com.cydero.avikosalestool.srv.DataMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;

/** The app's CmsConnector against the stand-in: package data, file fetches and sending (login and registration are tested through their screens). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CmsConnectorTest {

    /**
     * Robolectric's application context, which CmsConnector and DataMgr calls take wherever no
     * activity is needed.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Cms.resetApp();
        Cms.start();
        // the request's resolution is chosen from the screen size the splash stores
        DataMgr.getInstance().setSetting(context, "screenWidth", "1280");
        DataMgr.getInstance().setSetting(context, "screenHeight", "800");
    }

    @Test
    public void packageDataIsReadOrTheCmsErrorThrownAndAnUnservedFileIsNull() throws Exception {
        // The expected values come from the served package: a version beginning "v-", eight photo
        // sizes, order 1 for one tip image, and language "en".
        TransferPackageData data = new CmsConnector().getPackageData(context);
        assertTrue(data.getVersionDate().startsWith("v-"));
        assertEquals(8, data.getPhotosSizes().size());
        assertEquals(Integer.valueOf(1), data.getTipsOrders().get("Perfect fries___000.png"));
        assertEquals("en", data.getLang());
        assertNull(new CmsConnector().getPhoto(context, true, "no_such_product.jpg"));

        // The en language directory exists but holds no products.json, which is the case the
        // expected message names.
        Path empty = Files.createTempDirectory("cms-empty");
        Files.createDirectories(empty.resolve("content/en"));
        // try-with-resources closes the handle from Cms.other when the block ends, even if the
        // assertion fails.
        try (AutoCloseable broken = Cms.other(empty)) {
            assertEquals("en: no products.json", assertThrows(IllegalStateException.class, () -> new CmsConnector().getPackageData(context)).getMessage());
        }
    }

    @Test
    public void sendingAnInspirationTellsOkACmsProblemAndANetworkProblem() throws Exception {
        // sendInspiration needs a FragmentActivity, so a plain one is built and run through its
        // lifecycle by setup().
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Inspiration inspiration = new Inspiration();
        inspiration.setCode("insp_wedges_dip");
        CmsConnector cms = new CmsConnector();
        assertEquals(SendResponse.OK, cms.sendInspiration(activity, inspiration, "owner@diner.example", true, ""));
        // A successful send appends a semicolon-separated row to outbox.csv in the CMS work
        // directory, holding the email, the inspiration code and the flag.
        assertTrue(Files.readString(Cms.workDir().resolve("outbox.csv")).contains(";owner@diner.example;insp_wedges_dip;true;"));
        // An address without "@" reaches the CMS but is refused there, so the result is
        // CMS_PROBLEM rather than NETWORK_PROBLEM.
        assertEquals(SendResponse.CMS_PROBLEM, cms.sendInspiration(activity, inspiration, "owner at diner", false, ""));
        Cms.unreachable();
        try {
            assertEquals(SendResponse.NETWORK_PROBLEM, cms.sendInspiration(activity, inspiration, "owner@diner.example", false, ""));
        } finally {
            // Runs even when the assertion fails, so the next test finds the CMS running again.
            Cms.start();
        }
    }
}
