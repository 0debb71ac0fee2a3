/*
 * Runs one of several deferred actions, with o choosing the action, p and r holding the objects it
 * works on and q holding an int argument. The actions deliver activity results to a registry,
 * offer a value to a result slot, handle a chat-open response, send a chat message and replace the
 * user search list. Each case casts p and r to the types it expects, so the kind passed to the
 * constructor must match the objects given with it.
 */
package androidx.activity;

import android.content.Intent;
import android.content.IntentSender;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.R;

import androidx.activity.result.ActivityResultRegistry;
import results.ResultSender;
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult;
import androidx.recyclerview.widget.DiffUtil;
import kotlin.jvm.internal.Intrinsics;
import app.callbacks.MainActivityAction;
import app.callbacks.MainActivityTask;
import app.callbacks.ResponseTask;
import app.chat.ui.DiskImageCache;
import app.chat.ui.MessageDiffCallback;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Internal class for running submitted actions.
 */
public final class l_2 implements Runnable {
    public final int o;
    public final Object p;
    public final int q;
    public final Object r;

    /**
     * The two constructors differ only in the order of their arguments, and both store the kind in
     * o, the int in q and the two objects in p and r.
     */
    public l_2(Object first, int index, Object second, int kind) {
        this.o = kind;
        this.p = first;
        this.q = index;
        this.r = second;
    }

    public l_2(Object first, Object second, int index, int kind) {
        this.o = kind;
        this.p = first;
        this.r = second;
        this.q = index;
    }

    @Override
    public final void run() {
        switch (this.o) {
            case 0:
                // Case 0 delivers a value that is already known to request code q, without
                // launching anything.
                ActivityResultRegistry resultRegistry = (ActivityResultRegistry) this.p;
                Serializable payload = (Serializable) ((SynchronousResult) this.r).getValue();
                resultRegistry.dispatchResult(this.q, payload);
                break;
            case 1:
                // Case 1 turns a failed IntentSender launch into a result for request code q, with
                // result code 0 and an intent that carries the exception as an extra under the
                // INTENT_SENDER_REQUEST action.
                ActivityResultRegistry resultRegistry2 = (ActivityResultRegistry) this.p;
                IntentSender.SendIntentException sendIntentException = (IntentSender.SendIntentException) this.r;
                resultRegistry2.dispatchResult(this.q, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", sendIntentException));
                break;
            // Case 2 passes q and r to offer on the sender's slot.
            case 2:
                ((ResultSender) this.p).slot.offer(this.q, this.r);
                break;
            case 3:
                JSONObject response = (JSONObject) this.p;
                MainActivity mainActivity = (MainActivity) this.r;
                int chatId = this.q;
                int ignoredState = MainActivity.defaultState;
                // A null response counts as a failure, and so does a response whose success flag
                // is missing or false. On success the chat is marked open, and both the messages
                // for chatId and the conversation list are reloaded.
                if (response != null && response.optBoolean("success", false)) {
                    mainActivity.chatOpen = true;
                    mainActivity.loadChatMessages(chatId, false);
                    mainActivity.refreshConversations(false, false);
                } else {
                    // The toast falls back to the network error string when the response is null
                    // or has no message key.
                    String message = response != null ? response.optString("message", mainActivity.getString(R.string.error_network)) : null;
                    if (message == null) {
                        message = mainActivity.getString(R.string.error_network);
                    }
                    Toast.makeText(mainActivity, message, Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                MainActivity mainActivity2 = (MainActivity) this.p;
                String text = (String) this.r;
                int userId = this.q;
                int ignoredState2 = MainActivity.defaultState;
                // Case 4 calls requestJson directly, with user_id and message as the POST fields,
                // and sends every UI change back through runOnUiThread instead of making it here.
                try {
                    try {
                        JSONObject requestJson = mainActivity2.requestJson("POST", "api/mobile/send", MapsKt.mapOf(new Pair("user_id", String.valueOf(userId)), new Pair("message", text)));
                        if (requestJson.optBoolean("success", false)) {
                            // On success MainActivityTask is posted with the user id. A response
                            // without success posts ResponseTask with that response, and any
                            // exception posts action 16.
                            mainActivity2.runOnUiThread(new MainActivityTask(userId, 1, mainActivity2));
                        } else {
                            mainActivity2.runOnUiThread(new ResponseTask(mainActivity2, requestJson, 4));
                        }
                    } catch (Exception unused) {
                        mainActivity2.runOnUiThread(new MainActivityAction(mainActivity2, 16));
                    }
                    break;
                } finally {
                    // Action 15 is posted in finally, so it always comes after whichever outcome
                    // task was posted, including on the exception path.
                    mainActivity2.runOnUiThread(new MainActivityAction(mainActivity2, 15));
                }
            default:
                // The default case replaces the search results. It snapshots the old items,
                // refills the same list with users, and dispatches a DiffUtil diff between the
                // snapshot and the new list, so the adapter is told only about the rows that
                // changed.
                MainActivity mainActivity3 = (MainActivity) this.p;
                ArrayList users = (ArrayList) this.r;
                int count = this.q;
                DiskImageCache diskImageCache = mainActivity3.searchUserAdapter;
                if (diskImageCache == null) {
                    // Each of these checks throws UninitializedPropertyAccessException with the
                    // field's name, so this case may only run after the adapter and both views
                    // have been set.
                    Intrinsics.throwUninitializedPropertyAccessException("searchUserAdapter");
                    throw null;
                }
                ArrayList items = diskImageCache.items;
                // The copy is needed because items is cleared and refilled in place; without it
                // the diff would compare the new list with itself and report no change.
                List previous = CollectionsKt.toList(items);
                items.clear();
                items.addAll(users);
                DiffUtil.calculateDiff(new MessageDiffCallback(previous, users, 1)).dispatchUpdatesTo(diskImageCache);
                TextView textView = mainActivity3.searchResultCount;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("searchResultCount");
                    throw null;
                }
                // The count text comes from q through the search_result_count format and does not
                // depend on users.size().
                textView.setText(mainActivity3.getString(R.string.search_result_count, Integer.valueOf(count)));
                TextView textView2 = mainActivity3.searchResultCount;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("searchResultCount");
                    throw null;
                }
                textView2.setVisibility(View.VISIBLE);
                View emptyText = mainActivity3.searchEmptyText;
                if (emptyText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("searchEmptyText");
                    throw null;
                }
                // 0 and 8 are View.VISIBLE and View.GONE, so the empty-text view is shown only
                // when users is empty.
                emptyText.setVisibility(users.isEmpty() ? 0 : 8);
                break;
        }
    }
}
