/*
 * Checks that starting LoginActivity with a token already stored forwards straight to MainActivity
 * and finishes the login screen, so that screen does not stay behind.
 */
package com.selbenia.gcmessenger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.api.Seed;

public class StartTest extends AppTest {
    @Test
    public void storedTokenSkipsLoginScreen() {
        loggedInAs(Seed.ANNA);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, login.isFinishing());
    }
}
