/*
 * Completion callback for a server job. Every kind runs the same handling: a non-null cause fails
 * the pending socket deferred, and the server job is completed in every case.
 */
package unnamed;

import kotlin.Unit;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableJob;

public final class ServerFailureHandler implements UnaryFunction {

    public final int kind;
    public final CompletableJob server;
    public final CompletableDeferred continuation;

    public ServerFailureHandler(CompletableJob server, CompletableDeferred continuation, int kind) {
        this.kind = kind;
        this.server = server;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object throwable) {
        switch (this.kind) {
            case 0:
                return onServerDone(this.server, this.continuation, (Throwable) throwable);

            default:
                return onServerDone(this.server, this.continuation, (Throwable) throwable);
        }
    }

    // the CIO server job ended (TCP or unix socket alike): a failure fails the pending server socket, then the job completes
    private static Unit onServerDone(CompletableJob server, CompletableDeferred socket, Throwable cause) {
        if (cause != null) {
            // completeExceptionally has no effect if the deferred is already complete.
            socket.completeExceptionally(cause);
        }
        server.complete();
        return Unit.INSTANCE;
    }
}
