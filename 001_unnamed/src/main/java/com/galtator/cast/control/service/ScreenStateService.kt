/*
 * Tracks whether display 0's screen is on. When it can, it registers a reflective dynamic proxy as
 * a display listener; when it cannot, it falls back to cached polling. Calls on the proxy go to
 * dispatchProxyCall, which answers a few methods itself and, for display events, re-reads the
 * power state and invokes the display-change callback. update stores a new value and notifies the
 * Listener only when the value has changed. start and stop are synchronized, and the registered
 * flag decides whether callers get the event-driven value or the polled one.
 */
package com.galtator.cast.control.service

import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import com.ixdelin.scrcpy.FakeContext
import com.ixdelin.scrcpy.device.Device
import com.ixdelin.scrcpy.util.Ln
import unnamed.J5
import unnamed.Zk
import unnamed.cm
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy

public object ScreenStateService {
    public fun interface Listener {
        public fun onScreenChanged(screenOn: Boolean)
    }

    /**
     * A polled result is reused for 700 ms unless the probe is forced.
     */
    private const val PROBE_TTL_MS = 700L
    /**
     * This value, which sets the low seven bits, is passed as the event mask to the registration
     * overloads that take a long.
     */
    private const val BROAD_EVENTS_MASK = 0x7f.toLong()
    private const val DISPLAY_ID = 0

    /**
     * Starts as true, so the screen reads as on until the first update.
     */
    @Volatile
    private var screenOn: Boolean = true

    @Volatile
    private var registered: Boolean = false

    /**
     * probeOff and probeAt cache the polled answer and are used only while no listener is
     * registered.
     */
    @Volatile
    private var probeOff: Boolean = false

    @Volatile
    private var probeAt: Long = 0L

    @Volatile
    private var listener: Listener? = null

    @Volatile
    private var displayChangeListener: (() -> Unit)? = null

    /**
     * The handler thread and the proxy are kept so that stop can unregister the proxy and quit the
     * thread; they are changed only inside the synchronized start and stop.
     */
    private var handlerThread: HandlerThread? = null

    private var listenerProxy: Any? = null

    private fun dispatchProxyCall(
        service: ScreenStateService,
        method: Method,
        args: Array<out Any?>?,
    ): Any? {
        // On an exact name match, three branches return a value directly: a string, an identity
        // comparison between the first argument and the service, or the service's identity hash.
        // Three other branches mark the call as a display event, and any other name returns null.
        val name = method.name
        // The hash code selects the candidate name before the exact comparison.
        val displayEvent =
            when (name.hashCode()) {
                -1776922004 -> return if (J5.u("", cm.f(""), name)) Zk.a(cm.f(""), cm.f("")) else null
                -1295482945 -> return if (J5.u("", cm.f(""), name)) args?.getOrNull(0) === service else null
                -1146778799 -> J5.u("", cm.f(""), name)
                -793886467 -> J5.u("", cm.f(""), name)
                -740586275 -> J5.u("", cm.f(""), name)
                147696667 -> return if (J5.u("", cm.f(""), name)) System.identityHashCode(service) else null
                else -> false
            }
        if (!displayEvent) {
            return null
        }
        // Exceptions from the display-change callback are swallowed so that the listener thread
        // keeps running.
        service.refresh()
        runCatching { displayChangeListener?.invoke() }
        return null
    }

    /**
     * While registered, the answer comes from screenOn. Otherwise polling happens at most once per
     * TTL, so with a probe at 1000 a call at 1500 reuses it and a call at 1701 polls again. A
     * failed poll counts as not off.
     */
    private fun probeScreenOff(force: Boolean): Boolean {
        if (registered) {
            return !screenOn
        }
        val now = SystemClock.elapsedRealtime()
        if (force || now - probeAt > PROBE_TTL_MS) {
            probeOff = runCatching { !Device.isScreenOn(DISPLAY_ID) }.getOrDefault(false)
            probeAt = now
        }
        return probeOff
    }

    public fun isScreenOn(): Boolean = screenOn

    public fun isScreenOffNow(): Boolean = probeScreenOff(force = false)

    public fun probeScreenOffNow(): Boolean = probeScreenOff(force = true)

    public fun setDisplayChangeListener(displayChangeListener: (() -> Unit)?) {
        ScreenStateService.displayChangeListener = displayChangeListener
    }

