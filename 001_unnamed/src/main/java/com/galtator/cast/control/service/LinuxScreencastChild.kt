/*
 * Wraps a spawned Process together with the identity captured for it. Before reporting the process
 * alive, or sending it SIGTERM or SIGKILL, it reads the identity for the pid again and requires it
 * to match the captured one. This keeps signals from going to a process that merely reused the
 * pid. The readIdentity and signal functions can be injected; by default they read the identity
 * and call Os.kill.
 */
package com.galtator.cast.control.service

import android.system.Os
import android.system.OsConstants
import java.util.concurrent.TimeUnit
import unnamed.Zk
import unnamed.cm

internal class LinuxScreencastChild(
    private val process: Process,
    private val expected: LinuxProcessIdentity,
    private val readIdentity: (Long) -> LinuxProcessIdentity = ::readLinuxProcessIdentity,
    private val signal: (pid: Long, signalNumber: Int) -> Unit = { pid, signalNumber ->
        Os.kill(pid.toInt(), signalNumber)
    },
) : ScreencastChild {
    override val pid: Long = expected.pid

    override fun awaitExit(timeoutMs: Long): Boolean {
        require(timeoutMs > 0) { Zk.a(cm.f(""), cm.f("")) }
        // A wait that times out still counts as an exit if the process is no longer alive by then.
        return process.waitForCompat(timeoutMs, TimeUnit.MILLISECONDS) || !process.isAliveCompat()
    }

    override fun isAlive(): Boolean {
        if (!process.isAliveCompat()) {
            return false
        }
        val actual = try {
            readIdentity(pid)
        } catch (error: Throwable) {
            throw IllegalStateException("cannot verify live screencast child identity pid=$pid", error)
        }
        // A mismatch throws IllegalStateException instead of returning false. terminate and
        // forceTerminate then propagate that failure rather than sending a signal.
        check(expected.isSameScreencastChild(actual)) {
            "screencast child identity changed pid=$pid expected_start=${expected.startTicks} actual_start=${actual.startTicks}"
        }
        return true
    }

    override fun terminate() {
        if (isAlive()) {
            signal(pid, OsConstants.SIGTERM)
        }
    }

    override fun forceTerminate() {
        if (isAlive()) {
            signal(pid, OsConstants.SIGKILL)
        }
    }
}
