package unnamed

/** What the capture detectors last saw: secure window, screen power, keep-awake and the foreground package. */
data class ControlPlaneDeviceState(
    val secure: Boolean,
    val screenOn: Boolean,
    val keepActive: Boolean,
    val foregroundPackage: String?,
)
