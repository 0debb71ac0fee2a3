/*
 * Stores the input and the match function and creates a new DelimitedRangesIterator on every
 * iterator call. The sequence can therefore be walked more than once, and each walk searches the
 * input again.
 */
package text;

import java.util.Iterator;

import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;

import kotlin.ranges.IntRange;
import kotlin.Pair;

/**
 * Stand-in for Kotlin's DelimitedRangesSequence (kotlin.text, not public): the ranges of input between the delimiter matches that getNextMatch finds. getNextMatch
 * takes the input and the index to search from and gives the match as a Pair of its
 * index and length, or null when there is none.
 */
public final class DelimitedRangesSequence implements Sequence<IntRange> {

    public final CharSequence input;
    /**
     * A raw Function2. The iterator casts its results to Pair with Number parts, so any other
     * result type fails there with a ClassCastException.
     */
    public final Function2 getNextMatch;

    public DelimitedRangesSequence(CharSequence input, Function2 getNextMatch) {
        this.input = input;
        this.getNextMatch = getNextMatch;
    }

    @Override
    public Iterator<IntRange> iterator() {
        return new DelimitedRangesIterator(this);
    }
}
