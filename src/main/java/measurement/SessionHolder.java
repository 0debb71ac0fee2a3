/*
 * Tracks two one-way flags, initialized and attached, which initialize and attach set. The ensure
 * methods throw IllegalStateException until the matching call has happened.
 */
package measurement;

/**
 * Stand-in for a measurement component bound to its owner, the SessionManager.
 */
public final class SessionHolder {
    public final Object owner;
    private boolean initialized;
    private boolean attached;

    public SessionHolder(Object owner) {
        this.owner = owner;
    }

    /**
     * Neither flag is ever cleared, so once a check passes it keeps passing.
     */
    public void initialize() {
        initialized = true;
    }

    public void attach() {
        attached = true;
    }

    public void ensureInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public void ensureAttached() {
        if (!attached) {
            throw new IllegalStateException("Not attached");
        }
    }
}
