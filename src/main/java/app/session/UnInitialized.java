/*
 * Single starting state with version -1. The private constructor makes INITIAL the only instance,
 * so it can be compared by identity.
 */
package app.session;

/**
 * Stand-in for DataStore's UnInitialized state: the marker a store's cache starts with.
 */
public final class UnInitialized extends State {
    public static final UnInitialized INITIAL = new UnInitialized();

    private UnInitialized() {
        super(-1);
    }
}
