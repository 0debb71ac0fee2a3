/*
 * Serves only as a monitor through its identity and carries no fields.
 */
package sync;

/**
 * A plain object to lock on. The kind it is made with is a tag with no use; it is not kept.
 */
public final class LockObject {

    public LockObject(int kind) {
    }
}
