/*
 * Declares one method that logs a named event with its origin, parameters, two flags and
 * timestamp.
 */
package measurement;

import android.os.Bundle;

/**
 * Stand-in for the measurement library's event logger.
 */
public interface SessionState {
    void logEvent(String origin, String name, Bundle params, boolean isForeground, boolean isSystem, long timestamp);
}
