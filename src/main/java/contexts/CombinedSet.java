/*
 * Builds one context from two with Kotlin's CoroutineContext.plus, evaluated once at construction;
 * neither operand object is kept.
 */
package contexts;

/**
 * Two contexts joined; an element of the right one replaces the left one's under the same key.
 */
public final class CombinedSet extends ContextSet {
    public CombinedSet(ContextSet left, ContextSet right) {
        super(left.context.plus(right.context));
    }
}
