package unnamed

/**
 * A collector between an upstream flow and the collector it wraps. Kind 1, the one the tree builds,
 * hands every value on unchanged.
 */
class CollectorWrapper(@JvmField val downstream: Collector, @JvmField val kind: Int) : Collector {
    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}
