/*
 * Splits the input eagerly. The constructor calls getNextMatch repeatedly, records the range
 * before each match, and then hands out the stored ranges through a list iterator. Every walk of
 * the sequence repeats the whole search, and nothing is computed lazily.
 */
package text;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.ranges.IntRange;

import kotlin.Pair;
import text.DelimitedRangesSequence;

/**
 * Stand-in for the iterator of Kotlin's DelimitedRangesSequence: the
 * ranges of the sequence's input between the delimiter matches, worked out when it is made.
 */
public final class DelimitedRangesIterator implements Iterator<IntRange> {

    private final Iterator<IntRange> ranges;

    public DelimitedRangesIterator(DelimitedRangesSequence sequence) {
        CharSequence input = sequence.input;
        ArrayList<IntRange> list = new ArrayList<>();
        int start = 0;
        int searchIndex = 0;
        while (true) {
            // Once searchIndex passes the end, no further search is made. The final range runs
            // from start to the last index, so empty input still yields one empty range, 0..-1.
            Pair match = searchIndex > input.length() ? null : (Pair) sequence.getNextMatch.invoke(input, searchIndex);
            if (match == null) {
                list.add(new IntRange(start, input.length() - 1));
                break;
            }
            int index = ((Number) match.getFirst()).intValue();
            int length = ((Number) match.getSecond()).intValue();
            // For input "a,b" with a match at index 1 and length 1, this adds 0..0 and sets start
            // to 2. The next search finds nothing, so the final range added is 2..2.
            list.add(new IntRange(start, index - 1));
            start = index + length;
            // An empty match moves the search on by one
            searchIndex = start + (length == 0 ? 1 : 0);
        }
        this.ranges = list.iterator();
    }

    @Override
    public boolean hasNext() {
        return ranges.hasNext();
    }

    @Override
    public IntRange next() {
        return ranges.next();
    }
}
