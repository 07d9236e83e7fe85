package unnamed

/** The launch arguments of a SERVE runtime, as ensure hands them over; notifySocket is the optional ready socket. */
class ScreencastConfig(
    @JvmField val launchId: String,
    @JvmField val releaseHash: String,
    @JvmField val protocolMajor: Int,
    @JvmField val capabilityContract: String,
    @JvmField val runtimeInstanceId: String,
    @JvmField val controlSocket: String,
    @JvmField val notifySocket: String?,
)
