package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Starts a named background thread that runs a function value once (the role of
 * kotlin.concurrent.thread(name = ...)).
 */
public final class BackgroundThreads {
    private BackgroundThreads() {
    }

    public static Thread start(String name, Function0 block) {
        Thread thread = new Thread(block::invoke, name);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }
}
