/*
 * Prints messages at one fixed Android log priority under the tag "FA". Any arguments are appended
 * after a colon, separated by commas.
 */
package measurement;

import android.util.Log;

/**
 * One log level of the measurement library; messages go to the Android log under "FA".
 */
public final class LogChannel {
    public final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        Log.println(priority, "FA", message);
    }

    public void logOneArg(Object arg, String message) {
        Log.println(priority, "FA", message + ": " + arg);
    }

    public void logTwoArgs(Object arg1, Object arg2, String message) {
        Log.println(priority, "FA", message + ": " + arg1 + ", " + arg2);
    }

    /**
     * Unlike the other methods, the message comes first here; for example ("x", 1, 2, 3) prints
     * "x: 1, 2, 3".
     */
    public void logThreeArgs(String message, Object arg1, Object arg2, Object arg3) {
        Log.println(priority, "FA", message + ": " + arg1 + ", " + arg2 + ", " + arg3);
    }
}
