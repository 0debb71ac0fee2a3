/*
 * Writes each event as a message on one LogChannel. The event name is the first argument, and
 * either the id or the parameter bundle is the second.
 */
package measurement;

import android.os.Bundle;

/**
 * Stand-in for the measurement library's event recorder; events are written to the log channel.
 */
public final class EventLog {
    public final LogChannel channel;

    public EventLog(LogChannel channel) {
        this.channel = channel;
    }

    public void logWithId(long timestamp, long id, String origin, String name) {
        // For example, timestamp 5, id 7, origin "app" and name "start" print "Logging event,
        // origin app, time 5: start, 7".
        channel.logTwoArgs(name, id, "Logging event, origin " + origin + ", time " + timestamp);
    }

    public void log(long timestamp, Bundle params, String origin, String name) {
        channel.logTwoArgs(name, params, "Logging event, origin " + origin + ", time " + timestamp);
    }
}
