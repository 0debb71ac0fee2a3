/*
 * Holds a Pusher connection and its private channel. disconnect unsubscribes from the channel,
 * disconnects, then nulls both fields.
 */
package pusher.client;

import com.pusher.client.Pusher;
import com.pusher.client.channel.PrivateChannel;

import sync.LockObject;

/**
 * Pusher client singleton.
 */
public final class PusherClient {

    public static volatile PusherClient instance;
    public static final LockObject lock = new LockObject(14);

    public Pusher pusher;
    public PrivateChannel channel;

    /**
     * Unsubscribes from the channel and disconnects from Pusher.
     */
    public void disconnect() {
        // Each step has its own try, so a failed unsubscribe still lets disconnect run.
        try {
            if (channel != null && pusher != null) {
                pusher.unsubscribe(channel.getName());
            }
        } catch (Exception ignored) {
        }
        try {
            if (pusher != null) {
                pusher.disconnect();
            }
        } catch (Exception ignored) {
        }
        // The fields are cleared even if either call threw.
        channel = null;
        pusher = null;
    }
}
