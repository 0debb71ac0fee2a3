package runtime;

import f6.Equality;

/**
 * The Kotlin lateinit check (throwUninitialized) under the name its callers use; all of it comes
 * from f6.Equality.
 */
public class Checks extends Equality {

    protected Checks() {
    }
}
