package x4;

import com.google.firebase.inject.Provider;

/**
 * Firebase components' value provider (com.google.firebase.inject.Provider), as the component
 * holders in m4 keep it.
 */
public interface ValueHolder extends Provider<Object> {
}
