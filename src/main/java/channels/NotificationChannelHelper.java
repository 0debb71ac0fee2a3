/*
 * Builds the app's two notification channels with fixed ids and importances, plus the vibration
 * and light settings applied to a channel before it is used.
 */
package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The notification channel calls of MainActivity and the push service (API 26 and later; the
 * callers check the level).
 */
public final class NotificationChannelHelper {

    /** The private messages' channel; the push service posts to it. */
    public static final String MESSAGES_CHANNEL_ID = "selbenia_messages";
    /**
     * The system keeps a channel's settings under its id, so a changed id creates a new channel
     * and leaves the old one in place.
     */
    public static final String GENERAL_CHANNEL_ID = "selbenia_general";

    private NotificationChannelHelper() {
    }

    /** Called before each channel is built; the channel classes need nothing set up first. */
    public static void prepare() {
    }

    /** The private messages' channel, high importance so new messages pop up. */
    public static NotificationChannel createChannel(CharSequence name) {
        // Once a channel is registered, only the user can change its importance, vibration or
        // lights. The values set here therefore count only when the channel is first created.
        return new NotificationChannel(MESSAGES_CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
    }

    /** The general channel, default importance. */
    public static NotificationChannel createGeneralChannel(CharSequence name) {
        return new NotificationChannel(GENERAL_CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    /** Messages vibrate and blink, as the push service's notifications ask (all defaults). */
    public static void configureChannel(NotificationChannel channel) {
        channel.enableVibration(true);
        channel.enableLights(true);
    }
}
