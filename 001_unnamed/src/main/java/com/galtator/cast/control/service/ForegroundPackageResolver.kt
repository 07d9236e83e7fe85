package com.galtator.cast.control.service

class ForegroundPackageResolver(
    private val ownerPackages: (Int) -> List<String>?,
    private val packageUidForUser: (String, Int) -> Int?,
    private val onLookupFailure: (Throwable) -> Unit = {},
) {
    private var lastObservation: FocusedWindowObservation? = null
    private var lastPackage: String? = null
    private var retryAt = 0L

    fun reset() {
        lastObservation = null
        lastPackage = null
        retryAt = 0L
    }

    fun resolve(observation: FocusedWindowObservation?, now: Long): String? {
        if (observation == null) {
            reset()
            return null
        }
        if (observation == lastObservation && (lastPackage != null || now < retryAt)) return lastPackage

        // Failures are reported only once per new observation.
        fun <T> resolveLookup(block: () -> T): T? = runCatching(block)
            .onFailure { error ->
                if (observation != lastObservation) onLookupFailure(error)
            }
            .getOrNull()

        val ownerUid = observation.ownerUid
        val ownerCandidates = if (ownerUid >= 0) {
            resolveLookup { ownerPackages(ownerUid) }?.takeIf { it.isNotEmpty() }
        } else {
            null
        }
        val resolved = if (ownerUid < 0) {
            null
        } else when {
            ownerCandidates != null -> SecureWindowParse.resolveForegroundPackage(
                observation.identity,
                observation.packageName,
                ownerCandidates,
            )
            else -> sequenceOf(
                SecureWindowParse.parsePackageName(observation.packageName),
                SecureWindowParse.parseForegroundPackage(observation.identity),
            )
                .filterNotNull()
                .firstOrNull { pkg ->
                    // The Android user id is the uid divided by 100000.
                    val uid = resolveLookup { packageUidForUser(pkg, ownerUid / 100_000) }
                    uid == ownerUid
                }
        }

        lastObservation = observation
        lastPackage = resolved
        retryAt = if (resolved == null) now + 1_000L else 0L
        return resolved
    }
}
