package j6;

/**
 * Stand-in for kotlin.ranges.IntRange under its obfuscated name: the ints from o to p, both
 * included.
 */
public final class b_2 {

    public final int o;
    public final int p;

    public b_2(int first, int last) {
        this.o = first;
        this.p = last;
    }
}
