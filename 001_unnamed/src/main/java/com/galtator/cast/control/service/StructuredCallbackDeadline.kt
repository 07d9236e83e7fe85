package com.galtator.cast.control.service

/** Runs a callback once after a delay. */
internal interface StructuredCallbackDeadline {
    fun after(delayMs: Long, callback: () -> Unit)
}
