/*
 * Covers the push path from SelbeNiaMessagingService to the shadow NotificationManager, and back
 * into MainActivity through a notification's content intent. The service is built fresh by
 * Robolectric for each call. A token that arrives while logged out waits in preferences under
 * pending_fcm_token until a started MainActivity sends it. The last test feeds a Pusher
 * new-message event straight to PusherChannelListener, with callbacks bound to the running
 * activity, and checks that the open chat reloads.
 */
package com.selbenia.gcmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.callbacks.ChatActionCallback;
import app.callbacks.ResultConsumer;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.RemoteMessage;
import com.pusher.client.channel.PusherEvent;
import com.selbenia.gcmessenger.messaging.SelbeNiaMessagingService;
import com.selbenia.gcmessenger.model.PrivateMessage;

import java.time.Instant;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pusher.client.PusherChannelListener;
import stubs.api.Seed;
import app.callbacks.MainActivityCallback;

/** Push (token, notification, tap) and the realtime new-message event. */
public class PushTest extends AppTest {

    private static SelbeNiaMessagingService service() {
        // Each call builds and creates a new service, so nothing carries over between pushes
        // except what the app keeps elsewhere.
        return Robolectric.buildService(SelbeNiaMessagingService.class).create().get();
    }

    /** A push from Mads as the server sends it. */
    private static RemoteMessage pushFromMads() {
        return pushFrom(Seed.MADS);
    }

    private static RemoteMessage pushFrom(int senderId) {
        // Only the sender id varies; title, body and msg_type 1 are the same for every sender.
        Bundle data = new Bundle();
        data.putString("title", "Mads");
        data.putString("body", "Er du der?");
        data.putString("sender_id", String.valueOf(senderId));
        data.putString("msg_type", "1");
        return new RemoteMessage(data);
    }

    private static NotificationManager manager() {
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        return (NotificationManager) context().getSystemService("notification");
    }

    private static List<Notification> notifications() {
        return shadowOf(manager()).getAllNotifications();
    }

    private static boolean shows(MainActivity main, int userId, String text) {
        // True only when the chat with that user is selected and on screen, and its adapter holds
        // a message with exactly that text.
        if (main.selectedConversation == null || main.selectedConversation.getUserId() != userId
                || main.chatPanel.getVisibility() != View.VISIBLE) {
            return false;
        }
        for (PrivateMessage message : main.messageAdapter.messages) {
            if (text.equals(message.getMessage())) {
                return true;
            }
        }
        return false;
    }

    private boolean registered(String token) {
        // Matches both token and owner, so a token stored for another user does not count.
        return store.pushTokens().stream().anyMatch(t -> t.token.equals(token) && t.userId == Seed.ANNA);
    }

    @Test
    public void tokenWhileLoggedOutIsSentAfterLogin() {
        service().onNewToken("token-before-login");
        // With no login, the token can only be kept locally.
        assertEquals("token-before-login", prefs().getString("pending_fcm_token", ""));

        loggedInAs(Seed.ANNA);
        MainActivity main = startMain();
        waitFor("the pending token at the server", () -> registered("token-before-login"));
        // Once the token is sent, the key is removed rather than emptied, so contains must turn
        // false.
        waitFor("the pending token cleared", () -> !prefs().contains("pending_fcm_token"));

        // The token Firebase hands the app later goes the same way.
        new ResultConsumer(main, 0).onComplete(Tasks.forResult("fetched-token"));
        waitFor("the fetched token at the server", () -> registered("fetched-token"));
    }

    @Test
    public void pushForClosedChatNotifiesAndTapOpensThatChat() {
        loggedInAs(Seed.ANNA);
        service().onMessageReceived(pushFromMads());

        // Someone is logged in but no activity runs, so the chat counts as closed and exactly one
        // notification is posted.
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        // Since Android O a notification posted to a missing channel is not shown, so the channel
        // must really exist.
        assertNotNull("posted to a channel that exists", manager().getNotificationChannel(notification.getChannelId()));
        assertEquals("Er du der?", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A later push from another sender leaves this notification's chat as it was.
        service().onMessageReceived(pushFrom(Seed.SOFIE));
        // The saved intent is what a tap would deliver; launching it must open the first sender's
        // chat, which is checked by its last seeded message.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = launch(tap).get();
        waitFor("the chat with Mads", () -> shows(main, Seed.MADS, "Perfekt, vi ses kl. 10 ved caféen."));
    }

    @Test
    public void pushWhileUserSeesItPostsNone() {
        loggedInAs(Seed.ANNA);
        // Closed on the search panel and started again: the list is in front.
        ActivityController<MainActivity> first = launch(new Intent(context(), MainActivity.class));
        first.get().bottomNav.setSelectedItemId(R.id.nav_search_chatter);
        first.pause().stop().destroy();
        MainActivity main = startMain();
        // With the conversation list in front, the new message is already on screen, so no
        // notification is posted.
        service().onMessageReceived(pushFromMads());
        assertEquals("list in front", 0, notifications().size());

        openChat(main, "Mads Nielsen", Seed.MADS);
        // A push while the chat with its sender is open is also suppressed.
        service().onMessageReceived(pushFromMads());
        assertEquals("chat with the sender open", 0, notifications().size());
    }

    @Test
    public void notificationsOffPostsNone() {
        loggedInAs(Seed.ANNA);
        // Switched off in preferences before the push arrives.
        prefs().edit().putBoolean("notifications_enabled", false).commit();
        service().onMessageReceived(pushFromMads());
        assertEquals(0, notifications().size());
    }

    @Test
    public void newMessageEventReloadsOpenChat() {
        loggedInAs(Seed.ANNA);
        MainActivity main = startMain();
        openChat(main, "Mads Nielsen", Seed.MADS);
        store.addMessage(Seed.MADS, Seed.ANNA, 1, "Lige sendt", Instant.now());
        // The listener gets callbacks bound to the running activity instead of a live channel
        // connection.
        PusherChannelListener listener = new PusherChannelListener(new ChatActionCallback(main, 3), new MainActivityCallback(main));
        // The event names only the sender, so the app must fetch the message itself; that is why
        // the store gets the message first.
        listener.onEvent(new PusherEvent("new-message", "private-user-" + Seed.ANNA, null,
                "{\"sender_id\":" + Seed.MADS + "}"));
        waitFor("the new message in the open chat", () -> shows(main, Seed.MADS, "Lige sendt"));
    }
}
