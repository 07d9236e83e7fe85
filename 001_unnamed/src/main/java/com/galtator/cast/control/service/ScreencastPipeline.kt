package com.galtator.cast.control.service

/**
 * One running screencast session: its three media ports, the process serving
 * it, and the [params] it was started with.
 */
data class ScreencastPipeline(
	val pipelineId: String,
	val videoPort: Int,
	val audioPort: Int,
	val controlPort: Int,
	val processPid: Long,
	val processStartTicks: Long,
	val launchThreadId: Int,
	val params: Map<String, String>,
	// Handle to the child process, when one is held.
	internal val child: ScreencastChild? = null
)
