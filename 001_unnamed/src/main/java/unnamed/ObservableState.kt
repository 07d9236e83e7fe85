package unnamed

/**
 * The detectors' current [ControlPlaneDeviceState] and its subscribers. While [active], each event
 * updates [current] and every subscriber gets the new state; a new subscriber gets the current one.
 */
class ObservableState {
    @JvmField val lock = Any()
    @JvmField var active = false
    @JvmField var current: ControlPlaneDeviceState? = null
    @JvmField val entries = LinkedHashSet<(ControlPlaneDeviceState) -> Unit>()

    fun notifyListeners(event: StateEvent) = update {
        when (event.kind) {
            0 -> it.copy(screenOn = event.value)
            1 -> it.copy(secure = event.value)
            else -> it.copy(keepActive = event.value)
        }
    }

    fun notifyListeners(event: ForegroundEvent) = update { it.copy(foregroundPackage = event.packageName) }

    private fun update(change: (ControlPlaneDeviceState) -> ControlPlaneDeviceState) {
        val next: ControlPlaneDeviceState
        val listeners: List<(ControlPlaneDeviceState) -> Unit>
        synchronized(lock) {
            val base = current
            if (!active || base == null) return
            next = change(base)
            if (next == base) return
            current = next
            listeners = entries.toList()
        }
        listeners.forEach { runCatching { it(next) } }
    }

    fun subscribe(listener: (ControlPlaneDeviceState) -> Unit): CloseOnce {
        val snapshot = synchronized(lock) {
            entries.add(listener)
            if (active) current else null
        }
        snapshot?.let { runCatching { listener(it) } }
        return CloseOnce(this) {
            synchronized(lock) { entries.remove(listener) }
            Unit
        }
    }
}
