/*
 * Drives MainActivity's media flow through a real picker round trip. A tap on an attach button
 * must start an ACTION_GET_CONTENT intent. The test answers it with a Uri whose bytes it registers
 * on the shadow content resolver, and the app's upload then lands in the shared store. Received
 * media is checked through the visible MessageViewHolder rows: their censor overlay and their
 * reveal and blur buttons decide whether tapping the media container starts a view intent.
 */
package com.selbenia.gcmessenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.ui.MessageViewHolder;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;

import stubs.api.Seed;
import stubs.api.Store;

/** Sending an image, and media in a chat (censored, reveal, blur, open). */
public class MediaTest extends AppTest {
    /**
     * Base address at which the app shows full-size chat images; the stored file name is appended
     * to it.
     */
    private static final String LARGE = "https://messenger.example/media/chats/images/large/";

    @Test
    public void pickedImageIsUploadedAndShownAsMedia() {
        MainActivity main = openChatWithSofie();
        // A 40 by 30 PNG in one colour, so the upload can be compared byte for byte.
        byte[] png = Seed.png(40, 30, 0x336699);
        pick(main, R.id.attachImageButton, "content://com.example.files/picked/photo.png", png);
        // Waits on the name suffix because the stored file name carries a prefix before
        // "_photo.png".
        waitFor("the image message", () -> last(main.messageAdapter.messages) != null
                && last(main.messageAdapter.messages).getMediaUrl() != null
                && last(main.messageAdapter.messages).getMediaUrl().endsWith("_photo.png"));

        Store.Message sent = last(store.thread(Seed.ANNA, Seed.SOFIE));
        // Type 2 marks a media message; the other tests use type 1 for text.
        assertEquals(2, sent.type);
        // The body holds the file name wrapped in brackets and quotes, e.g. ["x_photo.png"]
        // becomes x_photo.png once those are stripped.
        String name = sent.message.replaceAll("[\\[\\]\"]", "");
        assertArrayEquals(png, store.media("media/chats/images/large/" + name).bytes);
        assertEquals(LARGE + name, last(main.messageAdapter.messages).getMediaUrl());
        // A sent media row hides its text view.
        assertEquals(View.GONE, mediaRow(main, true).outgoingText.getVisibility());
    }

    @Test
    public void refusedUploadShowsItsMessage() {
        MainActivity main = openChatWithSofie();
        int before = store.thread(Seed.ANNA, Seed.SOFIE).size();
        // An empty stream makes the server refuse the upload: its message appears as a toast and
        // nothing is added to the thread.
        pick(main, R.id.attachVideoButton, "content://com.example.files/picked/empty.mp4", new byte[0]);
        waitForToast("Ingen fil modtaget");
        assertEquals(before, store.thread(Seed.ANNA, Seed.SOFIE).size());
    }

    @Test
    public void mediaIsCensoredUntilRevealedAndOpensOnceRevealed() {
        MainActivity main = openChatWithSofie();
        // Waits for the thumbnail's bitmap so the overlay check runs on a loaded row.
        waitFor("the thumbnail", () -> mediaRow(main, false) != null
                && mediaRow(main, false).incomingMediaImage.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, mediaRow(main, false).incomingCensorOverlay.getVisibility());
        // While the overlay is up, tapping the media must start nothing.
        mediaRow(main, false).incomingMediaContainer.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        mediaRow(main, false).incomingRevealButton.performClick();
        waitFor("revealed", () -> mediaRow(main, false).incomingCensorOverlay.getVisibility() == View.GONE);
        mediaRow(main, false).incomingMediaContainer.performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(LARGE + Seed.IMAGE_FILE), view.getData());

        // Blur puts the overlay back.
        mediaRow(main, false).incomingBlurButton.performClick();
        waitFor("censored again", () -> mediaRow(main, false).incomingCensorOverlay.getVisibility() == View.VISIBLE);
    }

    private MainActivity openChatWithSofie() {
        loggedInAs(Seed.ANNA);
        MainActivity main = startMain();
        openChat(main, "Sofie Larsen", Seed.SOFIE);
        // Drains every started intent, so later getNextStartedActivity calls see only what the
        // test itself causes.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start-up's notification permission request: not this test's business
        }
        return main;
    }

    /** Taps the attach button and answers its picker with a stream under that Uri. */
    private static void pick(MainActivity main, int button, String uri, byte[] bytes) {
        main.findViewById(button).performClick();
        // getNextStartedActivityForResult also removes the picker request, and its intent is what
        // receiveResult needs to match the request.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri picked = Uri.parse(uri);
        // The stream must be registered before receiveResult, which delivers the result at once,
        // and the app may read the Uri then.
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes));
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** The shown message row that carries media, sent or received. */
    private static MessageViewHolder mediaRow(MainActivity main, boolean sent) {
        RecyclerView list = main.findViewById(R.id.messagesRecycler);
        // Only laid-out children are scanned, so the list is laid out first; rows off screen are
        // never found.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            MessageViewHolder holder = (MessageViewHolder) list.getChildViewHolder(list.getChildAt(i));
            // A row counts as sent or received by which media container is visible; the first
            // match in child order wins, and the result is null if none matches.
            if ((sent ? holder.outgoingMediaContainer : holder.incomingMediaContainer).getVisibility() == View.VISIBLE) {
                return holder;
            }
        }
        return null;
    }

    private static <T> T last(List<T> list) {
        // Returning null for an empty list lets waitFor conditions test for "no message yet"
        // without throwing.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
