package unnamed

/** A websocket text frame: final-fragment flag and payload bytes. */
class TextFrame(@JvmField val fin: Boolean, @JvmField val data: ByteArray)
