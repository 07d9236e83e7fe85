/*
 * Launches each screencast pipeline as a child process and waits until that child reports that it
 * is ready. The controller reserves three ports, builds the command line and starts the process
 * with stderr merged into stdout. A daemon thread reads every output line and logs it. From a
 * marker line it resolves the child's Linux process identity, and on the matching ready line it
 * completes a future with that identity. The caller waits up to READY_TIMEOUT_MS for the future
 * and then either returns a ScreencastPipeline that holds the child handle, or reaps the child and
 * throws. stop and isAlive act on that stored child handle.
 */
package com.galtator.cast.control.service

import com.ixdelin.scrcpy.util.Ln
import unnamed.Zk
import unnamed.cm
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.ServerSocket
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference

/**
 * Starts each screencast pipeline in its own child process.
 */
public class ProcessScreencastPipelineController : ScreencastPipelineController {
    /**
     * start hands every launchChild call to this object, and close shuts it down.
     */
    private val launchThread = ScreencastLaunchThread()

    /**
     * Binding port 0 makes the OS pick a free port, and `use` closes the socket on return, so the
     * number comes back unbound for the child to claim.
     */
    @Throws(IOException::class)
    private fun allocPort(): Int {
        ServerSocket(0).use { s -> return s.localPort }
    }

