/*
 * Gives access to the session values and records events, checking first that the component it
 * needs has been filled in. The fields are public and set from outside. Each accessor runs a
 * require check that throws IllegalStateException on null before use, so a missing component fails
 * with one clear message instead of a NullPointerException.
 */
package measurement;

import android.os.Bundle;

/**
 * Stand-in for the measurement library's central object: holds the session values, the log
 * channels and the event recorder. A component that was never created fails with
 * "Component not created".
 */
public final class SessionManager implements SessionState {
    public SessionStore session;
    public LogChannels logger;
    public EventLog events;
    public boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    /** The session values, which a new session resets. */
    public SessionStore sessionComponent() {
        requireSession(session);
        return session;
    }

    @Override
    public void logEvent(String origin, String name, Bundle params, boolean isForeground, boolean isSystem, long timestamp) {
        // Checked before events is dereferenced, so a missing recorder fails here rather than
        // inside log.
        requireEvents(events);
        events.log(timestamp, params, origin, name);
    }

    public static void requireSession(SessionStore session) {
        require(session);
    }

    public static void requireLogger(LogChannels logger) {
        require(logger);
    }

    public static void requireEvents(EventLog events) {
        require(events);
    }

    /**
     * Shared by all three require methods; each typed wrapper only fixes which component type it
     * accepts.
     */
    private static void require(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
