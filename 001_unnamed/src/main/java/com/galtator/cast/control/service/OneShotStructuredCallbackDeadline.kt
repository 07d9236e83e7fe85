/*
 * Runs a callback once after a delay on a new daemon thread, so a pending deadline never keeps the
 * JVM alive. An interrupt during the sleep skips the callback and restores the interrupt flag.
 */
package com.galtator.cast.control.service

import unnamed.Zk
import unnamed.cm

internal object OneShotStructuredCallbackDeadline : StructuredCallbackDeadline {
    override fun after(delayMs: Long, callback: () -> Unit) {
        Thread(
            {
                try {
                    Thread.sleep(delayMs)
                    callback()
                } catch (_: InterruptedException) {
                    Thread.currentThread().interrupt()
                }
            },
            Zk.a(cm.f(""), cm.f("")),
        ).apply { isDaemon = true }.start()
    }
}
