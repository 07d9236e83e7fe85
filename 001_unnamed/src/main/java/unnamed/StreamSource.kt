package unnamed

/** A byte stream that tells its current position. */
interface StreamSource {
    fun current(): Mark

    class Mark(@JvmField val offset: Long)
}
