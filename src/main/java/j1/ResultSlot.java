package j1;

/**
 * The handler an m4.ProviderHolder keeps until its provider is set (Firebase's
 * Deferred.DeferredHandler). Nothing calls it through this name.
 */
public interface ResultSlot {
}
