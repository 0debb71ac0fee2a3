package app.session;

/**
 * Stand-in for DataStore's ReadException state: the read failed, a later state replaces it.
 */
public final class ViewStateFinal extends ViewState {
    public final Throwable error;

    public ViewStateFinal(Throwable error, int priority) {
        super(priority);
        this.error = error;
    }
}
