package coroutine.support;

/**
 * A SuspendFunction under the name SuspendRetryContinuation and SuspendSelectContinuation use; it
 * adds no members.
 */
public interface ResultRegistry extends SuspendFunction {
}
