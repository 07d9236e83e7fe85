package com.galtator.cast.control.service

/**
 * Owns a two-step stop so normal exits avoid force termination while stuck
 * processes cannot indefinitely block.
 */
internal class ScreencastProcessLifetime(
	private val child: ScreencastChild,
	private val gracefulWaitMs: Long = 1000L,
	private val forceWaitMs: Long = 1000L
) {
	fun stop(): ScreencastStopResult {
		if (!child.isAlive()) return ScreencastStopResult(exited = true, forced = false)
		child.terminate()
		if (child.awaitExit(gracefulWaitMs)) return ScreencastStopResult(exited = true, forced = false)

		child.forceTerminate()
		return ScreencastStopResult(exited = child.awaitExit(forceWaitMs), forced = true)
	}
}
