package unnamed;

import io.ktor.server.cio.backend.HttpServerKt;
import io.ktor.server.cio.backend.UnixSocketServerKt;

public final class ServerFailureHandler implements UnaryFunction {

    public final int kind;
    public final ServerHandle server;
    public final DeferredJob continuation;

    public ServerFailureHandler(ServerHandle server, DeferredJob continuation, int kind) {
        this.kind = kind;
        this.server = server;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object throwable) {
        switch (this.kind) {
            case 0:
                return HttpServerKt.a(this.server, this.continuation, (Throwable) throwable);

            default:
                return UnixSocketServerKt.a(this.server, this.continuation, (Throwable) throwable);
        }
    }
}
