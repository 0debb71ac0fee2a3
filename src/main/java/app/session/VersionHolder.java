/*
 * Each holder owns one ResultHolder of kind 0, and StoreImpl keeps a single holder that it hands
 * out.
 */
package app.session;

/**
 * Stand-in for DataStore's single-process coordinator: holds the data version, an AtomicInteger
 * kept in a kind 0 ResultHolder.
 */
public final class VersionHolder {
    public final ResultHolder version = new ResultHolder(0);
}
