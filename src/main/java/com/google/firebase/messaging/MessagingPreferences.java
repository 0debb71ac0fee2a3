/*
 * Returns this app's private preferences file. Android hands back the same SharedPreferences
 * instance for the same name within one process.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Firebase Messaging's own preferences file (ProxyNotificationPreferences.getPreference).
 */
public final class MessagingPreferences {

    private MessagingPreferences() {
    }

    public static SharedPreferences getPreference(Context context) {
        return context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    }
}
