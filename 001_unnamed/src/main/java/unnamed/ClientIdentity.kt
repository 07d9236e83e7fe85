package unnamed

/** Who the daemon says it is to its peers: client name and code, and the digest of its package. */
object ClientIdentity {
    @JvmStatic
    var packageDigest: String? = null

    @JvmStatic
    var clientName: String? = null

    @JvmStatic
    var clientCode: Int = 0
}
