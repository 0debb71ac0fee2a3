package z1;

import com.google.android.datatransport.runtime.time.Clock;

/**
 * Stand-in name for the transport runtime's Clock: a source of the current time in milliseconds.
 */
public interface a_2 extends Clock {
}
