/*
 * Reads the extras of an opening intent and logs a notification open only when MessagingAnalytics
 * says metrics should be uploaded for them.
 */
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

/**
 * The notification-open logging FcmLifecycleCallbacks runs for an activity started from a
 * notification (androidx.activity.o_2 kind 1), through MessagingAnalytics.
 */
public final class k_2 {

    public final void a(Intent intent) {
        Bundle extras = intent.getExtras();
        if (MessagingAnalytics.shouldUploadScionMetrics(extras)) {
            MessagingAnalytics.logNotificationOpen(extras);
        }
    }
}
