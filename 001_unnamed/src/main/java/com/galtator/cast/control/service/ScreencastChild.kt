/*
 * Abstracts a screencast child process that can be checked, awaited and stopped.
 */
package com.galtator.cast.control.service

interface ScreencastChild {
    val pid: Long

    fun isAlive(): Boolean

    fun awaitExit(timeoutMs: Long): Boolean

    fun terminate()

    fun forceTerminate()
}
