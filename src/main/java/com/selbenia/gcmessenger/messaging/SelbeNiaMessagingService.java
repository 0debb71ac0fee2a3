/*
 * Receives push messages and new push tokens from Firebase Cloud Messaging. onMessageReceived
 * picks a title and body from the data map, falling back to the notification part. It then reads
 * shared preferences to decide whether the conversation list or the sender's open chat should
 * suppress the message. A message that is not suppressed, has a non-empty body and finds
 * notifications enabled is posted by showNotification, whose tap intent opens MainActivity with
 * the sender id as an extra. onNewToken only caches the token in the same preferences file under a
 * pending key.
 */
package com.selbenia.gcmessenger.messaging;

import android.text.TextUtils;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import channels.NotificationChannelHelper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.R;

import java.util.Map;

import kotlin.text.StringsKt;

import org.json.JSONObject;

import pusher.client.SelbeNiaMessagingCompanion;

import compat.BigTextStyle;
import compat.NotificationBuilder;

public final class SelbeNiaMessagingService extends FirebaseMessagingService {

    public static final SelbeNiaMessagingCompanion Companion = new SelbeNiaMessagingCompanion();

    private static final String TAG = "TalklyFCM";
    private static final String CHANNEL_ID = "selbenia_messages";

    private static final String PREFS_NAME = "selbenia_app";
    private static final String KEY_PENDING_FCM_TOKEN = "pending_fcm_token";

    // Keys for foreground/active-chat suppression
    private static final String KEY_APP_IN_FOREGROUND = "app_in_foreground";
    /**
     * The suppression keys live in the same private prefs file. active_chat_user_id defaults to 0,
     * which is why only values above 0 can match a sender.
     */
    private static final String KEY_ACTIVE_CHAT_USER = "active_chat_user_id";
    private static final String KEY_ACTIVE_SCREEN = "active_screen";
    private static final String KEY_NOTIFICATIONS_ENABLED = "notifications_enabled";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        message.getClass();

        Map<String, String> data = message.getData();
        RemoteMessage.Notification notification = message.getNotification();

        String notificationTitleFromPayload = notification != null ? notification.getTitle() : null;
        Log.d(TAG, "FCM message received. Data: " + data + ", Notification: " + notificationTitleFromPayload);

        // The title comes from the data title, then the notification title, then a fixed default
        // name. The body comes from the data body, then the notification body, then an empty
        // string.
        String fallbackTitle = (String) message.getData().get("title");
        if (fallbackTitle == null) {
            RemoteMessage.Notification nFb = message.getNotification();
            String nTitle = nFb != null ? nFb.getTitle() : null;
            fallbackTitle = nTitle != null ? nTitle : "Talkly";
        }

        String fallbackBody = (String) message.getData().get("body");
        if (fallbackBody == null) {
            RemoteMessage.Notification nFb = message.getNotification();
            String nBody = nFb != null ? nFb.getBody() : null;
            fallbackBody = nBody != null ? nBody : "";
        }

        String senderId = (String) message.getData().get("sender_id");
        String msgTypeStr = (String) message.getData().get("msg_type");
        if (msgTypeStr == null || StringsKt.toIntOrNull(msgTypeStr) == null) {
            String fallbackType = (String) message.getData().get("message_type");
            if (fallbackType != null) {
                StringsKt.toIntOrNull(fallbackType);
            }
        }

        // Stays null when sender_id is missing or StringsKt cannot parse it, so such a message is
        // never suppressed by the active-chat rule.
        Integer senderUserId = null;
        if (senderId != null) {
            senderUserId = StringsKt.toIntOrNull(senderId);
        }

        boolean suppressed = false;
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        boolean inForeground = prefs.getBoolean(KEY_APP_IN_FOREGROUND, false);
        int activeChatUserId = prefs.getInt(KEY_ACTIVE_CHAT_USER, 0);
        String activeScreen = prefs.getString(KEY_ACTIVE_SCREEN, "");
        if (activeScreen == null) {
            activeScreen = "";
        }

        // Suppression applies only while the foreground flag is set. With active_screen "list",
        // every message is dropped; otherwise, with a chat open with user 42, only messages whose
        // sender_id parses to 42 are dropped.
        if (inForeground) {
            if (activeScreen.equals("list")) {
                suppressed = true;
                Log.d(TAG, "Notification suppressed: conversation list visible");
            } else if (activeChatUserId > 0 && senderUserId != null && senderUserId.intValue() == activeChatUserId) {
                suppressed = true;
                Log.d(TAG, "Notification suppressed: active chat with sender=" + senderUserId);
            }
        }

