/*
 * One-method callback taking an input and a Completion, returning an Object.
 */
package coroutine.support;

import coroutines.Completion;

public interface SuspendFunction {
    Object resumeWithError(Object input, Completion<Object> completion);
}
