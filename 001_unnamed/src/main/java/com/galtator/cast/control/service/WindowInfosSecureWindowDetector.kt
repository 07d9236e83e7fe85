package com.galtator.cast.control.service

import com.ixdelin.scrcpy.standin.StandInWindows
import java.util.function.Consumer
import unnamed.Zk
import unnamed.cm

/**
 * Secure-window detection from the window list the window manager reports (Android 14+):
 * the top window of [displayId] gives the foreground package, and its secure flag the state.
 */
internal class WindowInfosSecureWindowDetector(
    private val displayId: Int,
    private val onForegroundPackage: (String?) -> Unit,
) : SecureWindowDetector {
    override val source: String = Zk.a(cm.f(""), cm.f(""))

    @Volatile
    private var foreground: String? = null
    private var registered: Consumer<List<StandInWindows.Window>>? = null

    override fun start(listener: (SecureWindowState) -> Unit): SecureWindowDetectorStart {
        val onWindows = Consumer<List<StandInWindows.Window>> { listener(stateOf(it)) }
        registered = onWindows
        StandInWindows.register(onWindows)
        return SecureWindowDetectorStart(true, stateOf(StandInWindows.current()))
    }

    override fun stop() {
        registered?.let { StandInWindows.unregister(it) }
        registered = null
    }

    override fun probe(): SecureWindowState = stateOf(StandInWindows.current())

    override fun foregroundIdentity(): String? = foreground

    private fun stateOf(windows: List<StandInWindows.Window>): SecureWindowState {
        val top = windows.firstOrNull { it.displayId == displayId }
        foreground = top?.packageName
        onForegroundPackage(foreground)
        return when {
            top == null -> SecureWindowState.UNKNOWN
            top.secure -> SecureWindowState.PROTECTED
            else -> SecureWindowState.CLEAR
        }
    }
}
