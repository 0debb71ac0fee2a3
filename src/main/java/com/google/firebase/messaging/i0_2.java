package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Firebase Messaging's own preferences file (ProxyNotificationPreferences.getPreference).
 */
public final class i0_2 {

    private i0_2() {
    }

    public static SharedPreferences e(Context context) {
        return context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    }
}
