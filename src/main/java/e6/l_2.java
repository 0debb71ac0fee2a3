package e6;

import kotlin.jvm.functions.Function1;

/**
 * Kotlin's function type of one argument (kotlin.jvm.functions.Function1) under its obfuscated
 * name; functions.ResultCallback extends it.
 */
public interface l_2 extends Function1<Object, Object> {
}
