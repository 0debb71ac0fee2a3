package androidx.lifecycle;

/**
 * Stand-in name for the lifecycle library's SavedStateHandlesVM (final there, so not extended):
 * the ViewModel an initializer factory creates for its owner.
 */
public final class k0_2 extends ViewModel {
}
