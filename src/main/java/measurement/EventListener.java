/*
 * Declares the callback that receives each event's origin, name and parameter bundle.
 */
package measurement;

import android.os.Bundle;

/**
 * Stand-in for the measurement library's event listener: told of each event logged.
 */
public interface EventListener {
    void onEvent(String origin, String name, Bundle params);
}
