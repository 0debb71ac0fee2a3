/*
 * Adds no behaviour: the constructor passes receiver, owner, name, signature and flags straight to
 * PropertyReference1Impl. Implementing PropertyHandle lets it be used wherever a KProperty1 is
 * expected.
 */
package runtime;

import kotlin.jvm.internal.PropertyReference1Impl;

import reflect.PropertyHandle;

/**
 * Kotlin's PropertyReference1Impl: the reference to a property of one receiver, by owner class,
 * name and JVM signature.
 */
public final class PropertyRef extends PropertyReference1Impl implements PropertyHandle {
    public PropertyRef(Object receiver, Class<?> owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
