/*
 * Holds a Slot that is set once at construction and whose offer takes an index and a value
 * together.
 */
package results;

/**
 * Hands a result with its index on to a slot on the main thread (androidx.activity.l_2 kind 2).
 */
public final class ResultSender {

    public final Slot slot;

    public ResultSender(Slot slot) {
        this.slot = slot;
    }

    public interface Slot {
        void offer(int index, Object value);
    }
}
