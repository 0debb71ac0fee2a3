package l6;

import java.util.Iterator;

import kotlin.sequences.Sequence;

/** A sequence seen as an Iterable (Kotlin's asIterable). */
public final class i_2 implements Iterable<Object> {
    private final Sequence<?> sequence;

    public i_2(Sequence<?> sequence) {
        this.sequence = sequence;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Iterator<Object> iterator() {
        return (Iterator<Object>) sequence.iterator();
    }
}
