package unnamed

import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

/**
 * Prepares the main Looper on its own thread, counts the latch down once it is ready (or failed,
 * keeping the failure), then runs the loop.
 */
class LatchedTask(
    private val failure: AtomicReference<Throwable?>,
    private val latch: CountDownLatch,
    private val required: Boolean,
    private val kind: Int,
) : Runnable {
    override fun run() {
        try {
            if (Looper.getMainLooper() == null) {
                @Suppress("DEPRECATION")
                Looper.prepareMainLooper()
            }
        } catch (e: Throwable) {
            failure.set(e)
            latch.countDown()
            return
        }
        latch.countDown()
        Looper.loop()
    }
}
