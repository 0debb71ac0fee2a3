/*
 * Drives the chat screen end to end against the seeded server. Most tests log in as Anna, start
 * MainActivity and open the chat with Mads before acting. Results are checked both on screen,
 * through the texts helper over the message list, and in the store or the request log. A passing
 * test therefore shows that the app sent what the screen displays. The h1000dp qualifier gives a
 * tall screen, so whole threads fit when laid out.
 */
package com.selbenia.gcmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import java.time.Instant;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.api.Seed;
import stubs.api.Store;

/** Opening a chat and going back, sending a text, and finding a user by name. */
@Config(qualifiers = "h1000dp")
public class ChatTest extends AppTest {

    /**
     * Counts calls to the send endpoint in the request log. The base class clears the log before
     * each test, so the count covers only the current test.
     */
    private long sends() {
        return api.requests().stream().filter(r -> r.path.equals("api/mobile/send")).count();
    }

    private Store.Message lastMessage() {
        // The store's order decides which message is last. Throws IndexOutOfBoundsException if the
        // store holds no messages.
        List<Store.Message> all = store.messages();
        return all.get(all.size() - 1);
    }

    @Test
    public void openChatShowsHeaderAndMessagesBothWaysThenBackToList() {
        loggedInAs(Seed.ANNA);
        MainActivity main = startMain();
        openChat(main, "Mads Nielsen", Seed.MADS);
        assertEquals("Mads Nielsen", main.chatUserNameText.getText().toString());
        assertEquals("Offline", main.chatUserStatusText.getText().toString());
        assertEquals(View.GONE, main.conversationsPanel.getVisibility());
        assertEquals(List.of("Hej Anna! Skal vi tage en kop kaffe i weekenden?", "Perfekt, vi ses kl. 10 ved caféen."),
                texts(main.messagesRecycler, R.id.incomingText));
        assertEquals(List.of("Ja, gerne! Lørdag formiddag?"), texts(main.messagesRecycler, R.id.outgoingText));
        // Only Anna's own message carries a status label, so exactly one is expected.
        assertEquals(List.of("Set"), texts(main.messagesRecycler, R.id.outgoingStatus));
        assertEquals(View.GONE, main.chatRestrictionBar.getVisibility());

        // The first back press closes the chat and returns to the list; only the second finishes
        // the activity.
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.conversationsPanel.getVisibility());
        assertEquals(View.GONE, main.chatPanel.getVisibility());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void jumpButtonShowsWhenScrolledUpAndTakesBackDown() {
        // The thirty messages are added before login, so the chat loads them on first open and the
        // thread is long enough to scroll.
        for (int i = 0; i < 30; i++) {
            store.addMessage(Seed.MADS, Seed.ANNA, 1, "Besked " + i, Instant.now());
        }
        loggedInAs(Seed.ANNA);
        MainActivity main = startMain();
        openChat(main, "Mads Nielsen", Seed.MADS);
        assertEquals(View.GONE, main.jumpToBottomButton.getVisibility());
        // Scrolling to the first message moves away from the bottom, which is what makes the
        // button appear.
        main.messagesRecycler.scrollToPosition(0);
        waitFor("the jump button", () -> main.jumpToBottomButton.getVisibility() == View.VISIBLE);
        main.jumpToBottomButton.performClick();
        waitFor("the last message", () -> texts(main.messagesRecycler, R.id.incomingText).contains("Besked 29")
                && main.jumpToBottomButton.getVisibility() == View.GONE);
    }

    @Test
    public void textSentWithButtonAndEnterShowsInThread() {
        loggedInAs(Seed.ANNA);
        MainActivity main = startMain();
        openChat(main, "Mads Nielsen", Seed.MADS);
        // The surrounding spaces check that the text is trimmed before it is sent and shown.
        main.messageInput.setText("  Ses vi i morgen?  ");
        main.sendButton.performClick();
        waitFor("the text in the thread", () -> texts(main.messagesRecycler, R.id.outgoingText).contains("Ses vi i morgen?"));
        assertEquals("Ses vi i morgen?", lastMessage().message);
        assertEquals(Seed.MADS, lastMessage().receiverId);
        assertEquals("", main.messageInput.getText().toString());

        main.messageInput.setText("Kl. 10?");
        // Sending through the keyboard's send action must behave the same as the button.
        main.messageInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("the second text in the thread", () -> texts(main.messagesRecycler, R.id.outgoingText).contains("Kl. 10?"));
        assertEquals("Kl. 10?", lastMessage().message);
    }

    @Test
    public void blankTextSendsNothing() {
        loggedInAs(Seed.ANNA);
        MainActivity main = startMain();
        openChat(main, "Mads Nielsen", Seed.MADS);
        // Both the button and the keyboard action are tried. settle then gives any stray request
        // time to reach the log before the count is checked.
        main.messageInput.setText("   ");
        main.sendButton.performClick();
        main.messageInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
        assertEquals(0, sends());
    }

    @Test
    public void refusedSendShowsServerMessage() {
        loggedInAs(Seed.ANNA);
        MainActivity main = startMain();
        openChat(main, "Mads Nielsen", Seed.MADS);
        // Blocking is set in the store after the chat is already open. The refusal therefore comes
        // from the server at send time, not from the screen's restriction bar.
        store.setBlocked(Seed.MADS, Seed.ANNA, true);
        main.messageInput.setText("Hallo?");
        main.sendButton.performClick();
        waitForToast("Brugeren har blokeret dig");
        // After a refused send the typed text stays in the field, so the user can try again.
        assertEquals("Hallo?", main.messageInput.getText().toString());
    }

    @Test
    public void findUserByNameOpensChat() {
        loggedInAs(Seed.ANNA);
        MainActivity main = startMain();
        // The search action on the username field opens the chat directly, without going through
        // the list.
        main.usernameInput.setText("kim");
        main.usernameInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the chat with Kim", () -> main.chatPanel.getVisibility() == View.VISIBLE
                && main.selectedConversation.getUserId() == Seed.KIM);
        assertEquals("Kim Holm", main.chatUserNameText.getText().toString());
    }

    @Test
    public void findUserUnknownOrBlankNameShowsMessage() {
        loggedInAs(Seed.ANNA);
        MainActivity main = startMain();
        main.usernameInput.setText("ingen_her");
        main.usernameInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("Brugeren findes ikke");
        assertEquals(View.VISIBLE, main.conversationsPanel.getVisibility());

        // Taking the request count here lets the blank-name step prove that no request was sent.
        int requests = api.requests().size();
        main.usernameInput.setText("  ");
        main.usernameInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // The blank name is refused locally: the toast appears, and settle also covers any request
        // that might have followed.
        assertEquals("Skriv et brugernavn", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, api.requests().size());
    }
}
