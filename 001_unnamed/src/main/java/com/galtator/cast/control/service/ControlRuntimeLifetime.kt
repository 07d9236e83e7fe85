/*
 * Closes media and then detectors, running the second callback even if the first throws.
 */
package com.galtator.cast.control.service

class ControlRuntimeLifetime(
    private val closeMedia: () -> Unit,
    private val closeDetectors: () -> Unit,
) : AutoCloseable {
    private var closed = false

    @Synchronized
    override fun close() {
        if (closed) return
        var failure: Throwable? = null
        listOf(closeMedia, closeDetectors).forEach { close ->
            runCatching { close() }
                .onFailure { error ->
                    val first = failure
                    // The first error is rethrown with later ones added as suppressed. closed
                    // stays false in that case, so another close() runs both callbacks again.
                    if (first == null) failure = error else first.addSuppressed(error)
                }
        }
        failure?.let { throw it }
        closed = true
    }
}
