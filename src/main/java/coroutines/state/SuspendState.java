package coroutines.state;

/**
 * The value a suspended mapper or collect keeps across its suspension (the state machine's saved
 * local); it adds no members.
 */
public final class SuspendState {
}
