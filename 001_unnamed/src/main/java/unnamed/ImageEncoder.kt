package unnamed

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Encoded screen images, one per [BitmapKey]: a request may take the last image of its key while it is younger
 * than its maximum age (0..2000 ms); otherwise one caller at a time makes a new one with the given maker.
 * [stamp] tells this daemon's images apart from an earlier run's.
 */
object ImageEncoder {
    @JvmField
    val stamp: Lazy<Long> = lazy { System.currentTimeMillis() }

    private val lock = Mutex()
    private val images = HashMap<BitmapKey, Pair<Long, ByteArray>>()

    /** The image bytes for [key] and whether they came from the cache. */
    suspend fun encode(key: BitmapKey, maxAgeMs: Int, make: () -> Any?): Argument = lock.withLock {
        val now = System.nanoTime()
        val cached = images[key]
        if (cached != null && maxAgeMs > 0 && now - cached.first <= maxAgeMs * 1_000_000L) {
            return@withLock Argument(cached.second, true)
        }
        val bytes = make() as ByteArray
        images[key] = Pair(System.nanoTime(), bytes)
        Argument(bytes, false)
    }
}