        if (suppressed) {
            return;
        }

        // A message with an empty body is logged and dropped even when not suppressed, for example
        // a data-only push without a body and without a notification part.
        if (fallbackBody.length() > 0) {
            SharedPreferences prefs2 = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            // Notifications count as enabled when the setting has never been written.
            boolean enabled = prefs2.getBoolean(KEY_NOTIFICATIONS_ENABLED, true);
            Log.d(TAG, "Notifications enabled: " + enabled);

            if (enabled) {
                showNotification(fallbackTitle, fallbackBody, senderId);
            }
        } else {
            Log.d(TAG, "FCM message ignored: empty body");
        }
    }

    @Override
    public void onNewToken(String token) {
        // getClass() throws NullPointerException for a null token before anything is cached.
        token.getClass();
        Log.d(TAG, "New FCM token received");
        cacheFCMToken(token);
    }

    private void cacheFCMToken(String token) {
        // An empty token is not stored, so any earlier pending token stays in place.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_PENDING_FCM_TOKEN, token);
        // apply() writes asynchronously, so this returns before the value reaches disk.
        editor.apply();
    }

    /**
     * Type 1 returns the text unchanged. Type 5 parses JSON and prefers "message", then "url",
     * then the raw text. Unlisted types return the localized unsupported-message string. An empty
     * message returns an empty string for every type.
     */
    private String formatNotificationMessage(String message, int type) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        switch (type) {
            case 1:
                return message;
            case 2:
                return "\uD83D\uDCF7 Billede";
            case 5:
                try {
                    JSONObject json = new JSONObject(message);
                    String msg = json.optString("message", json.optString("url", message));
                    return TextUtils.isEmpty(msg) ? message : msg;
                } catch (Exception e) {
                    return message;
                }
            case 11:
                return "\uD83C\uDFAC Video";
            default:
                String unknown = getString(R.string.message_unsupported);
                unknown.getClass();
                return unknown;
        }
    }

    private void showNotification(String title, String body, String senderId) {
        Object systemService = getSystemService(Context.NOTIFICATION_SERVICE);
        systemService.getClass();
        NotificationManager notificationManager = (NotificationManager) systemService;

        // Channels exist only on API 26 and later. Creating the channel before each notification
        // is allowed, because the system keeps the user's settings for an existing channel.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannelHelper.prepare();
            NotificationChannel channel = NotificationChannelHelper.createChannel(getString(R.string.notif_channel_messages));
            channel.setDescription(getString(R.string.notif_channel_messages_desc));
            NotificationChannelHelper.configureChannel(channel);
            notificationManager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK lets the activity start from a service context. SINGLE_TOP reuses a
        // MainActivity that is already on top instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (senderId != null && !senderId.isEmpty()) {
            intent.putExtra("open_user_id", senderId);
        }

        // The request code is the sender's, so FLAG_UPDATE_CURRENT only updates that sender's
        // PendingIntent and each notification keeps its own open_user_id. Android 12 and later
        // require an explicit mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, senderId != null ? senderId.hashCode() : 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationBuilder builder = new NotificationBuilder(this, CHANNEL_ID);
        builder.notification.icon = R.drawable.ic_stat_notification;
        builder.contentTitle = NotificationBuilder.toCharSequence(title);
        builder.contentText = NotificationBuilder.toCharSequence(body);
        BigTextStyle style = new BigTextStyle();
        style.bigText = NotificationBuilder.toCharSequence(body);
        builder.setStyle(style);
        builder.contentIntent = pendingIntent;
        builder.setAutoCancel(true);
        builder.priority = 1;
        builder.category = "msg";
        builder.notification.defaults = -1;
        builder.notification.flags |= 0x00000001;
        builder.visibility = 1;

        Notification notification = builder.build();
        notification.getClass();

        // The id comes from the clock, so successive notifications rarely share an id and rarely
        // replace each other. For example, 2147483650 ms gives id 3, and the remainder stays
        // non-negative for any positive time.
        int notificationId = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        notificationManager.notify(notificationId, notification);
    }
}
