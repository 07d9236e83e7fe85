/*
 * Extension functions give Process a forcible destroy, a liveness check and a timed wait that
 * still work on runtimes without the newer methods. The timed-wait fallback uses isAliveCompat
 * before it waits.
 */
@file:JvmName("ProcessCompatKt")

package com.galtator.cast.control.service

import android.annotation.SuppressLint
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import unnamed.Zk
import unnamed.cm

// Process helpers that fall back to older behaviour when the newer Process
// methods are missing at runtime (NoSuchMethodError).

@SuppressLint("NewApi")
fun Process.destroyForciblyCompat() {
    try {
        this.destroyForcibly()
    } catch (_: NoSuchMethodError) {
        this.destroy()
    }
}

@SuppressLint("NewApi")
fun Process.isAliveCompat(): Boolean {
    return try {
        this.isAlive
    } catch (_: NoSuchMethodError) {
        isAliveLegacy(this)
    }
}

/**
 * exitValue throws IllegalThreadStateException while the process is still running. A returned
 * value therefore means the process has exited.
 */
private fun isAliveLegacy(process: Process): Boolean = try {
    process.exitValue()
    false
} catch (_: IllegalThreadStateException) {
    true
}

@SuppressLint("NewApi")
fun Process.waitForCompat(timeout: Long, unit: TimeUnit): Boolean {
    return try {
        this.waitFor(timeout, unit)
    } catch (_: NoSuchMethodError) {
        // Returning early when the process has already exited avoids starting a helper thread.
        if (!this.isAliveCompat()) return true
        // The untimed waitFor runs on a daemon thread so the caller can bound its own wait with
        // task.get. cancel(true) in the finally block interrupts that helper after a timeout.
        val task = FutureTask(Callable { this.waitFor() })
        Thread(task, Zk.a(cm.f(""), cm.f(""))).apply { isDaemon = true }.start()
        try {
            task.get(timeout, unit)
            true
        } catch (_: TimeoutException) {
            false
        } finally {
            task.cancel(true)
        }
    }
}
