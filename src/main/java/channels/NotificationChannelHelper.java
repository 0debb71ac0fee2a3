package channels;

import android.app.NotificationChannel;

import b4.h_2;

/**
 * The push service's name for the notification channel calls MainActivity makes through b4.h_2
 * (API 26 and later): the same work, handed on.
 */
public final class NotificationChannelHelper {

    private NotificationChannelHelper() {
    }

    public static void prepare() {
        h_2.l();
    }

    /** The "selbenia_messages" channel the service posts to. */
    public static NotificationChannel createChannel(String name) {
        return h_2.C(name);
    }

    public static void configureChannel(NotificationChannel channel) {
        h_2.m(channel);
    }
}
