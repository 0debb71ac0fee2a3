package support;

import kotlin.ResultKt;

/**
 * Kotlin's Result checks for a resumed suspend function's result.
 */
public final class ResultChecks {
    private ResultChecks() {
    }

    /** Throws the exception of a failed result; any other value passes. */
    public static void throwIfFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
