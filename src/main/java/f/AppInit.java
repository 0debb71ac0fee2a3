package f;

/** The start-up theme call as RegisterActivity names it: f.o_2.l. */
public final class AppInit {
    private AppInit() {
    }

    public static void init() {
        o_2.l();
    }
}
