package base;

import f.o_2;

/** The start-up theme call as LoginActivity names it: f.o_2.l. */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    public static void applyTheme() {
        o_2.l();
    }
}
