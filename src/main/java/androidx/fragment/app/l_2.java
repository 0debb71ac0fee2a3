/*
 * Static helper whose q always throws IllegalStateException with the given message, so control
 * never continues past a call to it.
 */
package androidx.fragment.app;

/**
 * A shared throw helper the code calls under this name: q fails with an IllegalStateException
 * carrying the given message.
 */
public final class l_2 {

    private l_2() {
    }

    public static void q(String message) {
        throw new IllegalStateException(message);
    }
}
