package app.session;

/**
 * Stand-in for DataStore's Data state: the value, its hash code and its version.
 */
public final class ViewStateLoading extends ViewState {
    public final int hashCode;
    public final Object value;

    public ViewStateLoading(int hashCode, int priority, Object value) {
        super(priority);
        this.hashCode = hashCode;
        this.value = value;
    }
}
