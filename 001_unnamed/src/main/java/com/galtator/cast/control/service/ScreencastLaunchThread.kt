/*
 * Runs work on one named, non-daemon worker thread. A call blocks until its task finishes and
 * rethrows the task's failure. Close shuts the thread down once, and a shared flag makes later
 * calls fail fast.
 */
package com.galtator.cast.control.service

import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.StringDecoder
import unnamed.Text

/**
 * Runs submitted work on a single dedicated, non-daemon thread.
 */
internal class ScreencastLaunchThread {
    private val closed = AtomicBoolean(false)
    private val executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, StringDecoder.decode(Text.unpack(""), Text.unpack("")))
            .apply { isDaemon = false }
    }

    /**
     * Checked exceptions from the task are wrapped in IllegalStateException with the cause kept;
     * RuntimeException and Error pass through unchanged.
     */
    fun <T> call(task: () -> T): T {
        check(!closed.get()) {
            StringDecoder.decode(Text.unpack(""), Text.unpack(""))
        }
        try {
            return executor.submit(Callable { task.invoke() }).get()
        } catch (error: RejectedExecutionException) {
            throw IllegalStateException(
                StringDecoder.decode(Text.unpack(""), Text.unpack("")),
            )
        } catch (error: ExecutionException) {
            // If there is no cause, the ExecutionException itself is wrapped.
            val cause = error.cause ?: error
            when (cause) {
                is RuntimeException -> throw cause
                is Error -> throw cause
                else -> throw IllegalStateException(
                    StringDecoder.decode(Text.unpack(""), Text.unpack("")),
                    cause,
                )
            }
        }
    }

    @Throws(InterruptedException::class)
    fun close() {
        // compareAndSet lets only the first caller shut down, so repeated close calls return
        // quietly.
        if (!closed.compareAndSet(false, true)) {
            return
        }
        executor.shutdown()
        // Already queued tasks still run after shutdown; if they take longer than 5 seconds, close
        // throws IllegalStateException.
        check(executor.awaitTermination(5, TimeUnit.SECONDS)) {
            StringDecoder.decode(Text.unpack(""), Text.unpack(""))
        }
    }
}
