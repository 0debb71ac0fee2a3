/*
 * Declares no members of its own, so all behaviour comes from LazyValue.
 */
package view.transition;

import lazy.LazyValue;

public final class TransitionFadeOut extends LazyValue {
}
