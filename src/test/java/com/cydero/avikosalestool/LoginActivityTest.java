/*
 * Tests LoginActivity's form by filling etLogin and etHaslo and tapping tvZaloguj. The right
 * credentials store the user's type, language, id and login, finish the login screen and start
 * MainActivity on Home. Wrong credentials, an inactive account and an unreachable CMS each show
 * their own toast, store no user name and start no activity.
 */
package com.cydero.avikosalestool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cydero.avikosalestool.fragment.HomeFragment_;
import com.cydero.avikosalestool.srv.DataMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class LoginActivityTest {

    @Before
    public void setUp() {
        Cms.resetApp();
        Cms.start();
        Cms.network(null);
    }

    private static void logIn(LoginActivity_ login, String email, String password) {
        ((EditText) login.findViewById(R.id.etLogin)).setText(email);
        ((EditText) login.findViewById(R.id.etHaslo)).setText(password);
        login.findViewById(R.id.tvZaloguj).performClick();
    }

    @Test
    public void rightDataStoreTheUserAndOpenHomeWithTheUsersName() {
        LoginActivity_ login = Cms.<LoginActivity_>launch().get();
        logIn(login, Cms.OTHER_EMAIL, Cms.OTHER_PASSWORD);
        Intent next = Waits.nextActivity(login);
        assertTrue(login.isFinishing());
        DataMgr data = DataMgr.getInstance();
        assertEquals(DataMgr.UserType.RESELLER, data.getUserType(login));
        // Language, user id and login are joined with "|" for one assertion; this account's values
        // are pl_PL and id 2.
        assertEquals("pl_PL|2|" + Cms.OTHER_EMAIL, data.getSetting(login, DataMgr.LANGUAGE) + "|"
                + data.getSetting(login, DataMgr.USER_ID) + "|" + data.getSetting(login, DataMgr.USER_LOGIN));
        // Main is built from the intent the login started, to check which screen it opens on.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.section_detail_container) instanceof HomeFragment_);
        assertEquals("Piotr Wiśniewski", ((EditText) main.findViewById(R.id.etUserName)).getText().toString());
        // The stored pl_PL language is applied to Main's resources.
        assertEquals("pl", main.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void wrongDataAnInactiveAccountAndNoConnectionEachShowTheirMessage() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        logIn(login, Cms.MAKER_EMAIL, "wrong");
        Waits.until(() -> "Wrong login or password.".equals(ShadowToast.getTextOfLatestToast()));
        logIn(login, Cms.INACTIVE_EMAIL, Cms.INACTIVE_PASSWORD);
        Waits.until(() -> "Your account is not active yet.".equals(ShadowToast.getTextOfLatestToast()));
        // Makes the CMS unreachable, so the third login fails on the connection rather than on the
        // credentials.
        Cms.unreachable();
        try {
            logIn(login, Cms.MAKER_EMAIL, Cms.MAKER_PASSWORD);
            Waits.until(() -> "Connection error!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restarted even if the wait fails, so the next test finds the CMS running.
            Cms.start();
        }
        // None of the three failures may store a user name or start another activity.
        assertEquals("", DataMgr.getInstance().getUserName(login));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
