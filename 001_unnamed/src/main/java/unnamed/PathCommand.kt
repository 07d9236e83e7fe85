package unnamed

import com.galtator.cast.control.service.ControlPlaneCaptureDetectors
import java.io.InputStream
import java.util.concurrent.LinkedBlockingQueue

/**
 * Device events (GET): a stream of JSON lines, the device state first and again after each change the capture
 * detectors report (secure window, screen on, keep awake, foreground package), until the caller leaves or the
 * server's connection hub closes it.
 */
class PathCommand(path: String) : CommandBase(path, Mode.GET) {
    override suspend fun respond(request: ProviderConfig): Any {
        val events = Events()
        events.push()
        events.subscription = ControlPlaneCaptureDetectors.subscribe { events.push() }
        return Response(200, emptyMap<String, String>(), StreamBody(events, "application/x-ndjson"))
    }

    /** The lines of one caller; closing it ends the stream and unsubscribes. */
    class Events : InputStream() {
        private val lines = LinkedBlockingQueue<ByteArray>()
        private var current: ByteArray? = null
        private var offset = 0

        @Volatile
        private var closed = false

        @Volatile
        var subscription: AutoCloseable? = null

        fun push() {
            if (!closed) lines.put((FramebufferCommand.deviceState().toString() + "\n").toByteArray())
        }

        private fun next(): ByteArray? {
            val line = current
            if (line != null && offset < line.size) return line
            if (closed && lines.isEmpty()) return null
            val taken = lines.take()
            if (taken.isEmpty()) return null
            current = taken
            offset = 0
            return taken
        }

        override fun read(): Int {
            val line = next() ?: return -1
            return line[offset++].toInt() and 0xff
        }

        override fun read(b: ByteArray, off: Int, len: Int): Int {
            if (len == 0) return 0
            val line = next() ?: return -1
            val count = minOf(len, line.size - offset)
            System.arraycopy(line, offset, b, off, count)
            offset += count
            return count
        }

        override fun close() {
            if (closed) return
            closed = true
            subscription?.close()
            lines.put(ByteArray(0))
        }
    }
}
