package core;

/**
 * kotlin.Unit's stand-in (u5.UnitInstance) under the name this package's callers use.
 */
public class UnitInstance extends u5.UnitInstance {

    public static final UnitInstance INSTANCE = new UnitInstance();

    protected UnitInstance() {
    }
}
