package unnamed;

import kotlin.Result;

/**
 * The timeout of a screen wake: when it fires first, the wake completes with WAKE_TIMEOUT.
 */
public final class DirectoryLock implements Runnable {
    public final OneShotResult wake;

    public DirectoryLock(OneShotResult wake) {
        this.wake = wake;
    }

    @Override
    public final void run() {
        wake.complete(new Result.Failure(new IllegalStateException("WAKE_TIMEOUT")));
    }
}
