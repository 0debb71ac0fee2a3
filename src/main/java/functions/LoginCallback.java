package functions;

import kotlin.jvm.functions.Function3;

/**
 * Kotlin's function type of three arguments (kotlin.jvm.functions.Function3) under the name its
 * implementers use; they give invoke(a1, a2, a3).
 */
public interface LoginCallback extends Function3<Object, Object, Object, Object> {
}
