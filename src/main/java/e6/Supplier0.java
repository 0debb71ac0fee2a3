package e6;

import kotlin.jvm.functions.Function0;

/**
 * Kotlin's function type of no arguments (kotlin.jvm.functions.Function0) under the name the
 * sources use; functions.Supplier0 extends it.
 */
public interface Supplier0 extends Function0<Object> {
}
