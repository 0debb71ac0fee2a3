/*
 * Checks the login screen's paths: account login, a refused login, guest login with its name
 * check, and the links to registration, password reset and the privacy policy. A successful login
 * is judged by three things. These are the MainActivity intent the screen starts, the token it
 * stores in preferences, and the store's mapping of that token to a user.
 */
package com.selbenia.gcmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.api.Seed;

public class LoginTest extends AppTest {
    private LoginActivity open() {
        // setup runs the full start-up, with no intent extras given.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static Intent next(LoginActivity login) {
        // Peeking leaves the intent queued, so expectMain can read it both while waiting and
        // afterwards.
        return shadowOf(login).peekNextStartedActivity();
    }

    private void expectMain(LoginActivity login) {
        waitFor("MainActivity", () -> next(login) != null);
        Intent intent = next(login);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        String token = prefs().getString("auth_token", "");
        // The token passed in the intent must equal the one saved in preferences.
        assertEquals(token, intent.getStringExtra("extra_auth_token"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void accountLoginStoresTokenAndOpensMain() {
        LoginActivity login = open();
        // The spaces around the e-mail check that the field is trimmed before it is sent.
        login.usernameInput.setText(" " + Seed.ANNA_EMAIL + " ");
        login.passwordInput.setText(Seed.ANNA_PASSWORD);
        login.loginButton.performClick();
        expectMain(login);
        assertEquals(Integer.valueOf(Seed.ANNA), store.userIdForToken(prefs().getString("auth_token", "")));
    }

    @Test
    public void refusedLoginShowsItsMessage() {
        LoginActivity login = open();
        login.usernameInput.setText(Seed.ANNA_EMAIL);
        login.loginButton.performClick();
        // With the password empty, the screen stops before any request, which the empty request
        // log confirms.
        assertEquals(login.getString(R.string.error_login_required_fields), ShadowToast.getTextOfLatestToast());
        assertEquals(0, api.requests().size());

        login.passwordInput.setText("forkert");
        login.loginButton.performClick();
        // The server's own refusal text is shown. Afterwards the button is usable again, no
        // activity is started and no token is saved.
        waitForToast("Forkert e-mail eller adgangskode");
        assertTrue(login.loginButton.isEnabled());
        assertNull(next(login));
        assertEquals("", prefs().getString("auth_token", ""));
    }

    @Test
    public void guestLogin() {
        LoginActivity login = open();
        // Both confirmations are ticked before the first attempt, which leaves the name as what is
        // being tested.
        login.ageConfirmCheck.setChecked(true);
        login.guestSensitiveCheck.setChecked(true);
        login.guestNameInput.setText(" Ol ");
        login.guestLoginButton.performClick();
        assertEquals(login.getString(R.string.guest_name_too_short), ShadowToast.getTextOfLatestToast());
        // settle gives any request time to appear before the log is checked to be empty.
        settle();
        assertEquals(0, api.requests().size());

        login.guestNameInput.setText("Ole-1");
        login.guestGenderSpinner.setText("Kvinde", false);
        login.guestLoginButton.performClick();
        expectMain(login);
        // The spinner's Kvinde choice must reach the server as sex f, and the stored user name
        // carries the Gæst- prefix before the typed name.
        assertEquals("f", api.requests().get(0).params.get("sex"));
        assertEquals("Gæst-Ole-1", store.user(store.userIdForToken(prefs().getString("auth_token", ""))).userName);
    }

    @Test
    public void registerForgotAndTermsOpenTheirTargets() {
        LoginActivity login = open();
        login.findViewById(R.id.registerButton).performClick();
        // getNextStartedActivity removes each intent it returns, so every check sees the intent
        // from the click just made.
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.guestRegisterCta).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.forgotPasswordButton).performClick();
        Intent forgot = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forgot.getAction());
        assertEquals("https://site.example/forgot_password", forgot.getDataString());

        Spanned terms = (Spanned) login.ageConfirmCheck.getText();
        // Finds the clickable span over the word privatlivspolitik in the checkbox text, then
        // clicks it as a tap would.
        int at = terms.toString().indexOf("privatlivspolitik");
        ClickableSpan[] spans = terms.getSpans(at, at + 1, ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(login.ageConfirmCheck);
        Intent link = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://chatservice.example/privacy", link.getDataString());
    }
}
