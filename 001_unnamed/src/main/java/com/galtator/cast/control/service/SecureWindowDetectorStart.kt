/*
 * Start result: whether the listener registered, plus an initial state defaulting to UNKNOWN.
 */
package com.galtator.cast.control.service

internal data class SecureWindowDetectorStart(
    val registered: Boolean,
    val initialState: SecureWindowState = SecureWindowState.UNKNOWN,
)
