/*
 * Builds nine separate LogChannel objects up front, one per level and variant, each fixed to its
 * Android priority when the holder is constructed.
 */
package measurement;

import android.util.Log;

/**
 * The measurement library's log channels, one per level; the foreground and system variants
 * share their level.
 */
public final class LogChannels {
    public final LogChannel traceLog = new LogChannel(Log.VERBOSE);
    public final LogChannel debugLog = new LogChannel(Log.DEBUG);
    /**
     * The foreground and system variants print exactly as debugLog does, at DEBUG under the same
     * "FA" tag, so their output cannot be told apart in the log.
     */
    public final LogChannel debugForegroundLog = new LogChannel(Log.DEBUG);
    public final LogChannel debugSystemLog = new LogChannel(Log.DEBUG);
    public final LogChannel infoLog = new LogChannel(Log.INFO);
    public final LogChannel warnLog = new LogChannel(Log.WARN);
    public final LogChannel warnForegroundLog = new LogChannel(Log.WARN);
    public final LogChannel warnSystemLog = new LogChannel(Log.WARN);
    public final LogChannel errorLog = new LogChannel(Log.ERROR);
}
