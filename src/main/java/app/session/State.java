/*
 * Base of the cached states. Each subclass fixes its version at construction, and the final field
 * keeps it from changing.
 */
package app.session;

/**
 * Stand-in for DataStore's cached state: every state carries the version (priority) it was
 * read or written at.
 */
public abstract class State {
    public final int priority;

    protected State(int priority) {
        this.priority = priority;
    }
}
