/*
 * Holds the current stored value and its hash code, and passes the version up to State's priority.
 */
package app.session;

/**
 * Stand-in for DataStore's Data state: the value, its hash code and its version.
 */
public final class Data extends State {
    public final int hashCode;
    public final Object value;

    public Data(int hashCode, int priority, Object value) {
        super(priority);
        this.hashCode = hashCode;
        this.value = value;
    }
}
