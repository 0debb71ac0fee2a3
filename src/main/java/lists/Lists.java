/*
 * Wraps one element in an immutable, fixed-size list; adding or removing throws
 * UnsupportedOperationException.
 */
package lists;

import java.util.Collections;
import java.util.List;

/**
 * Kotlin's listOf for one element.
 */
public final class Lists {
    private Lists() {
    }

    public static List<Object> of(Object element) {
        return Collections.singletonList(element);
    }
}
