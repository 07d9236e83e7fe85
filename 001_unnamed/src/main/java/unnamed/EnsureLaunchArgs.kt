package unnamed

/** The arguments of an ENSURE step: API and protocol majors, contract, client instance, optional staged release. */
class EnsureLaunchArgs(
    @JvmField val apiMajor: Int,
    @JvmField val protocolMajor: Int,
    @JvmField val capabilityContract: String,
    @JvmField val clientInstanceId: String,
    @JvmField val releaseHash: String?,
    @JvmField val candidateSize: Long?,
)
