package m6;

import java.util.ArrayList;
import java.util.Iterator;

import u5.c_2;

/**
 * Stand-in for the iterator of Kotlin's DelimitedRangesSequence under its obfuscated name: the
 * ranges of the sequence's input between the delimiter matches, worked out when it is made.
 */
public final class b_2 implements Iterator<j6.b_2> {

    private final Iterator<j6.b_2> ranges;

    public b_2(m6.c_2 sequence) {
        CharSequence input = sequence.input;
        ArrayList<j6.b_2> list = new ArrayList<>();
        int start = 0;
        int searchIndex = 0;
        while (true) {
            c_2 match = searchIndex > input.length() ? null : (c_2) sequence.getNextMatch.invoke(input, searchIndex);
            if (match == null) {
                list.add(new j6.b_2(start, input.length() - 1));
                break;
            }
            int index = ((Number) match.first).intValue();
            int length = ((Number) match.second).intValue();
            list.add(new j6.b_2(start, index - 1));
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
    public j6.b_2 next() {
        return ranges.next();
    }
}
