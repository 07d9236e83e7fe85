package unnamed;

import kotlin.Unit;

/** Checks one argument of a device tool call before it starts; kind 1 checks a device path. */
public final class StringTask implements Job2 {
    public final String value;
    public final int kind;

    public StringTask(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        BridgeHelpers.checkPath(value);
        return Unit.INSTANCE;
    }
}
