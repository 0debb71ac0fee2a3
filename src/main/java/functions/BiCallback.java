package functions;

import kotlin.jvm.functions.Function2;

/**
 * Kotlin's function type of two arguments (kotlin.jvm.functions.Function2) under the name its
 * callers use; implementers give invoke(first, second).
 */
public interface BiCallback extends Function2<Object, Object, Object> {
}
