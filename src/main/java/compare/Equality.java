package compare;

/**
 * The Kotlin equality and lateinit checks under the name this package's callers use; all of it
 * comes from f6.Equality.
 */
public class Equality extends f6.Equality {

    protected Equality() {
    }
}
