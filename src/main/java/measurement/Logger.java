/*
 * Keeps a reference to its owner object, set once at construction.
 */
package measurement;

/**
 * Stand-in for the measurement library's log forwarder: logs through its owner's log channels.
 */
public final class Logger {
    public final Object owner;

    public Logger(Object owner) {
        this.owner = owner;
    }
}