    public fun setListener(listener: Listener?) {
        ScreenStateService.listener = listener
    }

    /**
     * Failures are logged and leave screenOn unchanged.
     */
    private fun refresh() {
        runCatching { update(Device.isScreenOn(DISPLAY_ID)) }
            .onFailure { Ln.e(Zk.a(cm.f(""), cm.f("")), it) }
    }

    @Synchronized
    public fun start() {
        // A second start while registered does nothing.
        if (registered) return
        runCatching {
            val thread = HandlerThread(Zk.a(cm.f(""), cm.f(""))).apply { start() }
            handlerThread = thread
            val handler = Handler(thread.looper)
            val dmgClass = Class.forName(Zk.a(cm.f(""), cm.f("")))
            val dmg = dmgClass.getMethod(Zk.a(cm.f(""), cm.f(""))).invoke(null)
            val listenerClass =
                Class.forName(Zk.a(cm.f(""), cm.f("")))
            val proxy =
                Proxy.newProxyInstance(
                    listenerClass.classLoader ?: ClassLoader.getSystemClassLoader(),
                    arrayOf(listenerClass),
                    InvocationHandler { _, method, args -> dispatchProxyCall(this, method, args) },
                )
            listenerProxy = proxy
            registerDisplayListener(
                dmgClass,
                dmg!!,
                listenerClass,
                proxy!!,
                handler)
            // registered becomes true only after registration succeeds, so any earlier failure
            // leaves the service in polling mode.
            registered = true
            Ln.i("screen state monitor started (DisplayListener mask=0x${BROAD_EVENTS_MASK
                .toString(16)})",
            )
        }.onFailure { Ln.e(Zk.a(cm.f(""), cm.f("")), it) }
        // The initial state read runs even when registration failed.
        runCatching { update(Device.isScreenOn(DISPLAY_ID)) }
            .onFailure { Ln.e(Zk.a(cm.f(""), cm.f("")), it) }
    }

    @Synchronized
    public fun stop() {
        // Unregistration errors are ignored and the local state is reset anyway; the Listener is
        // kept, but the display-change callback is cleared.
        if (!registered) return
        runCatching {
            val dmgClass = Class.forName(Zk.a(cm.f(""), cm.f("")))
            val dmg = dmgClass.getMethod(Zk.a(cm.f(""), cm.f(""))).invoke(null)
            val listenerClass =
                Class.forName(Zk.a(cm.f(""), cm.f("")))
            listenerProxy?.let {
                dmgClass.getMethod(
                    Zk.a(cm.f(""), cm.f("")),
                    listenerClass,
                ).invoke(dmg, it)
            }
        }
        listenerProxy = null
        runCatching { handlerThread?.quitSafely() }
        handlerThread = null
        registered = false
        displayChangeListener = null
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    private fun registerDisplayListener(
        ctxClass: Class<*>,
        ctx: Any,
        listenerClass: Class<*>,
        listener: Any,
        handler: Handler,
    ) {
        // The overloads are tried from most to fewest parameters, and the first one that succeeds
        // returns. Only the final two-argument attempt can throw to the caller.
        runCatching {
            ctxClass.getMethod(
                Zk.a(cm.f(""), cm.f("")),
                listenerClass,
                Handler::class.java,
                java.lang.Long.TYPE,
                java.lang.String::class.java,
            ).invoke(ctx, listener, handler, BROAD_EVENTS_MASK, FakeContext.PACKAGE_NAME)
            return
        }
        runCatching {
            ctxClass.getMethod(
                Zk.a(cm.f(""), cm.f("")),
                listenerClass,
                Handler::class.java,
                java.lang.Long.TYPE,
            ).invoke(ctx, listener, handler, BROAD_EVENTS_MASK)
            return
        }
        ctxClass.getMethod(
            Zk.a(cm.f(""), cm.f("")),
            listenerClass,
            Handler::class.java,
        ).invoke(ctx, listener, handler)
    }

    private fun update(on: Boolean) {
        // Repeated reports of the same state are dropped, and Listener exceptions are swallowed.
        if (on == screenOn) return
        screenOn = on
        Ln.i("screen power changed: screenOn=$on")
        runCatching { listener?.onScreenChanged(on) }
    }
}
