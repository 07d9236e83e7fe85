package com.galtator.cast.control.service

class ForegroundWindowRevisionTracker {
    private var lastIdentity: String? = null
    private var revision = 0L

    @Synchronized
    fun observe(identity: String?, source: String): ForegroundWindowWitness? {
        val current = identity?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        if (current != lastIdentity) {
            lastIdentity = current
            revision += 1L
        }
        return ForegroundWindowWitness(revision, source)
    }

    @Synchronized
    fun reset() {
        lastIdentity = null
        revision = 0L
    }
}
