package coroutines;

import kotlin.coroutines.Continuation;

/**
 * Kotlin's Continuation under the name the coroutine support code uses: the completion a suspend
 * call resumes with its outcome.
 */
public interface Completion<T> extends Continuation<T> {
}
