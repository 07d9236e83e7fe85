package unnamed

/** Publishes [ControlPlaneDeviceState] changes; closing the returned handle unsubscribes. */
fun interface ControlPlaneDeviceStateSource {
    fun subscribe(listener: (ControlPlaneDeviceState) -> Unit): CloseOnce
}
