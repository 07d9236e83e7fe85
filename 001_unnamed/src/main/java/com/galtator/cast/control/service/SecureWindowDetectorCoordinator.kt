/*
 * Runs one secure-window detector at a time. On SDK 34 and above it tries the structured factory,
 * and otherwise, or if that fails, it falls back to the legacy detector. Every mutable field is
 * guarded by lock while detector calls run outside it, so each step re-checks started and active
 * identity after registration or a callback. All detector reports go through accept, which lets
 * only the current active detector change currentState and notifies once per definitive change. A
 * structured detector that reports nothing definitive before the timeout is replaced by legacy,
 * and stop undoes start.
 */
package com.galtator.cast.control.service

import android.os.Build

import unnamed.Zk
import unnamed.cm

internal class SecureWindowDetectorCoordinator(
    private val sdkInt: Int,
    private val structuredFactory: () -> SecureWindowDetector?,
    private val legacyDetector: SecureWindowDetector,
    private val callbackDeadline: StructuredCallbackDeadline = OneShotStructuredCallbackDeadline,
    private val structuredProbeTimeoutMs: Long = 1_500L,
) {
    private val lock = Any()
    /**
     * The detector whose reports are accepted; compared by identity so reports from replaced or
     * stopped detectors are dropped.
     */
    private var active: SecureWindowDetector? = null
    private var listener: ((SecureWindowState) -> Unit)? = null
    private var started = false
    /**
     * Set by the first definitive structured report; it makes the pending timeout skip the switch
     * to legacy.
     */
    private var structuredConfirmed = false

    @Volatile
    var activeSource: String = Zk.a(cm.f(""), cm.f(""))
        private set

    @Volatile
    var currentState: SecureWindowState = SecureWindowState.UNKNOWN
        private set

    /**
     * Returns null before start, after stop, with no active detector, or when the detector throws.
     */
    fun foregroundIdentity(): String? {
        val detector = synchronized(lock) {
            if (!started) return null
            active
        } ?: return null
        // 不变量：前台身份属于同步块中快照的 active detector；调用任何方法前
        // 都先在同步块中确认 coordinator 已启动，拒绝 start 前/stop 后的陈旧 owner。
        return runCatching { detector.foregroundIdentity() }.getOrNull()
    }

    /**
     * A throwing probe counts as UNKNOWN, which accept ignores, so currentState comes back
     * unchanged.
     */
    fun probe(): SecureWindowState {
        // 不变量：active detector 必须在同步块内快照；stop() 可能并发清空它，绝不能
        // 在锁外再次读写 active 以避免 check-then-act TOCTOU。
        val detector = synchronized(lock) {
            if (!started) return currentState
            active
        }
        if (detector == null) return currentState
        accept(detector, runCatching { detector.probe() }.getOrDefault(SecureWindowState.UNKNOWN), false)
        return currentState
    }

    /**
     * Calls while already started are ignored, and the first listener is kept.
     */
    fun start(listener: (SecureWindowState) -> Unit) {
        synchronized(lock) {
            if (started) return
            started = true
            this.listener = listener
        }
        if (sdkInt < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            switchToLegacy()
            return
        }
        val structured = runCatching { structuredFactory() }.getOrNull()
        if (structured == null) {
            switchToLegacy()
            return
        }
        // 不变量：只有 started 仍为 true 时才能发布 active。
        // stop() 可能在 started=true 与本轮发布之间到达，绝不能让已停止的
        // coordinator 采用 structured detector。
        synchronized(lock) {
            if (!started) return
            active = structured
            activeSource = structured.source
        }
        // A throwing start is treated as not registered, which leads to the legacy fallback below.
        val result = runCatching { structured.start { state -> accept(structured, state, true) } }
            .getOrDefault(SecureWindowDetectorStart(false))
        // 不变量：注册期间任何 stop() 都可能执行；
        // 使用 result 之前必须重新确认 coordinator 仍在运行且本 detector 仍是 active。
        val stillActiveAfterRegistration = synchronized(lock) {
            started && active === structured
        }
        // Another transition took ownership during registration, so this detector is unregistered
        // and its result discarded.
        if (!stillActiveAfterRegistration) {
            runCatching { structured.stop() }
            return
        }
        if (!result.registered) {
            switchToLegacy()
            return
        }
        // UNKNOWN is ignored by accept, so only a definitive initial state confirms the structured
        // channel here.
        accept(structured, result.initialState, true)
        // check-then-act：这里的快照只决定是否安排一次性超时；
        // 真正切换到 legacy 之前，超时回调会重新检查所有前置条件。
        val might = synchronized(lock) {
            started && active === structured && !structuredConfirmed
        }
        if (might) {
            // Example: with the default 1500 ms, a structured detector silent for 1.5 s is
            // replaced by legacy.
            callbackDeadline.after(structuredProbeTimeoutMs) {
                // 超时期间若结构化通道已确认、已 stop 或 active 已变化，则放弃切换。
                val stillUnconfirmed = synchronized(lock) {
                    started && active === structured && !structuredConfirmed
                }
                if (stillUnconfirmed) switchToLegacy()
            }
        }
    }

    fun stop() {
        val currentActive = synchronized(lock) {
            if (!started) return
            started = false
            // Dropping the listener under lock means a callback that is already running can still
            // notify once, but later ones cannot.
            listener = null
            structuredConfirmed = false
            val value = active
            active = null
            activeSource = Zk.a(cm.f(""), cm.f(""))
            value
        }
        // The detector is stopped outside the lock, and anything it throws is swallowed.
        currentActive?.let { runCatching { it.stop() } }
    }

    /**
     * Only definitive states are stored, and a state equal to currentState does not notify. The
     * listener snapshot is taken under lock and invoked outside it.
     */
    private fun accept(detector: SecureWindowDetector, state: SecureWindowState, structured: Boolean) {
        var listenerToNotify: ((SecureWindowState) -> Unit)? = null
        var changed = false
        synchronized(lock) {
            // 不变量：结构化回调、主动 probe 都只能改写当前 active detector；
            // 已停止或已被替换的 detector 报告的状态一律忽略。
            if (!started || active !== detector) return
            // Any definitive structured report, even one equal to currentState, confirms the
            // channel.
            if (structured && state.isDefinitive()) structuredConfirmed = true
            if (state.isDefinitive() && state != currentState) {
                currentState = state
                listenerToNotify = listener
                changed = true
            }
        }
        if (changed) listenerToNotify?.invoke(state)
    }

    private fun switchToLegacy() {
        val previous = synchronized(lock) {
            if (!started) return
            // Makes repeated fallbacks (start failure, then timeout) harmless once legacy is
            // active.
            if (active === legacyDetector) return
            val old = active
            active = legacyDetector
            activeSource = legacyDetector.source
            structuredConfirmed = false
            old
        }
        // The replaced detector is stopped before legacy starts, so the two never report at the
        // same time.
        previous?.let { runCatching { it.stop() } }
        val result = runCatching { legacyDetector.start { state -> accept(legacyDetector, state, false) } }
            .getOrDefault(SecureWindowDetectorStart(false))
        // 不变量：legacy 起始期间允许 stop()/其他 coordinator transition；注册后必须再次证明
        // legacy 仍是当前 active。否则立即注销，不能发布迟到的初始/探测状态。
        val stillLegacyActive = synchronized(lock) {
            started && active === legacyDetector
        }
        if (!stillLegacyActive) {
            runCatching { legacyDetector.stop() }
            return
        }
        accept(legacyDetector, result.initialState, false)
        // An immediate probe follows, so a state is published even when start returned UNKNOWN.
        accept(legacyDetector, runCatching { legacyDetector.probe() }.getOrDefault(SecureWindowState.UNKNOWN), false)
    }
}
