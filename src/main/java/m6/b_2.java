package m6;

import java.util.Iterator;
import java.util.NoSuchElementException;

import u5.c_2;

/**
 * Stand-in for the iterator of Kotlin's DelimitedRangesSequence under its obfuscated name: walks
 * the delimiter matches of the sequence and gives the ranges between them.
 */
public final class b_2 implements Iterator<j6.b_2> {

    public final m6.c_2 sequence;
    /** -1 when the next range is not worked out yet, 0 when done, 1 when nextItem is ready. */
    public int nextState = -1;
    public int currentStartIndex;
    public int nextSearchIndex;
    public j6.b_2 nextItem;

    public b_2(m6.c_2 sequence) {
        this.sequence = sequence;
        this.currentStartIndex = 0;
        this.nextSearchIndex = 0;
    }

    private void calcNext() {
        CharSequence input = sequence.input;
        if (nextSearchIndex < 0) {
            nextState = 0;
            nextItem = null;
            return;
        }
        if (nextSearchIndex > input.length()) {
            nextItem = new j6.b_2(currentStartIndex, input.length() - 1);
            nextSearchIndex = -1;
        } else {
            c_2 match = (c_2) sequence.getNextMatch.invoke(input, nextSearchIndex);
            if (match == null) {
                nextItem = new j6.b_2(currentStartIndex, input.length() - 1);
                nextSearchIndex = -1;
            } else {
                int index = ((Number) match.first).intValue();
                int length = ((Number) match.second).intValue();
                nextItem = new j6.b_2(currentStartIndex, index - 1);
                currentStartIndex = index + length;
                nextSearchIndex = currentStartIndex + (length == 0 ? 1 : 0);
            }
        }
        nextState = 1;
    }

    @Override
    public boolean hasNext() {
        if (nextState == -1) {
            calcNext();
        }
        return nextState == 1;
    }

    @Override
    public j6.b_2 next() {
        if (nextState == -1) {
            calcNext();
        }
        if (nextState == 0) {
            throw new NoSuchElementException();
        }
        j6.b_2 result = nextItem;
        nextItem = null;
        nextState = -1;
        return result;
    }
}
