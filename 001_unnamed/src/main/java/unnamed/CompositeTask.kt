package unnamed

import java.util.concurrent.ExecutorService

/** kind 6: runs a scheduled action once, then shuts its executor down; kind 7: closes two resources in order. */
class CompositeTask(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            6 -> try {
                (first as ScheduledAction).run()
            } finally {
                (second as ExecutorService).shutdown()
            }
            else -> {
                val failure = runCatching { (first as AutoCloseable?)?.close() }.exceptionOrNull()
                runCatching { (second as AutoCloseable?)?.close() }.exceptionOrNull()?.let { failure?.addSuppressed(it) ?: throw it }
                failure?.let { throw it }
            }
        }
    }
}
