/*
 * Re-exports Kotlin's NO_RECEIVER marker as a constant, and the private constructor keeps the
 * class from being instantiated.
 */
package runtime;

import kotlin.jvm.internal.CallableReference;

/**
 * Kotlin's CallableReference constants.
 */
public final class CallableRef {
    /** The receiver of a reference that has none bound. */
    public static final Object NO_RECEIVER = CallableReference.NO_RECEIVER;

    private CallableRef() {
    }
}
