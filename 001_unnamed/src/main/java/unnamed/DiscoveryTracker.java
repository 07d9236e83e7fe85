package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// close actions: kind 0 stops the embedded server and closes the connection hub
public final class DiscoveryTracker implements Function0<Unit> {
    public final int kind;
    public final Object first;
    public final Object second;

    public DiscoveryTracker(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Unit invoke() {
        ((EngineConnectorConfig) this.first).stop(0L, 1000L);
        ((ConnectionHub) this.second).close();
        return Unit.INSTANCE;
    }
}
