package u5;

/**
 * Stand-in for kotlin.Unit under the name the sources use: the one value of a call that gives
 * nothing. The UnitInstance classes in core and values extend it, each with its own INSTANCE
 * typed as itself; all of them are equal to one another.
 */
public class UnitInstance {

    public static final UnitInstance INSTANCE = new UnitInstance();

    protected UnitInstance() {
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof UnitInstance;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
