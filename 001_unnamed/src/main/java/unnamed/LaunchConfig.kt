package unnamed

/** Main's parsed launch: HTTP port, bearer token, target, face arguments, mode, and the SERVE or ENSURE arguments. */
class LaunchConfig(
    @JvmField val port: Int,
    @JvmField val token: String?,
    @JvmField val target: String,
    @JvmField val faceArgs: List<String>,
    @JvmField val screencastFace: Boolean,
    @JvmField val mode: LaunchMode,
    @JvmField val screencast: ScreencastConfig?,
    @JvmField val ensure: EnsureLaunchArgs?,
)
