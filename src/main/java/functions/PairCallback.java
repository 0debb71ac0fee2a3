package functions;

import kotlin.jvm.functions.Function2;

/**
 * Kotlin's function type of two arguments (kotlin.jvm.functions.Function2) under the name its
 * implementers use; they give invoke(first, second).
 */
public interface PairCallback extends Function2<Object, Object, Object> {
}
