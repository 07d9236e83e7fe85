/*
 * Runnable that uses kind to pick one of two jobs and reads its four untyped fields by position.
 * Kind 0 takes two recorder values, a disk cache and a runtime lifetime as AutoCloseables and runs
 * them through ConfigKind.runWithResource. Any other kind passes the fields to Threads.a.
 */
package unnamed;

import com.ixdelin.scrcpy.util.Threads;
import com.galtator.cast.control.service.ControlRuntimeLifetime;

import java.io.Serializable;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;

public final class CleanupRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 runs the resource job, and every other value runs the Threads.a
     * call.
     */
    public final int kind;
    public final Serializable first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public CleanupRunnable(Serializable first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // These casts sit outside the try, so a field of the wrong type throws
                // ClassCastException out of run and never reaches Errors.createFailure.
                Recorder recorder = (Recorder) this.first;
                Recorder recorder2 = (Recorder) this.second;
                DiskCache diskCache = (DiskCache) this.third;
                ControlRuntimeLifetime controlRuntimeLifetime = (ControlRuntimeLifetime) this.fourth;
                try {
                    Object[] objArr = new AutoCloseable[]{(AutoCloseable) recorder.value, (AutoCloseable) recorder2.value, diskCache, controlRuntimeLifetime};
                    Latch latch = new Latch(1);
                    ConfigKind.runWithResource(new AccessibilityListener(objArr, 8), latch);
                } catch (Throwable th) {
                    // Any failure inside the try, including a recorder value that is not
                    // AutoCloseable, becomes a failure value that is discarded, so run returns
                    // normally.
                    Errors.createFailure(th);
                }
                return;
            default:
                // The default branch expects first to be an Object array, second a Callable, third
                // a Throwable array and fourth a Semaphore.
                Throwable[] errors = (Throwable[]) this.third;
                Semaphore semaphore = (Semaphore) this.fourth;
                Threads.a((Object[]) this.first, (Callable) this.second, errors, semaphore);
                return;
        }
    }
}
