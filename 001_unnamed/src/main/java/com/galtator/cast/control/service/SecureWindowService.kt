/*
 * Tracks whether the focused window currently blocks capture, and which package is in the
 * foreground, and reports changes to registered callbacks. start() resets all cached state, hooks
 * task-stack and keyguard events, and builds a coordinator that works with either a structured
 * window-info detector or a legacy detector that parses a window-service dump. Both pushed and
 * probed states pass through acceptState, which notifies the listener only on real transitions.
 * Non-forced probes reuse a short-lived cached result. stop() undoes every registration and
 * returns to UNKNOWN, so a later start begins clean.
 */
package com.galtator.cast.control.service

import android.app.KeyguardManager
import android.app.TaskStackListener
import android.os.Build
import android.os.IBinder
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import com.ixdelin.scrcpy.FakeContext
import com.ixdelin.scrcpy.util.Ln
import org.json.JSONObject
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.Zk
import unnamed.cm

object SecureWindowService {
  /**
   * A non-forced probe within this many milliseconds of the previous probe returns the cached
   * result instead of asking the detector.
   */
  private const val PROBE_TTL_MS = 700L

  /**
   * Ensures at most one background refresh thread runs at a time; probeAndAccept clears it in its
   * finally block.
   */
  private val refreshing = AtomicBoolean(false)

  /**
   * Runs keyguard callbacks on the thread that delivers them.
   */
  private val directExecutor = Executor { it.run() }
  /**
   * Resolved once, on first use; null if the reflective lookup failed, which makes every legacy
   * read return UNKNOWN.
   */
  private val windowBinder by lazy { lookupWindowBinder() }
  private val taskListener by lazy { createTaskListener() }
  @Volatile
  private var listener: Listener? = null
  @Volatile
  private var state: SecureWindowState = SecureWindowState.UNKNOWN
  @Volatile
  private var started = false
  @Volatile
  private var taskListenerRegistered = false
  @Volatile
  private var keyguardListener: KeyguardManager.KeyguardLockedStateListener? = null
  @Volatile
  private var keyguardManager: KeyguardManager? = null
  @Volatile
  private var lastProbeAt = 0L
  @Volatile
  private var lastProbeState = state
  @Volatile
  private var foregroundPackage: String? = null
  @Volatile
  private var foregroundListener: ((String?) -> Unit)? = null
  @Volatile
  private var coordinator: SecureWindowDetectorCoordinator? = null
  /**
   * Last identity recorded by the legacy reader, exposed through
   * LegacyDumpDetector.foregroundIdentity.
   */
  @Volatile
  private var legacyForegroundIdentity: String? = null
  private val foregroundTracker = ForegroundWindowRevisionTracker()
  @Synchronized
  fun start() {
    // A second start without a stop in between does nothing.
    if (started) return
    started = true
    state = SecureWindowState.UNKNOWN
    lastProbeState = state
    lastProbeAt = 0L
    legacyForegroundIdentity = null
    foregroundTracker.reset()
    // A registration failure is only logged, so the service still starts, just without task-stack
    // refreshes.
    val taskStart = runCatching { TaskStackListenerCompat.register(taskListener) }
    taskStart.exceptionOrNull()?.let {
      Ln.e(Zk.a(cm.f(""), cm.f("")), it)
    }
    val legacyTrigger = taskStart.getOrNull()
    if (legacyTrigger != null) {
      taskListenerRegistered = true
      Ln.i("secure legacy trigger registered: TaskStackListener via $legacyTrigger")
    }

    startKeyguardListener()

    // The coordinator gets the SDK level, a factory for the structured detector and the legacy
    // detector; its activeSource tells refreshAsync which one is in use.
    val nextCoordinator = SecureWindowDetectorCoordinator(
      sdkInt = Build.VERSION.SDK_INT,
      structuredFactory = {
        WindowInfosSecureWindowDetector(0, ::acceptForegroundPackage)
      },
      legacyDetector = LegacyDumpDetector
    )
    coordinator = nextCoordinator
    nextCoordinator.start { next -> acceptState(next) }
    Ln.i("secure window monitor started (source=${nextCoordinator.activeSource})")
  }

