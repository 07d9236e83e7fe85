/*
 * Declares the screencast pipeline lifecycle: start returns a ScreencastPipeline that isAlive and
 * stop later take back.
 */
package com.galtator.cast.control.service

import java.io.IOException

/**
 * Starts, checks and stops screencast pipelines.
 */
interface ScreencastPipelineController : AutoCloseable {
	@Throws(IOException::class)
	fun start(pipelineId: String, params: Map<String, String>): ScreencastPipeline
	fun isAlive(pipeline: ScreencastPipeline): Boolean

	fun stop(pipeline: ScreencastPipeline)

	/**
	 * Overrides AutoCloseable.close to declare only InterruptedException.
	 */
	@Throws(InterruptedException::class)
	override fun close()
}
