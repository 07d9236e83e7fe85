/*
 * Runs at most one daemon thread, which repeatedly waits and then calls keepActive until that call
 * fails, throws or is interrupted. Enabling records which lease owns the thread. A later enable
 * while the thread runs only moves ownership. Disabling interrupts the thread and clears both
 * fields. Both fields are guarded by the instance monitor, which the thread also takes before
 * clearing them. onStateChanged reports true when a thread is created and false when it goes away.
 */
package com.galtator.cast.control.service

import com.ixdelin.scrcpy.util.Ln
import unnamed.Zk
import unnamed.cm

internal class KeepActiveWorker(
    private val isScreenOn: () -> Boolean,
    private val wakeUp: () -> Boolean,
    private val keepActive: () -> Boolean,
    private val waitForNext: () -> Unit,
    private val onStateChanged: (Boolean) -> Unit,
) {
    private var worker: Thread? = null
    private var ownerLeaseId: String? = null

    val isEnabled: Boolean
        @Synchronized get() = worker != null

    @Synchronized
    fun releaseLease(leaseId: String) {
        if (ownerLeaseId == leaseId) {
            setEnabled(leaseId, false)
        }
    }

    @Synchronized
    fun setEnabled(leaseId: String, enabled: Boolean): Boolean {
        // Disabling ignores the lease id and returns true even when nothing was running. The
        // listener hears false only if a thread existed.
        if (!enabled) {
            val activeWorker = worker
            activeWorker?.interrupt()
            worker = null
            ownerLeaseId = null
            if (activeWorker != null) onStateChanged(false)
            return true
        }
        // With a thread already running, the latest lease becomes the owner and no new thread
        // starts.
        if (worker != null) {
            ownerLeaseId = leaseId
            return true
        }
        // The wake-up and the first keepActive run on the caller's thread, so their failure
        // returns false before any thread exists.
        if (!isScreenOn()) {
            if (!wakeUp()) return false
        }
        if (!keepActive()) return false

        val newWorker = Thread(
            {
                try {
                    while (true) {
                        waitForNext()
                        if (!keepActive()) {
                            Ln.e(Zk.a(cm.f(""), cm.f("")))
                            break
                        }
                    }
                } catch (interrupted: InterruptedException) {
                    // Interrupted: stop quietly.
                } catch (expected: Throwable) {
                    Ln.e(Zk.a(cm.f(""), cm.f("")), expected)
                } finally {
                    // Only the current owner thread clears the state and reports the stop.
                    val owned = synchronized(this) {
                        // After a disable or a replacement, worker no longer points at this
                        // thread. An old thread then exits without clearing its successor's state
                        // or reporting false a second time.
                        if (worker !== Thread.currentThread()) {
                            false
                        } else {
                            worker = null
                            ownerLeaseId = null
                            true
                        }
                    }
                    if (owned) {
                        onStateChanged(false)
                    }
                    Ln.d(Zk.a(cm.f(""), cm.f("")))
                }
            },
            Zk.a(cm.f(""), cm.f("")),
        ).apply { isDaemon = true }
        worker = newWorker
        ownerLeaseId = leaseId
        // Reported before the thread starts; if start throws, a false follows.
        onStateChanged(true)
        try {
            newWorker.start()
        } catch (expected: Throwable) {
            worker = null
            ownerLeaseId = null
            onStateChanged(false)
            Ln.e(Zk.a(cm.f(""), cm.f("")), expected)
            return false
        }
        return true
    }

    @Synchronized
    fun stop() {
        setEnabled(ownerLeaseId.orEmpty(), false)
    }
}
