package unnamed

import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

/**
 * Makes sure the main Looper exists: when none does yet, prepares it on this thread and runs its
 * loop here. Counts the latch down once the Looper is ready (or preparing it failed, keeping the
 * failure).
 */
class LatchedTask(
    private val failure: AtomicReference<Throwable?>,
    private val latch: CountDownLatch,
    private val required: Boolean,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (Looper.getMainLooper() != null) {
            latch.countDown()
            return
        }
        try {
            @Suppress("DEPRECATION")
            Looper.prepareMainLooper()
        } catch (e: Throwable) {
            failure.set(e)
            latch.countDown()
            return
        }
        latch.countDown()
        Looper.loop()
    }
}
