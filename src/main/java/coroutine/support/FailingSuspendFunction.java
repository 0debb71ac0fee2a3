/*
 * A SuspendFunction whose resumeWithError ignores its arguments and always throws the error given
 * to the constructor, whether checked or not.
 */
package coroutine.support;

import coroutines.Completion;

public final class FailingSuspendFunction implements SuspendFunction {

    public final Throwable error;

    public FailingSuspendFunction(Throwable error) {
        this.error = error;
    }

    @Override
    public final Object resumeWithError(Object input, Completion<Object> completion) {
        // rethrow never returns, so the outer throw only satisfies the compiler.
        throw FailingSuspendFunction.<RuntimeException>rethrow(error);
    }

    // Throws the stored throwable without declaring its checked type.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
