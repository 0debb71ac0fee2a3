/*
 * Collects notification fields as plain members and copies them into the base builder through its
 * setters each time build runs.
 */
package compat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * NotificationCompat.Builder as the push service fills it: the notification's icon, defaults and
 * flags and the content fields are set directly, and build() hands them to the real builder.
 */
public class NotificationBuilder extends NotificationCompat.Builder {

    // Holds only icon, defaults and flags; build() copies them into the built notification.
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public int priority;
    public String category;
    public int visibility;

    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
    }

    /** Cuts a text to the length a notification keeps, as the builder's setters do. */
    public static CharSequence toCharSequence(CharSequence text) {
        // Exposes the base class's protected helper to callers outside the builder.
        return limitCharSequenceLength(text);
    }

    @Override
    public Notification build() {
        // Unset fields pass their defaults: icon 0, priority 0 (PRIORITY_DEFAULT), visibility 0
        // (VISIBILITY_PRIVATE), and a null title, text, intent and category.
        setSmallIcon(notification.icon);
        setDefaults(notification.defaults);
        setContentTitle(contentTitle);
        setContentText(contentText);
        setContentIntent(contentIntent);
        setPriority(priority);
        setCategory(category);
        setVisibility(visibility);
        Notification built = super.build();
        // Flags are OR-ed in after building, so the flags the base builder set are kept and these
        // are added. For example, FLAG_AUTO_CANCEL set here ends up alongside them.
        built.flags |= notification.flags;
        return built;
    }
}
