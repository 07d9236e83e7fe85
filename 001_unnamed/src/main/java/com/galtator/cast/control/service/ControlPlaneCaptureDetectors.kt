/*
 * Wires the keep-active, secure-window and screen-state services into one ObservableState, which
 * callers reach through subscribe. start registers listeners that turn each service's callbacks
 * into StateEvent or ForegroundEvent updates. It then starts the screen and secure-window services
 * and seeds the current snapshot from their live probes. stop stops all three services, clears the
 * state, secure, foreground and screen listeners, and marks the state inactive with its entries
 * cleared, so a later start seeds a fresh snapshot. start and stop share the object's monitor, so
 * they cannot interleave.
 */
package com.galtator.cast.control.service

import com.ixdelin.scrcpy.util.Ln
import unnamed.CloseOnce
import unnamed.ControlPlaneDeviceState
import unnamed.ControlPlaneDeviceStateSource
import unnamed.Diagnostics
import unnamed.ForegroundEvent
import unnamed.ObservableState
import unnamed.StateEvent
import unnamed.StringDecoder
import unnamed.Text

/**
 * Control-plane capture detectors. Listener/service startup and the initial snapshot are
 * guarded by the same monitor.
 */
object ControlPlaneCaptureDetectors : ControlPlaneDeviceStateSource {
    private val states = ObservableState()

    @Synchronized
    fun start() {
        KeepActiveService.setStateListener { running -> states.notifyListeners(StateEvent(2, running)) }

        SecureWindowService.setListener(
            object : SecureWindowService.Listener {
                override fun onSecureChanged(secure: Boolean) {
                    states.notifyListeners(StateEvent(1, secure))
                }
            },
        )
        SecureWindowService.setForegroundListener { pkg -> states.notifyListeners(ForegroundEvent(pkg, 1)) }
        SecureWindowService.start()

        ScreenStateService.setListener(
            object : ScreenStateService.Listener {
                override fun onScreenChanged(on: Boolean) {
                    states.notifyListeners(StateEvent(0, on))
                }
            },
        )
        // A display change only makes the secure-window service refresh; it emits no event of its
        // own.
        ScreenStateService.setDisplayChangeListener { SecureWindowService.refresh() }
        ScreenStateService.start()

        // The snapshot is built after both services have started, from their immediate probes plus
        // the current keep-active flag.
        val initial = ControlPlaneDeviceState(
            SecureWindowService.probeSecureNow(),
            ScreenStateService.isScreenOn(),
            KeepActiveService.isEnabled,
            SecureWindowService.foregroundPackageNow(),
        )
        Diagnostics.trace("", "")
        // Only the first start after a stop seeds the snapshot.
        synchronized(states.lock) {
            if (!states.active) {
                states.current = initial
                states.active = true
            }
        }
        Ln.i(StringDecoder.decode(Text.unpack(""), Text.unpack("")))
    }

    @Synchronized
    fun stop() {
        KeepActiveService.stop()
        KeepActiveService.setStateListener(null)
        // The state is deactivated before the screen and secure-window services stop, so the next
        // start's snapshot replaces whatever was current.
        synchronized(states.lock) {
            states.active = false
            states.entries.clear()
        }

        ScreenStateService.stop()
        ScreenStateService.setListener(null)

        SecureWindowService.stop()
        SecureWindowService.setListener(null)
        SecureWindowService.setForegroundListener(null)
        Ln.i(StringDecoder.decode(Text.unpack(""), Text.unpack("")))
    }

    override fun subscribe(listener: (ControlPlaneDeviceState) -> Unit): CloseOnce = states.subscribe(listener)
}
