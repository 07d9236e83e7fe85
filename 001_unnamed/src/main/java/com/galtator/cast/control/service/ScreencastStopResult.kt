package com.galtator.cast.control.service

/** Outcome of stopping one screencast child process. */
data class ScreencastStopResult(
	/** The child is no longer running. */
	val exited: Boolean,
	/** Normal termination was insufficient and forced termination was needed. */
	val forced: Boolean
)
