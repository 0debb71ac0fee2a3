package app.session;

/**
 * Stand-in for DataStore's UnInitialized state: the marker a store's cache starts with.
 */
public final class UnitInstance extends ViewState {
    public static final UnitInstance INITIAL = new UnitInstance();

    private UnitInstance() {
        super(-1);
    }
}
