/*
 * Background job that fetches one private conversation and hands it to the UI thread. It posts the
 * user id to the thread endpoint, turns each JSON message into a PrivateMessage and queues a
 * MessageListUpdater with the list and the full response. A failure reported by the server goes to
 * another posted runnable, and an exception posts a network-error MainUiUpdater. When showErrors
 * is set, MainActivityAction kind 12 is also posted after every outcome, including thrown errors.
 */
package app.callbacks;

import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.model.PrivateMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ThreadLoader implements Runnable {
    public final int userId;
    public final MainActivity activity;
    /**
     * Controls whether error toasts appear, and decides whether kind 12 is posted at the end.
     */
    public final boolean showErrors;

    public ThreadLoader(int userId, MainActivity activity, boolean showErrors) {
        this.userId = userId;
        this.activity = activity;
        this.showErrors = showErrors;
    }

    @Override
    public final void run() {
        int userId = this.userId;
        MainActivity activity = this.activity;
        boolean showErrors = this.showErrors;
        int flags = MainActivity.DEFAULT_FLAGS;
        try {
            try {
                Map params = Collections.singletonMap("user_id", String.valueOf(userId));
                params.getClass();
                JSONObject response = activity.requestJson("POST", "api/mobile/thread", params);
                boolean hasMessages = response.has("messages");
                // A response without a success field counts as successful only if it has messages.
                // So {"messages":[]} loads an empty thread, while {} takes the failure path.
                boolean ok = response.optBoolean("success", hasMessages);
                if (ok && hasMessages) {
                    JSONArray messagesArray = response.optJSONArray("messages");
                    // A messages value that is not an array is treated as an empty list.
                    if (messagesArray == null) {
                        messagesArray = new JSONArray();
                    }

                    ArrayList list = new ArrayList();
                    int length = messagesArray.length();
                    int key = 0;

                    for (int i = 0; i < length; ++i) {
                        JSONObject item = messagesArray.optJSONObject(i);
                        // Entries that are not objects are skipped, so positions in list may
                        // differ from i; i still feeds the fallback key.
                        if (item != null) {
                            int messageType = item.optInt("type", 1);
                            String messageText = item.optString("message", "");
                            messageText.getClass();
                            String lastMessage = MainActivity.formatLastMessage(messageType, messageText);
                            int senderId = item.optInt("sender_id", 0);
                            String timestamp = item.optString("time", "");
                            int sentValue = item.optInt("id", 0);
                            // A server id above zero is used as the message key. Otherwise a hash
                            // of the message fields and its position is used; for example, id 0 at
                            // index 3 gives buildKeyHash(userId, senderId, type, text, time, 3).
                            if (sentValue > 0) {
                                key = sentValue;
                            } else {
                                timestamp.getClass();
                                key = MainActivity.buildKeyHash(userId, senderId, messageType, messageText, timestamp, i);
                            }

                            timestamp.getClass();
                            boolean sender;

                            // A status of 2 or more sets the flag passed to PrivateMessage. A
                            // missing status defaults to 1, which gives false.
                            if (item.optInt("status", 1) >= 2) {
                                sender = true;
                            } else {
                                sender = false;
                            }

                            // The raw message text goes to the two URL builders, while
                            // formatLastMessage's output becomes the message text. Type 11 sets
                            // the last constructor flag.
                            PrivateMessage message = new PrivateMessage(key, senderId, messageType, lastMessage,
                                MainActivity.formatRelativeTime(timestamp), sender,
                                MainActivity.buildFullMediaUrl(messageType, messageText),
                                MainActivity.buildThumbnailUrl(messageType, messageText), messageType == 11);

                            list.add(message);
                        }
                    }

                    // The UI update is queued before the showErrors check, so it happens in both
                    // modes; only kind 12 depends on the flag.
                    Runnable applyUpdate = new MessageListUpdater(activity, userId, list, response);
                    activity.runOnUiThread(applyUpdate);
                    if (!showErrors) {
                        return;
                    }
                } else {
                    Runnable showErrorOrIgnore = new com.google.firebase.messaging.u_2(showErrors, response, activity);
                    activity.runOnUiThread(showErrorOrIgnore);
                    if (!showErrors) {
                        return;
                    }
                }
            } catch (Exception e) {
                Runnable uiUpdate = new MainUiUpdater(0, activity, showErrors);
                activity.runOnUiThread(uiUpdate);
                if (!showErrors) {
                    return;
                }
            }
        } catch (Throwable t) {
            if (showErrors) {
                Runnable endLoading = new MainActivityAction(activity, 12);
                activity.runOnUiThread(endLoading);
            }

            throw t;
        }

        // Only reached when showErrors is set
        Runnable endLoading = new MainActivityAction(activity, 12);
        activity.runOnUiThread(endLoading);
    }
}