    private fun launchChild(
        id: String,
        cfg: Map<String, String>,
        vPort: Int,
        aPort: Int,
        cPort: Int,
        laneTid: Int,
    ): ScreencastPipeline {
        // The environment variable is checked first, then the system property, and blank values
        // are skipped; if neither gives a value, error throws IllegalStateException before any
        // process is started.
        val appProcess =
            System.getenv(Zk.a(cm.f(""), cm.f("")))?.takeIf { it.isNotBlank() }
                ?: System.getProperty(Zk.a(cm.f(""), cm.f("")))?.takeIf { it.isNotBlank() }
                ?: error(Zk.a(cm.f(""), cm.f("")))
        val cmd = ArrayList<String>()
        cmd += Zk.a(cm.f(""), cm.f(""))
        cmd += Zk.a(cm.f(""), cm.f(""))
        cmd += Zk.a(cm.f(""), cm.f(""))
        cmd += screencastPipelineArgs(id, cfg, vPort, aPort, cPort)
        val args = ArrayList<String>(cmd)
        // Merging stderr into stdout lets the single reader thread below see all of the child's
        // output.
        val env = ProcessBuilder(args).redirectErrorStream(true)
        env.environment()[Zk.a(cm.f(""), cm.f(""))] = appProcess
        val process = env.start()
        // If the PID cannot be read it becomes -1, which turns off the pid cross-check after READY
        // and makes launch-failure reaping fall back to -1.
        val childPid = runCatching { readProcessPidReflectively(process) }.getOrDefault(-1L)
        val ready = CompletableFuture<LinuxProcessIdentity>()
        // Holds the identity parsed from the marker line until the ready line takes it, and is
        // read again after a failure to choose how to reap.
        val identityRef = AtomicReference<LinuxProcessIdentity?>()
        val reader = BufferedReader(InputStreamReader(process.inputStream))
        Thread(
            Runnable {
                try {
                    while (true) {
                        val line = reader.readLine()
                        // End of stream before READY fails the future, and the exit code shows as
                        // null if exitValue throws because the child is still running.
                        if (line == null) {
                            if (!ready.isDone) {
                                ready.completeExceptionally(
                                    IllegalStateException(
                                        "screencast child $id exited before READY exit=${runCatching
                                                { process.exitValue() }.getOrNull()}",
                                    ),
                                )
                            }
                            break
                        }
                        Ln.i("screencast child $id: $line")
                        if (line.startsWith(Zk.a(cm.f(""), cm.f("")))) {
                            // The PID is the text after the first '=' up to the next space, so a
                            // line ending in "=1234 x" gives 1234, and unparsable values or values
                            // up to 1 are ignored.
                            val pid =
                                line
                                    .substringAfter('=')
                                    .substringBefore(' ')
                                    .toLongOrNull()
                            if (pid != null && pid > 1) {
                                runCatching { readLinuxProcessIdentity(pid) }
                                    .onSuccess { identityRef.set(it) }
                                    .onFailure { ready.completeExceptionally(it) }
                            }
                        }
                        // Only the ready line naming this exact id counts; if no identity was
                        // stored first, error throws here and the catch below fails the future.
                        if (line == "VCS_SCREENCAST_READY=$id") {
                            ready.complete(
                                identityRef.getAndSet(null)
                                    ?: error("child $id READY before PID identity"),
                            )
                        }
                    }
                } catch (e: Throwable) {
                    // The isDone guard keeps whichever outcome arrived first.
                    if (!ready.isDone) {
                        ready.completeExceptionally(e)
                    }
                } finally {
                    runCatching { reader.close() }
                }
            },
            "vcs-sc-log-$id",
        ).apply {
            // As a daemon, the reader never keeps the process alive by itself.
            isDaemon = true
            start()
        }
        // The success path returns from inside the try, so cause is only set on failure; an
        // ExecutionException is unwrapped so the TimeoutException test below sees the real reason.
        val cause =
            try {
                val identity =
                    ready.get(
                        READY_TIMEOUT_MS,
                        TimeUnit.MILLISECONDS,
                    )
                // The output PID is compared with the process PID only when the process PID is
                // known (greater than 1).
                if (identity.pid != childPid && childPid > 1) {
                    error(
                        "screencast child pid mismatch process=$childPid output=${identity.pid}",
                    )
                }
                val child = LinuxScreencastChild(process, identity)
                if (!child.isAlive()) {
                    error("screencast child $id exited immediately after READY")
                }
                return ScreencastPipeline(
                    id,
                    vPort,
                    aPort,
                    cPort,
                    child.pid,
                    identity.startTicks,
                    laneTid,
                    cfg.toMap(),
                    child,
                )
            } catch (e: Throwable) {
                if (e is ExecutionException) {
                    e.cause ?: e
                } else {
                    e
                }
            }
        // A leftover identity means the marker line arrived but READY did not, so the full
        // identity is used for reaping; otherwise only the raw PID, possibly -1, is available.
        val childIdentity = identityRef.getAndSet(null)
        val reaped =
            if (childIdentity != null) {
                reapFailedScreencastReadiness(process, LinuxScreencastChild(process, childIdentity))
            } else {
                reapFailedScreencastLaunch(process, childPid)
            }
        // A failed reap is reported in place of the readiness error, which is then kept only in
        // the message.
        if (!reaped) {
            error("failed to reap screencast child $id after readiness failure: $cause")
        }
        if (cause is TimeoutException) {
            throw IllegalStateException(
                "screencast child $id not READY within ${READY_TIMEOUT_MS}ms",
                cause,
            )
        }
        throw IllegalStateException("screencast child $id failed before READY", cause)
    }

    @Throws(IOException::class)
    override fun start(
        pipelineId: String,
        params: Map<String, String>
    ): ScreencastPipeline {
        // All three ports are reserved before the handoff to launchThread.
        val v = allocPort()
        val a = allocPort()
        val c = allocPort()
        // myTid is evaluated when the lambda runs, so it records the thread that actually executes
        // launchChild.
        return launchThread.call { launchChild(pipelineId, params, v, a, c, android.os.Process.myTid()) }
    }

    override fun stop(pipeline: ScreencastPipeline) {
        val child =
            checkNotNull(pipeline.child) {
                Zk.a(cm.f(""), cm.f(""))
            }
        // If the child has not exited, check throws IllegalStateException; otherwise the log shows
        // whether the exit had to be forced.
        val outcome = ScreencastProcessLifetime(child).stop()
        check(outcome.exited) {
            "screencast pipeline ${pipeline.pipelineId} pid=${child.pid} did not exit"
        }
        Ln.i(
            "screencast pipeline ${pipeline.pipelineId} exit forced=${outcome.forced}",
        )
    }

    /**
     * A pipeline without a child handle makes checkNotNull throw IllegalStateException instead of
     * returning false.
     */
    override fun isAlive(pipeline: ScreencastPipeline): Boolean =
        checkNotNull(pipeline.child) { Zk.a(cm.f(""), cm.f("")) }.isAlive()

    @Throws(InterruptedException::class)
    override fun close() {
        launchThread.close()
    }

    private companion object {
        /**
         * A single 4000 ms budget covers both the marker line and the ready line.
         */
        const val READY_TIMEOUT_MS = 4000L
    }
}
