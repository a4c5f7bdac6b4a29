/*
 * Checks that inspirations waiting in the SqlDataMgr queue get sent: once when a main activity
 * starts, and again on a tap of the waiting counter on Home, which keeps the queue while Cms is
 * unreachable. Rows go in directly through addInspToQueue. Results are read from the queue, the
 * toasts and the outbox.csv file.
 */
package com.cydero.avikosalestool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.cydero.avikosalestool.srv.SqlDataMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

/** A11: the queue of inspirations (added as the card does when offline) is sent through the CMS. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class QueuedInspirationsTest {

    @Before
    public void setUp() {
        Cms.resetApp();
        Cms.logIn(Cms.MAKER_EMAIL, Cms.MAKER_PASSWORD);
    }

    @Test
    public void mainStartSendsTheQueue() throws Exception {
        // The first main activity supplies a context for the queue; the second launch is the one
        // that sends.
        MainActivity_ first = Cms.mainWithData().get();
        SqlDataMgr queue = new SqlDataMgr(first);
        queue.addInspToQueue("queued@bistro.example", true, "en", 201L);

        MainActivity_ main = Cms.<MainActivity_>launch().get();
        // The toast ends with the number of rows sent, here 1.
        Waits.until(() -> ShadowToast.showedToast(main.getString(R.string.inspSent) + " 1"));
        assertTrue(queue.getInspToSend().isEmpty());
        assertTrue(Files.readString(Cms.workDir().resolve("outbox.csv")).contains(";queued@bistro.example;insp_burger_night;true;Anna Maker"));
    }

    @Test
    public void homeTapKeepsTheQueueWithoutConnectionAndElseSendsItAndTheCountDrops() {
        MainActivity_ main = Cms.mainWithData().get();
        SqlDataMgr queue = new SqlDataMgr(main);
        queue.addInspToQueue("chef@bistro.example", false, "en", 202L);
        // the CMS refuses this address: the row leaves the queue and counts as sent all the same
        queue.addInspToQueue("no address", false, "en", 201L);
        main.findViewById(R.id.bHome).performClick();
        // Home shows how many rows are waiting, and the two queued rows make the counter end in 2.
        Waits.until(() -> ((TextView) main.findViewById(R.id.tvWaitingForSending)).getText().toString().endsWith(" 2"));

        // While Cms is unreachable, a tap only shows a toast and both rows stay queued.
        Cms.unreachable();
        main.findViewById(R.id.tvWaitingForSending).performClick();
        Waits.until(() -> ShadowToast.showedToast(main.getString(R.string.noInternetConnection)));
        assertEquals(2, queue.getInspToSend().size());

        // Once Cms is running again, both rows leave the queue, the refused one included, and the
        // counter hides because nothing is waiting.
        Cms.start();
        main.findViewById(R.id.tvWaitingForSending).performClick();
        Waits.until(() -> ShadowToast.showedToast(main.getString(R.string.inspSent) + " 2"));
        assertTrue(queue.getInspToSend().isEmpty());
        assertEquals(View.GONE, main.findViewById(R.id.tvWaitingForSending).getVisibility());
    }
}
