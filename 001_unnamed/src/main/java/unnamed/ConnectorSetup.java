package unnamed;

import io.ktor.server.engine.ApplicationEngine;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// the engine configuration block of embeddedServer: adds the connectors
public final class ConnectorSetup implements Function1<Object, Unit> {
    public final int kind;
    public final PathTemplate2[] connectors;

    public ConnectorSetup(PathTemplate2[] connectors, int kind) {
        this.kind = kind;
        this.connectors = connectors;
    }

    @Override
    public Unit invoke(Object configuration) {
        ((ApplicationEngine.Configuration) configuration).getConnectors().addAll(Arrays.asList(this.connectors));
        return Unit.INSTANCE;
    }
}
