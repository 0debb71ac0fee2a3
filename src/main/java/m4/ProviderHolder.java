package m4;

import j1.ResultSlot;
import x4.ValueHolder;

/**
 * Firebase components' optional provider: holds UNSET until provide() sets the real provider
 * (androidx.activity.o_2 kind 8), and the handler waiting for it.
 */
public final class ProviderHolder {

    public static final ValueHolder UNSET = () -> null;

    public ValueHolder state = UNSET;
    public ResultSlot slot;
}
