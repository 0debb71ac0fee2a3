package m6;

import java.util.Iterator;

import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;

import j6.b_2;

/**
 * Stand-in for Kotlin's DelimitedRangesSequence (kotlin.text, not public) under its obfuscated
 * name: the ranges of input between the delimiter matches that getNextMatch finds. getNextMatch
 * takes the input and the index to search from and gives the match as a pair (u5.c_2) of its
 * index and length, or null when there is none.
 */
public final class c_2 implements Sequence<b_2> {

    public final CharSequence input;
    public final Function2 getNextMatch;

    public c_2(CharSequence input, Function2 getNextMatch) {
        this.input = input;
        this.getNextMatch = getNextMatch;
    }

    @Override
    public Iterator<b_2> iterator() {
        return new m6.b_2(this);
    }
}
