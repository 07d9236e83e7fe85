/*
 * Forwards every secure-state change to broadcast, and resets video capture only on a
 * secure-to-clear transition; reset() clears the remembered state.
 */
package com.galtator.cast.control.service

internal class SecureVideoTransitionRecovery(
    private val broadcast: (Boolean) -> Unit,
    private val resetVideoCapture: () -> Unit,
) {
    private var wasSecure = false

    fun onSecureChanged(secure: Boolean) {
        broadcast(secure)
        if (wasSecure && !secure) resetVideoCapture()
        wasSecure = secure
    }

    fun reset() {
        wasSecure = false
    }
}
