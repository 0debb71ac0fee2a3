/*
 * Wraps a Java class, and on each call to name builds a fresh Kotlin ClassReference to read the
 * class's simple name.
 */
package runtime;

import kotlin.jvm.internal.ClassReference;

/**
 * Kotlin's ClassReference (a KClass) of a Java class.
 */
public final class ClassRef {
    public final Class<?> jClass;

    public ClassRef(Class<?> jClass) {
        this.jClass = jClass;
    }

    /** The class's simple name, as KClass.simpleName gives it. */
    public String name() {
        return new ClassReference(jClass).getSimpleName();
    }
}
