package coroutine.support;

/**
 * A SuspendFunction under the name SuspendDelegateContinuation uses; it adds no members.
 */
public interface DelegateFunction extends SuspendFunction {
}
