package functions;

/**
 * A function of no arguments (Kotlin's Function0, through e6.Supplier0) under the name this
 * package's callers use; implementers give invoke().
 */
public interface Supplier0 extends e6.Supplier0 {
}
