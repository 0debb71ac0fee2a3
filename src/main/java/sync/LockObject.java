package sync;

/**
 * A plain object to lock on. kind is the tag it was made with; it has no other use.
 */
public final class LockObject {

    public final int kind;

    public LockObject(int kind) {
        this.kind = kind;
    }
}
