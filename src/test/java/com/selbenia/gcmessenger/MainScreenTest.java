/*
 * Exercises MainActivity's main screen against the store the tests share. Each test picks who is
 * logged in, starts the activity and then reads views straight off its public fields. The list
 * tests read row texts by view id. The poll test changes the store after start and moves the main
 * looper clock forward, so the activity's timed status check can run. The relaunch test destroys
 * one activity before starting another, so only state kept outside the activity can carry over.
 * The h1000dp qualifier sets a 1000dp screen height, which gives the list room for all its rows.
 */
package com.selbenia.gcmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.time.Instant;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.api.Seed;
import stubs.api.Store;

/** The main screen: start (bootstrap, update bar), conversation list, shared text and restore on relaunch. */
@Config(qualifiers = "h1000dp")
public class MainScreenTest extends AppTest {

    @Test
    public void listShowsConversationsFavouriteFirst() {
        // Expected order puts the favourite conversation first, ahead of the other two seeded
        // conversations.
        loggedInAs(Seed.ANNA);
        MainActivity main = startMain();
        View list = main.conversationsRecycler;
        assertEquals(List.of("Sofie Larsen", "Mille", "Mads Nielsen"), texts(list, R.id.conversationName));
        assertEquals(List.of("📷 Billede", "Hej, er der nogen der vil snakke?", "Perfekt, vi ses kl. 10 ved caféen."),
                texts(list, R.id.conversationPreview));
        // One unread count per row, in the same order as the names above: each seeded conversation
        // has exactly one unread message.
        assertEquals(List.of("1", "1", "1"), texts(list, R.id.conversationUnread));
        // Only the guest's row has a badge, so the texts read from that single row hold one entry.
        assertEquals(List.of("Gæst"), texts(row(main, "Mille"), R.id.conversationGuestBadge));
        assertEquals(View.GONE, main.conversationsEmptyState.getVisibility());
    }

    @Test
    public void statusPollBringsNewMessageIntoList() {
        loggedInAs(Seed.ANNA);
        MainActivity main = startMain();
        // The message goes into the store behind the activity's back, so only a later fetch can
        // show it.
        store.addMessage(Seed.MADS, Seed.ANNA, 1, "Er du der?", Instant.now());
        // Moves the virtual clock five seconds, so any timed poll posted to the main looper fires
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("the new message in the list", () -> texts(main.conversationsRecycler, R.id.conversationPreview).contains("Er du der?"));
        // The sender already had one unread message, so the new one brings the count to 2.
        assertEquals("2", texts(row(main, "Mads Nielsen"), R.id.conversationUnread).get(0));
    }

    @Test
    public void userWithoutConversationsSeesEmptyState() {
        // A fresh user with no messages; its id comes from the store, not from Seed.
        Store.User nina = new Store.User();
        nina.userName = "nina";
        loggedInAs(store.addUser(nina).id);
        MainActivity main = startMain();
        assertEquals(View.VISIBLE, main.conversationsEmptyState.getVisibility());
        // The empty state and an adapter with zero items must agree.
        assertEquals(0, main.conversationsRecycler.getAdapter().getItemCount());
    }

    @Test
    public void newerVersionShowsUpdateBarWhoseButtonOpensDownload() {
        loggedInAs(Seed.ANNA);
        MainActivity main = startMain();
        // The store's default latest version counts as newer than the installed one, so the bar
        // shows right after start.
        assertEquals(View.VISIBLE, main.appUpdateBar.getVisibility());
        assertEquals("En ny version (2) er klar", main.appUpdateText.getText().toString());
        // The click must start a view intent at the server's download address rather than do the
        // download itself.
        main.appUpdateActionButton.performClick();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://app-host.example/media/android/app-release.apk", download.getDataString());
    }

    @Test
    public void sameOrOlderVersionShowsNoUpdateBar() {
        loggedInAs(Seed.ANNA);
        // Must be set before startMain, because the bar is checked straight after start.
        store.latestVersion = "1.0.9";
        assertEquals(View.GONE, startMain().appUpdateBar.getVisibility());
    }

    @Test
    public void relaunchReopensLastChat() {
        loggedInAs(Seed.ANNA);
        // launch returns the controller, so the first activity can be taken through its full
        // teardown below.
        ActivityController<MainActivity> first = launch(new Intent(context(), MainActivity.class));
        openChat(first.get(), "Mads Nielsen", Seed.MADS);
        // With the first instance destroyed, a reopened chat can only come from state saved
        // outside it.
        first.pause().stop().destroy();

        MainActivity main = startMain();
        // Waits for the messages as well as the panel, so the header check below runs on a loaded
        // chat.
        waitFor("the chat with Mads again", () -> main.chatPanel.getVisibility() == View.VISIBLE
                && !main.messageAdapter.messages.isEmpty());
        assertEquals(View.GONE, main.conversationsPanel.getVisibility());
        assertEquals("Mads Nielsen", main.chatUserNameText.getText().toString());
    }

    @Test
    public void sharedTextLandsInInputOfNextChatOpened() {
        loggedInAs(Seed.ANNA);
        // An ACTION_SEND plain-text share. The list still shows first: the text is kept until a
        // chat is opened.
        Intent share = new Intent(context(), MainActivity.class).setAction(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Se denne side");
        MainActivity main = launch(share).get();
        assertEquals(View.VISIBLE, main.conversationsPanel.getVisibility());
        openChat(main, "Sofie Larsen", Seed.SOFIE);
        assertNotNull(main.messageInput.getText());
        assertEquals("Se denne side", main.messageInput.getText().toString());
        // The chat header shows Sofie's avatar in place of her initial once it has loaded.
        waitFor("Sofie's avatar", () -> main.chatUserAvatarImage.getVisibility() == View.VISIBLE
                && main.chatUserAvatarInitial.getVisibility() == View.GONE);
    }
}