  @Synchronized
  fun stop() {
    if (!started) return
    started = false
    coordinator?.stop()
    coordinator = null
    // Unregisters only when registration succeeded, since a failed register left nothing to
    // remove.
    if (taskListenerRegistered) {
      TaskStackListenerCompat.unregister(taskListener)
    }
    taskListenerRegistered = false

    stopKeyguardListener()

    // Resetting lastProbeAt to zero means the first probe after the next start cannot be served
    // from the cache.
    state = SecureWindowState.UNKNOWN
    lastProbeState = state
    lastProbeAt = 0L
    legacyForegroundIdentity = null
    foregroundTracker.reset()
  }

  fun isSecureNow(): Boolean = probeSecure(false)

  fun probeSecureNow(): Boolean = probeSecure(true)

  fun refresh() {
    if (!started) return
    refreshAsync()
  }

  fun foregroundPackageNow(): String? = foregroundPackage

  fun foregroundWindowWitnessNow(): ForegroundWindowWitness? {
    probeSecureNow()
    val detector = coordinator ?: return null
    return foregroundTracker.observe(detector.foregroundIdentity(), detector.activeSource)
  }

  fun setForegroundListener(listener: ((String?) -> Unit)?) {
    foregroundListener = listener
  }

  fun setListener(value: Listener?) {
    listener = value
  }

  private fun probeSecure(force: Boolean): Boolean {
    // Example: with lastProbeAt 1000 and now 1500, the difference 500 lies in 0 until 700, so the
    // cached value is returned; at 1700 a new probe runs.
    val now = SystemClock.uptimeMillis()
    // Reuse the last result while it is younger than the probe TTL.
    if (!force && now - lastProbeAt in 0 until PROBE_TTL_MS) {
      return lastProbeState.blocksCapture
    }
    // With no coordinator the current state is reused; a throwing probe is treated as UNKNOWN.
    val next = runCatching {
      coordinator?.probe() ?: state
    }.getOrDefault(SecureWindowState.UNKNOWN)
    acceptState(next)
    lastProbeAt = now
    // Copied from state after acceptState, so a rejected result leaves the previous accepted state
    // cached.
    lastProbeState = state
    return state.blocksCapture
  }

  private fun acceptState(next: SecureWindowState) {
    // Drops results that arrive after stop, that are not definitive, or that repeat the current
    // state, so the listener hears only real transitions.
    if (!started || !next.isDefinitive || next == state) return
    state = next
    lastProbeState = next
    val source = coordinator?.activeSource ?: Zk.a(cm.f(""), cm.f(""))
    Ln.i("secure window changed: state=$next source=$source")
    // Exceptions from the listener are swallowed so they cannot break probing.
    runCatching { listener?.onSecureChanged(next.blocksCapture) }
  }

  @Suppress("DEPRECATION")
  private fun createTaskListener(): TaskStackListener =
    object : TaskStackListener() {
      override fun onTaskStackChanged() {
        refreshAsync()
      }
    }

  /**
   * Reads focus from the window-service dump; the callback records the identity and derives the
   * foreground package from it.
   */
  private fun readFocusedState(): SecureWindowState {
    val binder = windowBinder
    if (binder == null) {
      acceptForeground(null)
      legacyForegroundIdentity = null
      return SecureWindowState.UNKNOWN
    }
    return LegacyFocusedWindowReader.read(
      { dumpWindowBinder(binder, it) },
      { identity ->
        legacyForegroundIdentity = identity
        acceptForeground(identity)
      }
    )
  }

  private fun acceptForeground(identity: String?) {
    acceptForegroundPackage(SecureWindowParse.parseForegroundPackage(identity))
  }

  private fun acceptForegroundPackage(next: String?) {
    // Logs only on change, but the foreground listener is invoked on every call, even when the
    // package is unchanged.
    if (next != foregroundPackage) {
      Ln.i("foreground app changed: package=${next ?: Zk.a(cm.f(""), cm.f(""))}")
    }
    foregroundPackage = next
    foregroundListener?.invoke(next)
  }

  private fun refreshAsync() {
    val detector = coordinator ?: return
    // Event-driven refreshes apply only while the legacy dump source is active.
    if (detector.activeSource != LegacyDumpDetector.source) return
    // If a refresh is already running, this trigger is dropped rather than queued.
    if (!refreshing.compareAndSet(false, true)) return
    Thread { probeAndAccept(detector) }.apply {
      isDaemon = true
      name = Zk.a(cm.f(""), cm.f(""))
      start()
    }
  }

