package unnamed;

import android.net.Uri;


public final class EngineCallRunnable implements Runnable {
    public final ActivityTracker host;
    public final CastGroupController engine;
    public final Uri uri;
    public final boolean persistent;
    public final boolean verbose;
    public final ConnectionFactory callbackTarget;

    public EngineCallRunnable(ActivityTracker host, CastGroupController engine, Uri uri, boolean persistent, boolean verbose, ConnectionFactory callbackTarget) {
        this.host = host;
        this.engine = engine;
        this.uri = uri;
        this.persistent = persistent;
        this.verbose = verbose;
        this.callbackTarget = callbackTarget;
    }

    @Override
    public final void run() {
        Object result;
        try {
            // A detached engine is reported through the same failure path as any thrown error.
            if (engine == null) {
                throw new IllegalStateException("ENGINE_DETACHED");
            }
            result = Results.constructor_impl(engine.prepareFile(uri, persistent, verbose));
        } catch (Throwable exception) {
            result = ErrorReporter.createFailure(exception);
        }

        Throwable failure = Results.exceptionOrNull_impl(result);
        if (failure != null) {
            // The failure is rethrown through wrapError and captured again, so the callback
            // receives the wrapped exception.
            try {
                throw ActivityTracker.wrapError(failure);
            } catch (Throwable exception) {
                result = ErrorReporter.createFailure(exception);
            }
        }

        // The result, success or failure, is always delivered on host.handler.
        host.handler.post(new DispatchTask2(host, callbackTarget, result, engine));
    }
}
