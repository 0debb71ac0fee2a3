package lazy;

/**
 * Base of the view transition pieces (view.transition); they add no members and nothing calls
 * members on them, so it holds none.
 */
public abstract class LazyValue {
}
