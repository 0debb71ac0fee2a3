/*
 * An interface with a single get method that returns an Object and declares no checked exceptions.
 */
package provider;

/**
 * Stand-in for the dependency provider interface: each call to get supplies an instance.
 */
public interface Provider {
    Object get();
}
