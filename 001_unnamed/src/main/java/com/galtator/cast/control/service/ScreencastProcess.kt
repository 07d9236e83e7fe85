package com.galtator.cast.control.service

import android.system.Os
import android.system.OsConstants
import java.io.File
import java.util.concurrent.TimeUnit
import unnamed.StringDecoder
import unnamed.Text

private val SCREENCAST_CHILD_MAIN = Text.decrypt(StringDecoder.decode(""), StringDecoder.decode(""))

/** Parameter keys that are never forwarded from the caller's params. */
val SCREENCAST_RESERVED_PARAMS: Set<String> = setOf(
	Text.decrypt(StringDecoder.decode(""), StringDecoder.decode("")),
	Text.decrypt(StringDecoder.decode(""), StringDecoder.decode("")),
	Text.decrypt(StringDecoder.decode(""), StringDecoder.decode("")),
	Text.decrypt(StringDecoder.decode(""), StringDecoder.decode("")),
	Text.decrypt(StringDecoder.decode(""), StringDecoder.decode("")),
	Text.decrypt(StringDecoder.decode(""), StringDecoder.decode("")),
	Text.decrypt(StringDecoder.decode(""), StringDecoder.decode("")),
	Text.decrypt(StringDecoder.decode(""), StringDecoder.decode(""))
)

/** `prctl` option that delivers a signal to this process when its parent dies. */
private const val PR_SET_PDEATHSIG = 1

/**
 * Asks the kernel to kill this process when its parent dies, and kills it at once
 * if the parent is already gone or changed meanwhile. Returns the parent pid read first.
 */
internal fun armScreencastParentDeathSignal(
	parentPid: () -> Int = { Os.getppid() },
	setDeathSignal: () -> Unit = { Os.prctl(PR_SET_PDEATHSIG, OsConstants.SIGKILL.toLong(), 0, 0, 0) },
	killSelf: () -> Unit = { Os.kill(android.os.Process.myPid(), OsConstants.SIGKILL) }
): Int {
	val originalParentPid = parentPid()
	setDeathSignal()
	val currentParentPid = parentPid()
	if (originalParentPid <= 1 || currentParentPid != originalParentPid) {
		killSelf()
	}
	return originalParentPid
}

/** Start time of the current process, in clock ticks since boot. */
internal fun currentProcessStartTicks(): Long = readLinuxProcessIdentity(android.os.Process.myPid().toLong()).startTicks

/**
 * Parse Linux `/proc/<pid>/stat` text. `comm` is enclosed in parentheses and may
 * itself contain spaces and `)`, so the fields are read after the last `)`.
 */
internal fun parseLinuxProcessIdentity(
	pid: Long,
	stat: String,
	cmdline: String
): LinuxProcessIdentity {
	val commandEnd = stat.lastIndexOf(')')
	require(commandEnd >= 0) { "invalid /proc stat for pid=$pid" }

	// After the closing parenthesis field 3 begins here.  starttime is field 22.
	val fields = stat.substring(commandEnd + 1).trim().split(Regex(Text.decrypt(StringDecoder.decode(""), StringDecoder.decode(""))))
	require(fields.size > 19) { "incomplete /proc stat for pid=$pid" }
	val startTicks = fields[19].toLongOrNull() ?: throw IllegalArgumentException("invalid start_ticks for pid=$pid")
	return LinuxProcessIdentity(pid, startTicks, cmdline)
}

/** Read and parse the identity of a Linux process from procfs. */
internal fun readLinuxProcessIdentity(pid: Long): LinuxProcessIdentity {
	val statText = File("/proc/$pid/stat").readText()
	val cmdlineText = File("/proc/$pid/cmdline").readText()
	return parseLinuxProcessIdentity(pid, statText, cmdlineText)
}

