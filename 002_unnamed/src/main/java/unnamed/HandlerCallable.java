package unnamed;

import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function0;

/**
 * Runs a receiver action on the host handler's thread for AppleReceiver.runOnHandler; the caller
 * waits on the FutureTask that wraps it.
 */
public final class HandlerCallable implements Callable<Object> {
    public final int kind;
    public final AppleReceiver receiver;
    public final Function0 action;

    public HandlerCallable(int kind, AppleReceiver receiver, Function0 action) {
        this.kind = kind;
        this.receiver = receiver;
        this.action = action;
    }

    @Override
    public final Object call() {
        return this.action.invoke();
    }
}
