/*
 * Runs screencast pipeline servers inside the current process, keyed by pipeline id in a
 * concurrent map. start allocates three ports, turns params into scrcpy Options, optionally wires
 * state broadcasting and secure-transition recovery, then starts and records the server. stop and
 * close tear down the same pieces. The broadcast providers are shared by all pipelines through a
 * lock-guarded reference count: the first acquirer installs them and the last releaser closes the
 * device-state subscription.
 */
package com.galtator.cast.control.service

import android.os.Process
import com.ixdelin.scrcpy.MultiWebSocketClientServer
import com.ixdelin.scrcpy.Options
import com.ixdelin.scrcpy.control.ScreenMessageBroadcaster
import com.ixdelin.scrcpy.control.SecureMessageBroadcaster
import com.ixdelin.scrcpy.util.Ln
import unnamed.CloseOnce
import unnamed.ControlPlaneDeviceState
import unnamed.ControlPlaneDeviceStateSource
import unnamed.Zk
import unnamed.cm
import java.net.ServerSocket
import java.util.concurrent.ConcurrentHashMap

/**
 * Runs capture+control inside the current process.
 */
class InProcessScreencastPipelineController(
    private val deviceStates: ControlPlaneDeviceStateSource = ControlPlaneCaptureDetectors,
) : ScreencastPipelineController {

    class Running(
        val server: MultiWebSocketClientServer,
        val recoverySubscription: CloseOnce?,
    )

    private val running = ConcurrentHashMap<String, Running>()
    private val broadcastLock = Any()
    private var broadcastRefs = 0
    private var broadcastSubscription: CloseOnce? = null

    override fun close() {
        // Loops over a snapshot of the ids because stop removes entries during the loop. stop only
        // reads pipelineId, so the other fields are filled with zeros. A failure is logged, and
        // the loop goes on to the next id.
        for (id in running.keys.toList()) {
            val running = running[id] ?: continue
            runCatching {
                stop(
                    ScreencastPipeline(
                        pipelineId = id,
                        videoPort = 0,
                        audioPort = 0,
                        controlPort = 0,
                        processPid = Process.myPid().toLong(),
                        processStartTicks = 0L,
                        launchThreadId = 0,
                        params = emptyMap(),
                    ),
                )
            }.onFailure { err ->
                Ln.e("screencast pipeline $id close failed: ${err.message}")
            }
            this.running.remove(id)
            // running.server already stopped by stop()
        }
    }

    override fun isAlive(pipeline: ScreencastPipeline): Boolean {
        return running.containsKey(pipeline.pipelineId)
    }

    override fun start(pipelineId: String, params: Map<String, String>): ScreencastPipeline {
        val videoPort = allocPort()
        val audioPort = allocPort()
        val controlPort = allocPort()
        val childArgs = screencastPipelineArgs(
            pipelineId = pipelineId,
            params = params,
            videoPort = videoPort,
            audioPort = audioPort,
            controlPort = controlPort,
        )
        val parsed = ScreencastChildArgs.parse(childArgs.toTypedArray())
        val options = Options.parse(*parsed.scrcpyArgs.toTypedArray())
        val server = MultiWebSocketClientServer(options)

        // If anything throws after listeners were acquired, roll them back.
        var recoverySub: CloseOnce? = null
        var ownsBroadcastProviders = false
        try {
            // Either detection flag needs the shared broadcasters. The flag records that this call
            // took a reference, so the rollback releases exactly one.
            if (parsed.detectSecure || parsed.detectScreen) {
                acquireBroadcast()
                ownsBroadcastProviders = true
            }
            if (parsed.detectSecure) {
                val recovery = SecureVideoTransitionRecovery(
                    { _: Boolean -> },
                    { server.resetVideoCapture(Zk.a(cm.f(""), cm.f(""))) },
                )
                recoverySub = deviceStates.subscribe { state -> recovery.onSecureChanged(state.secure) }
            }
            server.start()
        } catch (err: Throwable) {
            recoverySub?.let { runCatching { it.close() } }
            if (ownsBroadcastProviders) runCatching { releaseBroadcast() }
            runCatching { server.stop() }
            throw err
        }

        running[pipelineId] = Running(server, recoverySub)
        Ln.i("screencast pipeline $pipelineId started in-process video=$videoPort audio=$audioPort control=$controlPort")
        return ScreencastPipeline(
            pipelineId = pipelineId,
            videoPort = videoPort,
            audioPort = audioPort,
            controlPort = controlPort,
            processPid = Process.myPid().toLong(),
            processStartTicks = currentProcessStartTicks(),
            launchThreadId = Process.myTid(),
            params = params.toMap(),
        )
    }

    override fun stop(pipeline: ScreencastPipeline) {
        // Removing the entry first means a second call, or an unknown id, returns without doing
        // anything.
        val entry = running.remove(pipeline.pipelineId) ?: return
        var err: Throwable? = null
        // Every teardown step runs even if an earlier one throws. The first failure is rethrown
        // after logging, and later ones are attached as suppressed. For example, if closing the
        // subscription and server.stop both fail, the subscription error is thrown and carries the
        // server error.
        for (op in listOf(
            { entry.recoverySubscription?.close() },
            {
                if (entry.recoverySubscription != null) releaseBroadcast()
            },
            { entry.server.stop() },
        )) {
            val step = runCatching(op).exceptionOrNull()
            if (step != null) {
                if (err == null) err = step else err.addSuppressed(step)
            }
        }
        Ln.i("screencast pipeline ${pipeline.pipelineId} teardown started in-process")
        err?.let { throw it }
    }

    private fun acquireBroadcast() {
        synchronized(broadcastLock) {
            // The count is compared before it is incremented. So only the call that moves it from
            // 0 to 1 installs the providers; the next call moves it to 2 and returns.
            if (broadcastRefs++ > 0) return

            SecureMessageBroadcaster.setCurrentProvider {
                SecureWindowService.probeSecureNow()
            }
            ScreenMessageBroadcaster.setCurrentProvider {
                !ScreenStateService.isScreenOffNow()
            }
            broadcastSubscription = deviceStates.subscribe(::publishDeviceState)
        }
    }

    private fun publishDeviceState(state: ControlPlaneDeviceState) {
        SecureMessageBroadcaster.setSecure(state.secure)
        ScreenMessageBroadcaster.setScreenOn(state.screenOn)
    }

    private fun releaseBroadcast() {
        synchronized(broadcastLock) {
            // A release with no matching acquire is ignored instead of driving the count negative.
            // Only the release that brings the count to 0 closes the subscription.
            if (broadcastRefs == 0) return
            broadcastRefs--
            if (broadcastRefs > 0) return
            broadcastSubscription?.close()
            broadcastSubscription = null
        }
    }

    companion object {
        /**
         * Binding port 0 lets the OS pick a free port. The socket is closed before returning,
         * leaving the port number for the server to bind.
         */
        private fun allocPort(): Int {
            return ServerSocket(0).use { it.localPort }
        }
    }
}
