package coroutine.support;

/**
 * A SuspendBlock under the name SuspendAwaitContinuation uses; it adds no members.
 */
public interface ActivityConstants extends SuspendBlock {
}
