/*
 * Runnable with two separate jobs, chosen by the constructor used. Kind 0 runs on the UI thread
 * after a thread load: it swaps in the open chat's messages, dispatches a diff of the change to
 * the adapter, keeps the view at the newest message, fills in pending shared text and sets a
 * restriction banner from the response's chat_access object. Kind 1 runs a store task through the
 * uploader's guard, then uploads at once or reschedules depending on connectivity, and always runs
 * the completion callback afterwards.
 */
package app.callbacks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.ui.MessageAdapter;
import app.chat.ui.MessageDiffCallback;

import kotlin.collections.CollectionsKt;

import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.R;
import com.selbenia.gcmessenger.model.ConversationSummary;

import diff.TaskUtils;

import guard.Guard;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import transport.TransportInfo;

import upload.RescheduleTask;
import upload.StoreTask;
import upload.UploadRunner;

public final class MessageListUpdater implements Runnable {
    /**
     * 0 means a message-list update and 1 an upload attempt; only the constructor sets it.
     */
    public final int kind;
    /**
     * owner, payload and extra are untyped so that both kinds can share them. Kind 0 stores
     * MainActivity, the message list and the JSON response; kind 1 stores the UploadRunner, the
     * TransportInfo and the completion Runnable.
     */
    public final Object owner;
    /**
     * For kind 0 this is the conversation partner's id. For kind 1 it is passed to upload and
     * rescheduling, and passed plus one to the scheduler after a synchronization failure.
     */
    public final int userId;
    public final Object payload;
    public final Object extra;

    public MessageListUpdater(MainActivity activity, int userId, ArrayList list, JSONObject response) {
        this.kind = 0;
        this.owner = activity;
        this.userId = userId;
        this.payload = list;
        this.extra = response;
    }

    public MessageListUpdater(UploadRunner runnable, TransportInfo request, int userId, Runnable onDone) {
        this.kind = 1;
        this.owner = runnable;
        this.payload = request;
        this.userId = userId;
        this.extra = onDone;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) owner;
                ArrayList list = (ArrayList) payload;
                JSONObject response = (JSONObject) extra;
                ConversationSummary selected = mainActivity.selectedConversation;
                // The load may finish after the user has switched or closed the chat. Results for
                // any user other than the selected one are dropped, so they never replace the
                // thread on screen.
                if (selected == null || selected.getUserId() != userId) break;

                // Worked out before the adapter changes, because the near-bottom check must see
                // the old list. chatOpen is cleared further down, so only the first update after
                // it is set forces the jump.
                boolean shouldStickToBottom = mainActivity.chatOpen
                        || MainActivity.isNearBottom(mainActivity);

                MessageAdapter adapter = mainActivity.messageAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                    throw null;
                }

                // A copy of the old messages is taken before clear(), because the diff needs both
                // the old and new contents. Without the copy, both sides of the diff would be the
                // same list.
                List oldItems = CollectionsKt.toList(adapter.messages);
                adapter.messages.clear();
                adapter.messages.addAll(list);

                // The old snapshot and the new list go to MessageDiffCallback, and the result is
                // dispatched to the adapter, which already holds the new items by this point.
                TaskUtils.calculate(new MessageDiffCallback(oldItems, list, 0)).dispatchTo(adapter);

                if (!list.isEmpty() && shouldStickToBottom) {
                    RecyclerView messagesRecycler = mainActivity.messagesRecycler;
                    if (messagesRecycler == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("messagesRecycler");
                        throw null;
                    }
                    // With five messages this scrolls to index 4, the newest one. The isEmpty
                    // check above prevents scrolling to index -1.
                    messagesRecycler.scrollToPosition(list.size() - 1);
                }

                mainActivity.chatOpen = false;
                mainActivity.updateJumpButton();

                // Text shared into the app is applied only once the chat has loaded. It is then
                // cleared, so a later refresh of this chat does not put it in the input again.
                if (mainActivity.pendingSharedText != null) {
                    TextView messageInput = mainActivity.messageInput;
                    if (messageInput == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("messageInput");
                        throw null;
                    }
                    messageInput.setText(mainActivity.pendingSharedText);
                    mainActivity.pendingSharedText = null;
                }

                // When chat_access is missing, any earlier restriction message is cleared.
                JSONObject access = response.optJSONObject("chat_access");
                if (access != null) {
                    boolean blockedByYou        = access.optInt("blocked_by_you", 0) == 1;
                    boolean blockedByHim        = access.optInt("blocked_by_him", 0) == 1;
                    boolean pmDisabledByYou     = access.optInt("private_chats_disabled_by_you", 0) == 1;
                    boolean pmDisabledByUser    = access.optInt("private_chats_disabled_by_user", 0) == 1;
                    int availableStatus         = access.optInt("available_status", 1);

                    // The checks run in priority order and the first true one wins. A deactivated
                    // user (available_status other than 1, which is the default) comes before
                    // blocking, and blocking comes before disabled private chats. For example,
                    // blocked_by_him=1 together with private_chats_disabled_by_you=1 shows the
                    // blocked-by-user text.
                    String restriction = availableStatus != 1
                        ? mainActivity.getString(R.string.restriction_user_deactivated)
                        : blockedByYou
                            ? mainActivity.getString(R.string.restriction_blocked_by_you)
                            : blockedByHim
                                ? mainActivity.getString(R.string.restriction_blocked_by_user)
                                : pmDisabledByYou
                                    ? mainActivity.getString(R.string.restriction_pm_disabled_by_you)
                                    : pmDisabledByUser
                                        ? mainActivity.getString(R.string.restriction_pm_disabled_by_user)
                                        : null;

                    mainActivity.setRestrictionMessage(restriction);
                } else {
                    mainActivity.setRestrictionMessage(null);
                }
                break;
            }
            case 1: {
                UploadRunner runnable = (UploadRunner) owner;
                TransportInfo request = (TransportInfo) payload;
                Runnable onDone = (Runnable) extra;
                Guard queue = runnable.guard;
                try {
                    Guard client = runnable.eventStore;
                    Objects.requireNonNull(client);
                    // The store task runs under the guard before the network check, so it happens
                    // whether the request is uploaded now or rescheduled.
                    queue.runCritical(new StoreTask(client, 1));
                    Object cm = runnable.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo network = ((ConnectivityManager) cm).getActiveNetworkInfo();
                    // getActiveNetworkInfo returns null when no network is active. In that case,
                    // or when the network is not connected, the request is rescheduled instead of
                    // uploaded.
                    if (network != null && network.isConnected()) {
                        runnable.upload(request, userId);
                    } else {
                        queue.runCritical(new RescheduleTask(runnable, request, userId));
                    }
                } catch (SynchronizationException e) {
                    androidx.emoji2.text.v_2 share = runnable.scheduler;
                    // On SynchronizationException the request goes to the scheduler with userId + 1. onDone
                    // runs in every outcome, including other exceptions.
                    int attempt = userId + 1;
                    share.w(request, attempt, false);
                } finally {
                    onDone.run();
                }
                break;
            }
        }
    }
}
