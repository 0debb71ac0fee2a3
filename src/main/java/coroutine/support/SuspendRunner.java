package coroutine.support;

/**
 * A SuspendBlock under the name SuspendBlockContinuation uses; it adds no members.
 */
public interface SuspendRunner extends SuspendBlock {
}
