/*
 * Holds one shared ReflectionFactory for the whole process, and the private constructor blocks
 * instances.
 */
package runtime;

import kotlin.jvm.internal.ReflectionFactory;

/**
 * Kotlin's Reflection: the factory behind class and property references.
 */
public final class Reflect {
    public static final ReflectionFactory factory = new ReflectionFactory();

    private Reflect() {
    }
}
