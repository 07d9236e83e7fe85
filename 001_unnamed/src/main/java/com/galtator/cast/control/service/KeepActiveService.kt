/*
 * Keeps the device active through one shared KeepActiveWorker, which gets these device calls: a
 * screen-on check, a wake-up key press and release, a keep-active call and a fixed sleep. The
 * public methods forward to the worker, and its state changes go to a single replaceable listener.
 */
package com.galtator.cast.control.service

import android.view.KeyEvent
import com.ixdelin.scrcpy.device.Device

/**
 * Keeps the target Android device awake while the app holds a keep-active lease.
 *
 * Calls [Device.keepActive] every [INTERVAL_MS] milliseconds when enabled.
 */
object KeepActiveService {
    private const val INTERVAL_MS = 4000L

    /**
     * Volatile because the worker thread may read it while another thread replaces it. A null
     * listener drops notifications.
     */
    @Volatile
    private var stateListener: ((Boolean) -> Unit)? = null

    val isEnabled: Boolean
        get() = worker.isEnabled

    private val worker = KeepActiveWorker(
        isScreenOn = ScreenStateService::isScreenOn,
        wakeUp = ::wakeUpDevice,
        keepActive = ::keepDeviceActive,
        waitForNext = ::sleepInterval,
        onStateChanged = ::notifyStateListener,
    )

    fun setEnabled(leaseId: String, enabled: Boolean): Boolean = worker.setEnabled(leaseId, enabled)

    fun stop() {
        worker.stop()
    }

    fun releaseLease(leaseId: String) {
        worker.releaseLease(leaseId)
    }

    fun setStateListener(stateListener: ((Boolean) -> Unit)?) {
        this.stateListener = stateListener
    }

    private fun wakeUpDevice(): Boolean = Device.pressReleaseKeycode(KeyEvent.KEYCODE_WAKEUP, 0, 0)

    private fun keepDeviceActive(): Boolean = Device.keepActive(0)

    private fun notifyStateListener(enabled: Boolean) {
        stateListener?.invoke(enabled)
    }

    private fun sleepInterval() {
        Thread.sleep(INTERVAL_MS)
    }
}
