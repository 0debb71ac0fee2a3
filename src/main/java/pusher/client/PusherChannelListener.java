/*
 * Handles Pusher private-channel events. A non-blank "new-message" payload is parsed as JSON and a
 * positive sender_id goes to the message callback. Authentication failures are reported through
 * the error callback, and subscription success is ignored.
 */
package pusher.client;

import app.callbacks.ChatActionCallback;
import com.pusher.client.channel.PrivateChannelEventListener;
import com.pusher.client.channel.PusherEvent;
import errors.ErrorCallback;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;
import kotlin.text.StringsKt;

/**
 * Listener for Pusher channel events; passes the sender of each new message on.
 */
public final class PusherChannelListener implements PrivateChannelEventListener {

    public final ChatActionCallback messageHandler;
    public final ErrorCallback errorHandler;

    public PusherChannelListener(ChatActionCallback messageHandler,
                                  ErrorCallback errorHandler) {
        this.messageHandler = messageHandler;
        this.errorHandler = errorHandler;
    }

    @Override
    public void onEvent(PusherEvent event) {
        // A null event gives null name and data, so the check below fails and nothing happens.
        String eventName = event != null ? event.getEventName() : null;
        String data = event != null ? event.getData() : null;

        if (Intrinsics.areEqual(eventName, "new-message") && data != null && !StringsKt.isBlank(data)) {
            // An exception from parsing or from the handler is caught here, so the event is
            // dropped without surfacing.
            try {
                JSONObject json = new JSONObject(data);
                // A missing sender_id falls back to 0, which the check below skips, and
                // {"sender_id":7} calls invoke(7).
                int senderId = json.optInt("sender_id", 0);
                if (senderId > 0) {
                    messageHandler.invoke(senderId);
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onSubscriptionSucceeded(String channelName) {
    }

    @Override
    public void onAuthenticationFailure(String message, Exception exception) {
        // A null message is replaced with fixed text, so report always gets a string.
        String errorMessage = message != null ? message : "Pusher auth failed";
        errorHandler.report(errorMessage);
    }
}
