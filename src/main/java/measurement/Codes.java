/*
 * Maps a one-character consent code to a Status with a switch. The mapping covers every char, so
 * an unknown code never throws.
 */
package measurement;

/**
 * Reads a consent state from its one-character code.
 */
public final class Codes {
    private Codes() {
    }

    /** '+' is POLICY, '0' DENIED, '1' GRANTED; any other character is UNINITIALIZED. */
    public static Status lookup(char code) {
        switch (code) {
            case '+':
                return Status.POLICY;
            case '0':
                return Status.DENIED;
            case '1':
                return Status.GRANTED;
            // Catches every other character, for example '3', so callers always get a non-null
            // Status.
            default:
                return Status.UNINITIALIZED;
        }
    }
}
