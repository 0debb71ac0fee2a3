/*
 * Runnable that does one of four jobs, chosen by the kind in o. Kind 0 records in messaging
 * preferences that the proxy notification is initialized, sets or clears the notification
 * delegate, and always completes a task. Kind 1 shows a toast from a JSON response. Kind 2
 * installs a new conversation list in the activity's adapter, restores or refreshes the open chat,
 * and can reload its messages. Any other kind toasts a mute or block change and refreshes the
 * list. Each constructor fixes which objects sit in q and r, and run casts them per kind, so a
 * mismatched pairing fails with ClassCastException only when run executes.
 */
package com.google.firebase.messaging;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.R;
import com.selbenia.gcmessenger.model.ConversationSummary;

import kotlin.collections.CollectionsKt;
import diff.DiffCalculator;
import com.google.android.gms.tasks.TaskCompletionSource;
import kotlin.text.StringsKt;
import app.chat.ui.ConversationAdapter;
import app.chat.ui.MessageDiffCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class u_2 implements Runnable {
   /**
    * Kinds 1 and 2 come from the dedicated constructors; 0, values above 2, and negative values,
    * which also reach the default branch, come from the general one.
    */
   public final int o;
   public final Object q;
   public final boolean p;
   public final Object r;

   /**
    * General form. Kind 0 expects a Context and a TaskCompletionSource, and any kind above 2 expects a
    * String key and a MainActivity.
    */
   public u_2(int kind, Object first, Object second, boolean flag) {
      this.o = kind;
      this.q = first;
      this.p = flag;
      this.r = second;
   }

   public u_2(boolean success, JSONObject response, MainActivity activity) {
      this.o = 1;
      this.p = success;
      this.q = response;
      this.r = activity;
   }

   public u_2(MainActivity activity, List conversations, boolean reloadMessages) {
      this.o = 2;
      this.q = activity;
      this.r = conversations;
      this.p = reloadMessages;
   }

   @Override
   public final void run() {
      switch (this.o) {
         case 0: {
            Context context = (Context) this.q;
            TaskCompletionSource completion = (TaskCompletionSource) this.r;
            try {
               // Only act when the calling uid is the app's own uid
               if (Binder.getCallingUid() != context.getApplicationInfo().uid) {
                  Log.e("FirebaseMessaging", "error configuring notification delegate for package " + context.getPackageName());
               } else {
                  SharedPreferences.Editor editor = MessagingPreferences.getPreference(context).edit();
                  editor.putBoolean("proxy_notification_initialized", true);
                  editor.apply();
                  NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                  // When p is false the delegate is cleared only if it currently names this
                  // package, so a delegate pointing elsewhere is left alone.
                  if (this.p) {
                     notificationManager.setNotificationDelegate("com.google.android.gms");
                  } else if ("com.google.android.gms".equals(notificationManager.getNotificationDelegate())) {
                     notificationManager.setNotificationDelegate(null);
                  }
               }
            } finally {
               // Running in finally means waiters on the task are released with a null result even
               // if a call above throws; the exception still propagates.
               completion.setResult(null);
            }
            return;
         }
         case 1: {
            JSONObject response = (JSONObject) this.q;
            MainActivity activity = (MainActivity) this.r;
            if (this.p) {
               String message = response.optString("message", "");
               // A missing key, an empty string or whitespace all count as blank and fall back to
               // the error_network string.
               String text = StringsKt.isBlank(message) ? activity.getString(R.string.error_network) : message;
               Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
            return;
         }
         case 2: {
            MainActivity activity = (MainActivity) this.q;
            List conversations = (List) this.r;
            ConversationAdapter adapter = activity.conversationAdapter;
            ArrayList items = adapter.items;
            // Snapshot the old items before clearing, because items is emptied in place and the
            // diff below needs the previous contents.
            List previous = CollectionsKt.toList(items);
            items.clear();
            items.addAll(conversations);
            adapter.selection.select(-1);
            adapter.pendingItems.clear();
            // The diff between the snapshot and the new list is dispatched to the adapter, so it
            // receives item-level changes for the swap done above.
            DiffCalculator.calculate(new MessageDiffCallback(previous, conversations, 2)).dispatchTo(adapter);
            View emptyState = activity.conversationsEmptyState;
            // The empty-state view shows only when the new list has no conversations.
            emptyState.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
            activity.openPendingUser(conversations);
            // Reopen the chat that was stored as the active screen
            if (activity.selectedConversation == null && "chat".equals(activity.getPreferences().getString("active_screen", "list"))) {
               int userId = activity.getPreferences().getInt("active_chat_user_id", 0);
               // A missing id reads as 0 and is skipped, as is any negative id.
               if (userId > 0) {
                  ConversationSummary match = null;
                  for (Object item : conversations) {
                     if (((ConversationSummary) item).getUserId() == userId) {
                        match = (ConversationSummary) item;
                        break;
                     }
                  }
                  if (match != null) {
                     activity.openConversation(match);
                  } else {
                     // When the stored user is absent from the list, a placeholder summary is
                     // opened, using the id as text in both string fields; for example, id 42
                     // gives "42" and "42".
                     activity.openConversation(new ConversationSummary(userId, String.valueOf(userId), String.valueOf(userId), false, "", 1, "", 0, true, "", false, 0, false, false, false));
                  }
               }
            }

            // Look up the selected user's id in the fresh list and swap in that object, so the
            // header shows current data; if the user is gone, the old object stays selected.
            ConversationSummary selected = activity.selectedConversation;
            if (selected != null) {
               ConversationSummary updated = null;
               for (Object item : conversations) {
                  if (((ConversationSummary) item).getUserId() == selected.getUserId()) {
                     updated = (ConversationSummary) item;
                     break;
                  }
               }
               if (updated != null) {
                  activity.selectedConversation = updated;
                  activity.bindChatHeader(updated);
               }
            }

            ConversationSummary current = activity.selectedConversation;
            // Messages are reloaded only when the constructor's reloadMessages flag was true and a
            // conversation is selected.
            if (current != null && this.p) {
               activity.loadChatMessages(current.getUserId(), false);
            }
            return;
         }
         default: {
            String key = (String) this.q;
            MainActivity activity = (MainActivity) this.r;
            String message = "";
            // For any key other than these two, message stays empty, so no toast is shown, but the
            // refresh below still runs.
            if (key.equals("is_muted")) {
               message = activity.getString(this.p ? R.string.user_muted : R.string.user_unmuted);
            } else if (key.equals("is_blocked")) {
               message = activity.getString(this.p ? R.string.user_blocked : R.string.user_unblocked);
            }

            if (!StringsKt.isBlank(message)) {
               Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
            activity.refreshConversations(false, false);
            return;
         }
      }
   }
}
