/*
 * Detector contract: start registers a listener, probe reads on demand, and foregroundIdentity
 * defaults to null.
 */
package com.galtator.cast.control.service

internal interface SecureWindowDetector {
    fun start(listener: (SecureWindowState) -> Unit): SecureWindowDetectorStart
    fun stop()
    fun probe(): SecureWindowState
    fun foregroundIdentity(): String? = null
    val source: String
}
