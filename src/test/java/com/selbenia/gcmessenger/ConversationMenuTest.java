/*
 * Exercises each action in a conversation row's menu, and the row's favourite toggle, against the
 * seeded server. Each test is logged in as Anna and targets Mads's row. pick opens the real popup
 * through the row's menu button and feeds the chosen item to the popup's listener, so the app's
 * own menu handling runs. Each test then waits for the row's summary in the adapter to change and
 * checks the store to confirm the server acted. It also waits for the toast that reports the
 * result.
 */
package com.selbenia.gcmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.selbenia.gcmessenger.model.ConversationSummary;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import app.chat.ui.ConversationViewHolder;
import stubs.api.Seed;
import stubs.api.Store;

public class ConversationMenuTest extends AppTest {
    private MainActivity activity;

    /**
     * Runs after AppTest's startHost, so the store is already reset and the token written here is
     * one the server accepts.
     */
    @Before
    public void openList() {
        loggedInAs(Seed.ANNA);
        activity = startMain();
    }

    /**
     * Reads the adapter's current items. Returns null once the conversation is gone, which the
     * delete test relies on.
     */
    private ConversationSummary summary(int userId) {
        for (ConversationSummary summary : activity.conversationAdapter.items) {
            if (summary.getUserId() == userId) {
                return summary;
            }
        }
        return null;
    }

    private ConversationViewHolder row(int userId) {
        // Throws NullPointerException if the summary is missing, so use it only while the
        // conversation is still listed.
        String name = summary(userId).getDisplayName();
        // Maps the row view back to its holder so the tests can reach menuButton and favourite.
        return (ConversationViewHolder) activity.conversationsRecycler.getChildViewHolder(row(activity, name));
    }

    /** Opens the row's menu and picks the item, as a user taps them. */
    private MenuItem pick(int userId, int itemId) {
        row(userId).menuButton.performClick();
        // Relies on the click having shown its popup synchronously; otherwise this would return an
        // earlier popup or null.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(itemId);
        // Invoking the registered listener runs the same handling that a tap on the item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        return item;
    }

    @Test
    public void muteThenUnmuteFollowsTheServer() {
        // The title comes from the menu as it was opened, so it reflects the state before the
        // toggle: the mute title first, then the unmute title once the server confirms.
        assertEquals(activity.getString(R.string.action_mute), pick(Seed.MADS, R.id.menu_mute).getTitle());
        waitFor("muted row", () -> summary(Seed.MADS).getMuted());
        assertTrue(store.isMuted(Seed.ANNA, Seed.MADS));
        waitForToast(activity.getString(R.string.user_muted));

        assertEquals(activity.getString(R.string.action_unmute), pick(Seed.MADS, R.id.menu_mute).getTitle());
        waitFor("unmuted row", () -> !summary(Seed.MADS).getMuted());
        assertFalse(store.isMuted(Seed.ANNA, Seed.MADS));
        waitForToast(activity.getString(R.string.user_unmuted));
    }

    @Test
    public void blockShowsTheRestrictionBarInThatChat() {
        // A block set from the menu must carry into the chat: the input bar is hidden and the
        // restriction bar shows the blocked-by-you message.
        pick(Seed.MADS, R.id.menu_block);
        waitForToast(activity.getString(R.string.user_blocked));
        waitFor("blocked row", () -> summary(Seed.MADS).getBlocked());
        row(Seed.MADS).itemView.performClick();
        waitFor("restriction bar", () -> activity.chatRestrictionBar.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.restriction_blocked_by_you), activity.chatRestrictionMessage.getText().toString());
        assertEquals(View.GONE, activity.chatInputBar.getVisibility());
    }

    @Test
    public void deleteAfterConfirmingRemovesTheConversation() {
        pick(Seed.MADS, R.id.menu_delete);
        // settle first proves the row is still present while the confirmation dialog waits for an
        // answer.
        settle();
        assertTrue("nothing deleted before confirming", summary(Seed.MADS) != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("row removed", () -> summary(Seed.MADS) == null);
        waitForToast(activity.getString(R.string.conversation_deleted));
        assertTrue(requested("api/mobile/delete-conversation"));
    }

    @Test
    public void reportNeedsAReasonThenReachesTheServerWithItsScreenshot() {
        pick(Seed.MADS, R.id.menu_report);
        // The dialog can appear after queued work has run, so the test waits until it is showing.
        waitFor("report dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View send = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Sending without a reason shows a toast and leaves the dialog open.
        send.performClick();
        assertEquals(activity.getString(R.string.report_reason_required), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((Spinner) dialog.findViewById(R.id.reportReasonSpinner)).setSelection(2);
        ((TextView) dialog.findViewById(R.id.reportCommentInput)).setText("Sender reklamer");
        Uri shot = Uri.parse("content://picker.example/images/shot.png");
        byte[] bytes = "PNG screenshot".getBytes(StandardCharsets.UTF_8);
        // Registering the bytes for this URI lets the content resolver return them when the app
        // reads the picked image.
        shadowOf(activity.getContentResolver()).registerInputStream(shot, new ByteArrayInputStream(bytes));
        dialog.findViewById(R.id.reportScreenshotButton).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Feeds the picker's result back to the activity as a successful pick of the shot URI.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(shot));
        assertEquals("shot.png", ((TextView) dialog.findViewById(R.id.reportScreenshotName)).getText().toString());

        send.performClick();
        waitForToast(activity.getString(R.string.report_sent));
        Store.Report report = store.reports().get(0);
        assertEquals(Seed.MADS, report.reportFor);
        assertEquals(2, report.reason);
        assertEquals("Sender reklamer", report.comment);
        // The screenshot bytes arrive unchanged, showing that the app read the stream and sent its
        // contents.
        assertEquals("PNG screenshot", new String(report.screenshot, StandardCharsets.UTF_8));
    }

    @Test
    public void favouriteToggles() {
        // Tapping the star directly, without the menu, toggles the favourite; the second tap
        // undoes it.
        row(Seed.MADS).favourite.performClick();
        waitFor("favourite row", () -> summary(Seed.MADS).getFavourite());
        assertTrue(store.isFavourite(Seed.ANNA, Seed.MADS));
        waitForToast(activity.getString(R.string.favourite_added));

        row(Seed.MADS).favourite.performClick();
        waitFor("plain row", () -> !summary(Seed.MADS).getFavourite());
        assertFalse(store.isFavourite(Seed.ANNA, Seed.MADS));
        waitForToast(activity.getString(R.string.favourite_removed));
    }
}
