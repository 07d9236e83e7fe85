package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel

/** A buffered channel (kotlinx.coroutines.channels.Channel). */
open class QueueChannel(capacity: Int, onOverflow: BufferOverflow = BufferOverflow.SUSPEND) :
    Channel<Any?> by Channel(capacity, onOverflow)

/** A channel that drops elements when full. */
class DroppingChannel(capacity: Int, onOverflow: BufferOverflow) : QueueChannel(capacity, onOverflow)

object ChannelDefaults {
    @JvmField
    val bufferCapacity: Int = 64
}
