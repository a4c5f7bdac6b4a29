/*
 * Checks the register screen, reached from login through its new-account link, with Cms started
 * for every test. Each invalid field, and an address that already has an account, must only show
 * its message and start nothing. Back leads to login without a rodzajInfo extra. A created account
 * returns to login, which shows an info toast that differs between the maker's address and another
 * seller's.
 */
package com.cydero.avikosalestool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class RegisterActivityTest {

    /**
     * Accepted by the register screen, unlike the all-lowercase password tried below.
     */
    private static final String PASSWORD = "Haslo123!";

    @Before
    public void setUp() {
        Cms.resetApp();
        Cms.start();
    }

    /**
     * The login tap records an intent, and building the register activity from that intent runs it
     * the way the app starts it.
     */
    private static RegisterActivity_ openRegister() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.findViewById(R.id.tvZalozNoweKonto).performClick();
        return Robolectric.buildActivity(RegisterActivity_.class, Waits.nextActivity(login)).setup().get();
    }

    /**
     * All four fields are set on every call, so each call breaks exactly the rule it means to
     * test.
     */
    private static void register(RegisterActivity_ register, String name, String email, String password, String repeated) {
        ((EditText) register.findViewById(R.id.etImieNazwisko)).setText(name);
        ((EditText) register.findViewById(R.id.etEmail)).setText(email);
        ((EditText) register.findViewById(R.id.etHaslo)).setText(password);
        ((EditText) register.findViewById(R.id.etHaslo2)).setText(repeated);
        register.findViewById(R.id.tvZarejestruj).performClick();
    }

    /**
     * Waits for the newest toast to carry exactly this text; each new toast replaces the last, so
     * every check must follow its own tap.
     */
    private static void toast(String text) {
        Waits.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eachWrongFieldAndATakenEmailShowTheirMessageAndBackReturnsToLogin() {
        RegisterActivity_ register = openRegister();
        // Each call breaks one field and keeps the rest valid, so the toast names that field.
        register(register, "", "ola@shop.example", PASSWORD, PASSWORD);
        toast("Enter your first name and surname.");
        register(register, "Ola", "ola@shop", PASSWORD, PASSWORD);
        toast("Enter a valid e-mail address.");
        register(register, "Ola", "ola@shop.example", "haslo123", "haslo123");
        toast("The password must contain letters and digits.");
        register(register, "Ola", "ola@shop.example", PASSWORD, PASSWORD + "x");
        toast("The passwords must be the same.");
        // The maker's address already has an account, so registering it fails after every field
        // passes.
        register(register, "Ola", Cms.MAKER_EMAIL, PASSWORD, PASSWORD);
        toast("An account with this e-mail address already exists.");
        // None of the refused attempts started an activity.
        assertEquals(null, shadowOf(register).getNextStartedActivity());
        register.findViewById(R.id.tvWroc).performClick();
        Intent back = Waits.nextActivity(register);
        assertEquals(LoginActivity_.class.getName(), back.getComponent().getClassName());
        // Back sets no rodzajInfo extra.
        assertEquals(null, back.getSerializableExtra("rodzajInfo"));
    }

    @Test
    public void aNewAccountGoesBackToLoginWithTheCreatedInfoForTheMakersOrAnotherSeller() {
        RegisterActivity_ register = openRegister();
        register(register, "Ewa Nowak", "ewa.nowak@maker.example", PASSWORD, PASSWORD);
        // The toast comes from the login activity built from the register's intent, so that
        // activity must be set up before the wait.
        Robolectric.buildActivity(LoginActivity_.class, Waits.nextActivity(register)).setup();
        toast("Your account has been created. You can log in now.");
        // The same register activity is used again after it started login.
        register(register, "Olaf Shop", "olaf@shop.example", PASSWORD, PASSWORD);
        Robolectric.buildActivity(LoginActivity_.class, Waits.nextActivity(register)).setup();
        toast("Your account has been created. It will be activated after verification.");
    }
}
