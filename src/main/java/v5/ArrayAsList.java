package v5;

import java.util.AbstractList;

/**
 * Stand-in for Kotlin's ArrayAsCollection (kotlin.collections, not public): a fixed-size list view
 * of an array. isVarargs (whether the array came from a vararg call) is not kept.
 */
public final class ArrayAsList<T> extends AbstractList<T> {

    public final T[] values;

    public ArrayAsList(T[] values, boolean isVarargs) {
        this.values = values;
    }

    @Override
    public T get(int index) {
        return values[index];
    }

    @Override
    public int size() {
        return values.length;
    }
}
