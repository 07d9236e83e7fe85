/*
 * Tracks screencast sessions per lease and session id, and shares one pipeline among every session
 * started with the same parameters. A start call hashes the parameters, then either returns the
 * existing session, reuses a live pipeline found under that hash, or has the controller start a
 * new one. Stop and revoke calls detach sessions under the lock, then stop any pipeline no
 * remaining session points to. All map state is guarded by the instance monitor, and once
 * closeAndStopAll completes, further start calls throw.
 */
package com.galtator.cast.control.service

import com.ixdelin.scrcpy.util.Ln
import org.json.JSONArray
import org.json.JSONObject
import unnamed.Zk
import unnamed.cm
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The controller does the real process work (isAlive, start, stop, close); logInfo takes session
 * and pipeline log lines.
 */
class ScreencastManager constructor(
    private val pipelineController: ScreencastPipelineController = InProcessScreencastPipelineController(),
    private val logInfo: (String) -> Unit = Ln::i
) {
    data class SessionKey(val leaseId: String, val sessionId: String)

    /**
     * canControl is mutable because a repeat start and setLeaseControlMode both rewrite it in
     * place on live sessions.
     */
    data class Session(
        val leaseId: String,
        val sessionId: String,
        val paramsHash: String,
        val pipeline: ScreencastPipeline,
        var canControl: Boolean
    )

    /**
     * doomed is non-null only when the removed session was the last one using its pipeline; the
     * caller must then stop it.
     */
    class Detached(
        val found: Boolean,
        val doomed: ScreencastPipeline?
    )

    /**
     * Insertion order is kept, so list() returns sessions in the order they were first started.
     */
    private val sessions = LinkedHashMap<SessionKey, Session>()
    /**
     * Holds at most one pipeline per parameter hash; several sessions, even across leases, may
     * point to the same entry.
     */
    private val pipelinesByHash = LinkedHashMap<String, ScreencastPipeline>()
    /**
     * The first canControl seen for a lease wins until setLeaseControlMode or revokeLease changes
     * or drops it.
     */
    private val leaseControlModes = LinkedHashMap<String, Boolean>()
    private val sessionCounter = AtomicInteger(0)
    private val pipelineCounter = AtomicInteger(0)
    private var closed = false

    @Synchronized
    fun start(params: Map<String, String>): JSONObject {
        // Session ids come from the counter, so successive calls use "1", "2" and so on, always
        // with control enabled.
        return start(Zk.a(cm.f(""), cm.f("")), sessionCounter.incrementAndGet().toString(), params, canControl = true)
    }

    @Synchronized
    fun start(leaseId: String, sessionId: String, params: Map<String, String>, canControl: Boolean): JSONObject {
        check(!closed) { Zk.a(cm.f(""), cm.f("")) }
        require(SAFE_RESOURCE_ID.matches(leaseId)) { Zk.a(cm.f(""), cm.f("")) }
        require(SAFE_RESOURCE_ID.matches(sessionId)) { Zk.a(cm.f(""), cm.f("")) }
        // A later start on the same lease with a different canControl is ignored; the stored mode
        // is used instead.
        val effectiveCanControl = leaseControlModes.getOrPut(leaseId) { canControl }
        val paramsHash = hashParams(params)
        val key = SessionKey(leaseId, sessionId)
        val existing = sessions[key]
        if (existing != null) {
            // Restarting an existing session with different parameters throws
            // IllegalArgumentException rather than moving it to another pipeline.
            require(existing.paramsHash == paramsHash) {
                Zk.a(cm.f(""), cm.f(""))
            }
            existing.canControl = effectiveCanControl
            return resultJson(existing, reused = true)
        }
        // A stored pipeline the controller reports as dead is dropped from the map and replaced by
        // a newly started one under the same hash.
        val activePipeline = pipelinesByHash[paramsHash]
            ?.takeIf(pipelineController::isAlive)
        val reused = activePipeline != null
        val pipeline = activePipeline ?: run {
            pipelinesByHash.remove(paramsHash)
            // A copy of params is handed over, so later edits to the caller's map do not reach the
            // pipeline; ids run "pipe-1", "pipe-2" and so on.
            pipelineController.start("pipe-${pipelineCounter.incrementAndGet()}", params.toMap()).also {
                pipelinesByHash[paramsHash] = it
            }
        }
        val session = Session(
            leaseId = leaseId,
            sessionId = sessionId,
            paramsHash = paramsHash,
            pipeline = pipeline,
            canControl = effectiveCanControl
        )
        sessions[key] = session
        logInfo("screencast session $sessionId ready: lease=$leaseId pipeline=${pipeline.pipelineId} pid=${pipeline.processPid} reused=$reused control=${if (effectiveCanControl) Zk.a(cm.f(""), cm.f("")) else Zk.a(cm.f(""), cm.f(""))}")
        return resultJson(session, reused)
    }

    fun stop(sessionId: String): Boolean = stop(Zk.a(cm.f(""), cm.f("")), sessionId)

    /**
     * Detaching runs under the lock, but the controller's stop runs after it is released, so other
     * calls are not held up while a pipeline shuts down.
     */
    fun stop(leaseId: String, sessionId: String): Boolean {
        val detached = detachSession(leaseId, sessionId)
        detached.doomed?.let(::stopPipelineNow)
        return detached.found
    }

    @Synchronized
    fun hasSession(leaseId: String, sessionId: String): Boolean {
        return sessions.containsKey(SessionKey(leaseId, sessionId))
    }

    @Synchronized
    fun list(): JSONArray = JSONArray().also { array ->
        sessions.values.forEach { array.put(sessionJson(it)) }
    }

    @Synchronized
    fun list(leaseId: String): JSONArray {
        return JSONArray().also { array ->
            sessions.values.filter { it.leaseId == leaseId }.forEach { array.put(sessionJson(it)) }
        }
    }

    /**
     * Every session of the lease is removed and its control mode forgotten; only pipelines left
     * unused by other leases are stopped.
     */
    fun revokeLease(leaseId: String) {
        detachLease(leaseId).forEach(::stopPipelineNow)
    }

    @Synchronized
    fun setLeaseControlMode(leaseId: String, canControl: Boolean) {
        leaseControlModes[leaseId] = canControl
        sessions.values.filter { it.leaseId == leaseId }.forEach { it.canControl = canControl }
    }

    @Synchronized
    fun stopAll() {
        if (pipelinesByHash.isNotEmpty()) {
            Ln.i("screencast manager stopping all ${pipelinesByHash.size} pipelines / ${sessions.size} sessions")
        }
        sessions.clear()
        leaseControlModes.clear()
        // Try to stop every pipeline; the first failure is rethrown with later ones attached as suppressed.
        var failure: Throwable? = null
        pipelinesByHash.values.toList().forEach { pipeline ->
            val error = runCatching { pipelineController.stop(pipeline) }.exceptionOrNull()
            if (error != null) {
                val first = failure
                if (first == null) {
                    failure = error
                } else {
                    first.addSuppressed(error)
                }
            }
        }
        // If any stop failed, the hash map keeps all its entries, including pipelines that did
        // stop, while sessions are already cleared.
        if (failure == null) {
            pipelinesByHash.clear()
        }
        failure?.let { throw it }
    }

    @Synchronized
    fun closeAndStopAll() {
        if (closed) {
            return
        }
        // If stopAll throws, closed stays false and the controller is not closed, so a later call
        // repeats the whole shutdown.
        stopAll()
        closed = true
        pipelineController.close()
    }

    @Synchronized
    private fun detachSession(leaseId: String, sessionId: String): Detached {
        val removed = sessions.remove(SessionKey(leaseId, sessionId))
        return if (removed == null) {
            Detached(false, null)
        } else {
            Detached(true, detachPipelineIfUnused(removed))
        }
    }

    @Synchronized
    private fun detachLease(leaseId: String): List<ScreencastPipeline> {
        val doomedPipelines = mutableListOf<ScreencastPipeline?>()
        // Keys are copied by filter first, so removing from sessions does not disturb the
        // iteration.
        sessions.keys.filter { it.leaseId == leaseId }.forEach { key ->
            sessions.remove(key)?.let { doomedPipelines.add(detachPipelineIfUnused(it)) }
        }
        leaseControlModes.remove(leaseId)
        return doomedPipelines.filterNotNull()
    }

    /**
     * Callers must hold the lock. Pipelines are compared by pipelineId, not by parameter hash.
     */
    private fun detachPipelineIfUnused(removed: Session): ScreencastPipeline? {
        return if (sessions.values.any { it.pipeline.pipelineId == removed.pipeline.pipelineId }) {
            null
        } else {
            // Two-argument remove deletes the entry only if the hash still maps to this exact
            // pipeline, leaving a newer replacement in place.
            pipelinesByHash.remove(removed.paramsHash, removed.pipeline)
            removed.pipeline
        }
    }

    private fun stopPipelineNow(pipeline: ScreencastPipeline) {
        logInfo("screencast pipeline ${pipeline.pipelineId} stopping pid=${pipeline.processPid}")
        pipelineController.stop(pipeline)
    }

    private fun hashParams(params: Map<String, String>): String {
        val digest = MessageDigest.getInstance(Zk.a(cm.f(""), cm.f("")))
        // TreeMap orders entries by key, so {b=1, a=2} and {a=2, b=1} yield the same hash.
        TreeMap(params).forEach { (k, v) ->
            digest.updateField(k)
            digest.updateField(v)
        }
        return StringBuilder().apply {
            append("")
            // Each digest byte is formatted separately, and take(16) keeps only the first 16
            // characters of the joined text as the hash.
            digest.digest().forEachIndexed { i, c ->
                if (i > 0) append("")
                append(Zk.a(cm.f(""), cm.f("")).format(c))
            }
            append("")
        }.toString().take(16)
    }

    // Each field is prefixed with its byte length so that field boundaries stay unambiguous.
    private fun MessageDigest.updateField(value: String) {
        val bytes = value.toByteArray(Charsets.UTF_8)
        // ByteBuffer is big-endian by default, so for "ab" the digest receives bytes 00 00 00 02,
        // then the two UTF-8 bytes.
        update(ByteBuffer.allocate(Integer.BYTES).putInt(bytes.size).array())
        update(bytes)
    }

    private fun resultJson(session: Session, reused: Boolean): JSONObject =
        sessionJson(session)
            .put(Zk.a(cm.f(""), cm.f("")), reused)

    private fun sessionJson(session: Session): JSONObject =
        JSONObject()
            .put(Zk.a(cm.f(""), cm.f("")), session.sessionId)
            .put(Zk.a(cm.f(""), cm.f("")), session.pipeline.pipelineId)
            .put(Zk.a(cm.f(""), cm.f("")), session.pipeline.videoPort)
            .put(Zk.a(cm.f(""), cm.f("")), session.pipeline.audioPort)
            .put(Zk.a(cm.f(""), cm.f("")), if (session.canControl) session.pipeline.controlPort else 0)
            .put(Zk.a(cm.f(""), cm.f("")), session.pipeline.processPid)
            .put(Zk.a(cm.f(""), cm.f("")), session.pipeline.processStartTicks)
            .put(Zk.a(cm.f(""), cm.f("")), session.pipeline.launchThreadId)
            .put(Zk.a(cm.f(""), cm.f("")), JSONObject(session.pipeline.params))

    private companion object {
        val SAFE_RESOURCE_ID = Regex(Zk.a(cm.f(""), cm.f("")))
    }
}
