/*
 * Wraps one AtomicReference, starting at null, in a final holder class.
 */
package coroutine.support;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicHolder {

    public final AtomicReference reference = new AtomicReference(null);
}
