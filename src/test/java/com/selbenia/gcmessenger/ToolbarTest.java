/*
 * Exercises MainActivity's two toolbar actions as ANNA. Each action is fired through
 * Menu.performIdentifierAction, and the test then checks shared preferences, the item's title and
 * icon, and the requests recorded. The notifications item toggles, so the order of steps matters:
 * the first call turns notifications off, the second turns them back on.
 */
package com.selbenia.gcmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.api.Seed;

/** The toolbar menu's notifications switch and logout. */
public class ToolbarTest extends AppTest {

    @Test
    public void notificationsItemFlipsPreferenceAndIcon() {
        loggedInAs(Seed.ANNA);
        MainActivity main = startMain();
        Menu menu = main.toolbar.getMenu();
        MenuItem item = menu.findItem(R.id.action_notifications);

        menu.performIdentifierAction(R.id.action_notifications, 0);
        // The default is the opposite of the expected value, here and after the second toggle, so
        // the check also fails if the key was never written.
        assertFalse(prefs().getBoolean("notifications_enabled", true));
        assertEquals(main.getString(R.string.notifications_off), item.getTitle().toString());
        // The icon is identified by the drawable resource it was created from, since Drawable
        // objects do not compare by content.
        assertEquals(R.drawable.ic_notifications_off, shadowOf(item.getIcon()).getCreatedFromResId());
        // Switching notifications off also asks the server to delete the push token. That request
        // is awaited rather than checked at once.
        waitFor("the push token forgotten", () -> requested("api/mobile/push-token-delete"));

        menu.performIdentifierAction(R.id.action_notifications, 0);
        assertTrue(prefs().getBoolean("notifications_enabled", false));
        assertEquals(main.getString(R.string.notifications_on), item.getTitle().toString());
        assertEquals(R.drawable.ic_notifications_on, shadowOf(item.getIcon()).getCreatedFromResId());
    }

    @Test
    public void logoutAfterConfirmingEndsSession() {
        loggedInAs(Seed.ANNA);
        MainActivity main = startMain();
        main.toolbar.getMenu().performIdentifierAction(R.id.action_logout, 0);
        settle();
        // The confirmation dialog must come first: no logout request may go out until its positive
        // button is pressed.
        assertFalse("asks first", requested("api/mobile/logout"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the login screen", () -> main.isFinishing());
        assertTrue(requested("api/mobile/logout"));
        // After logout the stored auth token is gone, and the next activity started is the login
        // screen.
        assertNull(prefs().getString("auth_token", null));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