  private fun probeAndAccept(detector: SecureWindowDetectorCoordinator) {
    try {
      val next = detector.probe()
      // Discards the result if the service was stopped, or restarted with a new coordinator, while
      // this thread ran.
      if (started && coordinator === detector) {
        acceptState(next)
      }
    } catch (t: Throwable) {
      // A failed probe clears the foreground package.
      acceptForeground(null)
      Ln.e(Zk.a(cm.f(""), cm.f("")), t)
    } finally {
      refreshing.set(false)
    }
  }

  private fun startKeyguardListener() {
    // KeyguardLockedStateListener only exists from API 33, so older devices skip this trigger.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
    val keyguardStart = runCatching {
      val manager = FakeContext.get()
        .getSystemService(Zk.a(cm.f(""), cm.f(""))) as KeyguardManager
      // Any lock state change triggers a refresh.
      val keyguardListener = KeyguardManager.KeyguardLockedStateListener { refreshAsync() }
      manager.addKeyguardLockedStateListener(
        directExecutor,
        keyguardListener)
      keyguardManager = manager
      this.keyguardListener = keyguardListener
      Ln.i(Zk.a(cm.f(""), cm.f("")))
    }
    keyguardStart.exceptionOrNull()?.let {
      Ln.e(Zk.a(cm.f(""), cm.f("")), it)
    }
  }

  private fun stopKeyguardListener() {
    runCatching {
      // Removal errors are ignored so that the fields below are still cleared.
      keyguardListener?.let { keyguardManager?.removeKeyguardLockedStateListener(it) }
    }
    keyguardListener = null
    keyguardManager = null
  }

  private fun lookupWindowBinder(): IBinder? =
    runCatching {
      val serviceManager = Class.forName(Zk.a(cm.f(""), cm.f("")))
      val getService = serviceManager.getMethod(
        Zk.a(cm.f(""), cm.f("")),
        String::class.java)
      getService.invoke(null, Zk.a(cm.f(""), cm.f(""))) as IBinder
    }.getOrNull()

  private fun dumpWindowBinder(binder: IBinder, arg: String): String =
    dumpBinder(binder, arrayOf(arg))

  /**
   * The reader thread drains the pipe while dump writes to it, so a dump larger than the pipe
   * buffer cannot block. Closing the write side gives the reader end-of-stream. join waits at most
   * 1500 ms and returns whatever text was collected, which may be partial or empty.
   */
  private fun dumpBinder(binder: IBinder, args: Array<String>): String {
    val pipe = ParcelFileDescriptor.createPipe()
    val readSide = pipe[0]
    val writeSide = pipe[1]
    val output = StringBuilder()
    val reader = Thread {
      runCatching {
        ParcelFileDescriptor.AutoCloseInputStream(readSide).bufferedReader().use { reader ->
          output.append(reader.readText())
        }
      }
    }
    reader.start()
    try {
      binder.dump(writeSide.fileDescriptor, args)
    } finally {
      runCatching { writeSide.close() }
    }
    reader.join(1500)
    return output.toString()
  }

  /**
   * Reports the current state, the active source, the last probed state and the time of the last
   * probe.
   */
  fun diagnosticState(): JSONObject =
    JSONObject()
      .put(Zk.a(cm.f(""), cm.f("")), state.name)
      .put(Zk.a(cm.f(""), cm.f("")), coordinator?.activeSource ?: Zk.a(cm.f(""), cm.f("")))
      .put(Zk.a(cm.f(""), cm.f("")), lastProbeState.name)
      .put(Zk.a(cm.f(""), cm.f("")), lastProbeAt)

  /**
   * Pushes no states of its own, so its state changes come only from probe calls made by
   * probeSecure and refreshAsync.
   */
  internal object LegacyDumpDetector : SecureWindowDetector {
    override val source: String = Zk.a(cm.f(""), cm.f(""))

    override fun start(onState: (SecureWindowState) -> Unit): SecureWindowDetectorStart {
      Ln.i(Zk.a(cm.f(""), cm.f("")))
      return SecureWindowDetectorStart(true)
    }

    override fun probe(): SecureWindowState = readFocusedState()

    override fun foregroundIdentity(): String? = legacyForegroundIdentity

    override fun stop() = Unit
  }

  fun interface Listener {
    fun onSecureChanged(secure: Boolean)
  }
}
