/*
 * Fills in RegisterActivity's form through its public fields and checks each outcome of submit. A
 * mismatch is refused on the device before any request. A server refusal shows as a toast. A
 * successful registration stores the token and opens MainActivity. A server answer demanding
 * e-mail verification returns to login without a token.
 */
package com.selbenia.gcmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.api.ApiServer;
import stubs.api.Store;

public class RegisterTest extends AppTest {
    /**
     * Every field holds a valid value except the repeated password, which the caller chooses:
     * "jonas123" matches, and anything else triggers the mismatch check.
     */
    private RegisterActivity filledIn(String passwordRepeat) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.usernameInput.setText("jonas");
        register.emailInput.setText("jonas@example.com");
        // setText with filtering off sets the dropdown's text without opening its suggestion list.
        register.dobSpinner.setText("1990", false);
        register.genderSpinner.setText("Par", false);
        register.passwordInput.setText("jonas123");
        register.passwordRepeatInput.setText(passwordRepeat);
        register.ageAgreeCheck.setChecked(true);
        register.sensitiveDataCheck.setChecked(true);
        return register;
    }

    @Test
    public void refusalsShowTheirMessage() {
        RegisterActivity register = filledIn("jonas124");
        register.submitButton.performClick();
        assertEquals(register.getString(R.string.reg_error_password_mismatch), ShadowToast.getTextOfLatestToast());
        settle();
        // The mismatch is caught locally: after settling, the API has still seen no request.
        assertEquals(0, api.requests().size());
        assertTrue(register.submitButton.isEnabled());

        // This user name already exists in the store, so the server refuses it and its message is
        // toasted.
        register.usernameInput.setText("anna");
        register.passwordRepeatInput.setText("jonas123");
        register.submitButton.performClick();
        waitForToast("Brugernavnet er optaget");
        // After a refusal the button is enabled again, so the user can retry.
        assertTrue(register.submitButton.isEnabled());
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void registrationOpensMainWithToken() {
        RegisterActivity register = filledIn("jonas123");
        register.submitButton.performClick();
        waitFor("MainActivity", () -> shadowOf(register).peekNextStartedActivity() != null);
        Intent main = shadowOf(register).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        String token = prefs().getString("auth_token", "");
        assertEquals(token, main.getStringExtra("extra_auth_token"));
        Store.User user = store.user(store.userIdForToken(token));
        assertEquals("jonas", user.userName);
        // The chosen gender label is sent as code "4", and the chosen year becomes the first of
        // January of that year.
        assertEquals("4", user.sex);
        assertEquals("1990-01-01", user.dob);
        assertTrue(register.isFinishing());
        // The first recorded request is the registration call.
        ApiServer.Request request = api.requests().get(0);
        assertEquals("api/mobile/register", request.path);
    }

    @Test
    public void verificationAndBackButtonReturnToLogin() {
        // Makes the store answer a registration with a verification demand instead of a token.
        store.requireVerification = true;
        RegisterActivity register = filledIn("jonas123");
        register.submitButton.performClick();
        waitFor("back to login", register::isFinishing);
        assertEquals("Tjek din e-mail for at bekræfte kontoen", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());
        // No token is stored when verification is pending.
        assertEquals("", prefs().getString("auth_token", ""));

        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        again.findViewById(R.id.regBackToLoginBtn).performClick();
        assertTrue(again.isFinishing());
    }
}
