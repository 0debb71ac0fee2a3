/*
 * Each setter takes the holder's lock and writes only its own field, and a second call replaces
 * the first value.
 */
package concurrent;

/**
 * The completer of a future from Firebase's delegating scheduled executor: takes the result of the
 * scheduled callable, or its failure (androidx.activity.o_2 kind 11).
 */
public final class FutureHolder {

    public Object value;
    public Exception failure;

    public synchronized void complete(Object value) {
        this.value = value;
    }

    public synchronized void fail(Exception failure) {
        this.failure = failure;
    }
}