internal fun readProcessPidReflectively(process: Process): Long {
	var type: Class<*>? = process::class.java
	while (type != null) {
		val current: Class<*> = type
		val field = runCatching { current.getDeclaredField(Text.decrypt(StringDecoder.decode(""), StringDecoder.decode(""))) }.getOrNull()
		if (field != null) {
			field.isAccessible = true
			return (field.get(process) as Number).toLong()
		}
		type = type.superclass
	}
	error("cannot resolve child pid from ${process::class.java.name}")
}

/**
 * Stops a launched child: destroy it, then force-kill it by [pid] (or forcibly
 * destroy it when no usable pid is known), waiting for it to exit. Returns
 * whether the process is gone.
 */
internal fun reapFailedScreencastLaunch(
	process: Process,
	pid: Long,
	sendSignal: (Long, Int) -> Unit = { targetPid, signal -> Os.kill(targetPid.toInt(), signal) }
): Boolean {
	if (!process.isAliveCompat()) return true

	process.destroy()
	if (process.waitForCompat(150L, TimeUnit.MILLISECONDS) || !process.isAliveCompat()) {
		return true
	}
	if (pid <= 1) {
		runCatching { process.destroyForciblyCompat() }
		return process.waitForCompat(1000L, TimeUnit.MILLISECONDS) || !process.isAliveCompat()
	}

	runCatching { sendSignal(pid, OsConstants.SIGKILL) }
	return process.waitForCompat(1000L, TimeUnit.MILLISECONDS) || !process.isAliveCompat()
}

/**
 * Stops the child through [stopChild]; falls back to [reapProcess] unless that
 * confirmed the exit.
 */
internal fun reapFailedScreencastReadiness(
	process: Process,
	child: ScreencastChild,
	stopChild: () -> ScreencastStopResult = { stopScreencastChild(child) },
	reapProcess: () -> Boolean = {
		reapFailedScreencastLaunch(
			process = process,
			pid = runCatching { readProcessPidReflectively(process) }.getOrNull() ?: child.pid
		)
	}
): Boolean {
	if (runCatching(stopChild).getOrNull()?.let { it.exited && !process.isAliveCompat() } == true) return true
	return reapProcess()
}

/** Asks the child to exit, forcing it after a grace period. */
internal fun stopScreencastChild(child: ScreencastChild): ScreencastStopResult = ScreencastProcessLifetime(child).stop()

/** Whether a flag parameter holds one of the accepted "on" values. */
internal fun screencastFlagOn(value: String?): Boolean =
	value == Text.decrypt(StringDecoder.decode(""), StringDecoder.decode("")) ||
		value == Text.decrypt(StringDecoder.decode(""), StringDecoder.decode(""))

/**
 * Build the `key=value` arguments passed to the screencast child process.
 *
 * `session_id` is the pipeline id; caller params are forwarded unless their key
 * is in [SCREENCAST_RESERVED_PARAMS].
 */
fun screencastPipelineArgs(
	pipelineId: String,
	params: Map<String, String>,
	videoPort: Int,
	audioPort: Int,
	controlPort: Int
): List<String> = buildList {
	add(Text.decrypt(StringDecoder.decode(""), StringDecoder.decode("")))
	add(Text.decrypt(StringDecoder.decode(""), StringDecoder.decode("")))
	add(Text.decrypt(StringDecoder.decode(""), StringDecoder.decode("")))
	add("video_port=$videoPort")
	add("audio_port=$audioPort")
	add("control_port=$controlPort")
	add(Text.decrypt(StringDecoder.decode(""), StringDecoder.decode("")))
	add(Text.decrypt(StringDecoder.decode(""), StringDecoder.decode("")))
	add("session_id=$pipelineId")
	for ((key, value) in params) {
		if (key !in SCREENCAST_RESERVED_PARAMS) add("$key=$value")
	}
	add("detect_secure=${screencastFlagOn(params[Text.decrypt(StringDecoder.decode(""), StringDecoder.decode(""))])}")
	add("detect_screen=${screencastFlagOn(params[Text.decrypt(StringDecoder.decode(""), StringDecoder.decode(""))])}")
}
