package unnamed

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** A growable byte packet: bytes written at the end, read from the front. */
class ByteBuffer2 {
    private val out = ByteArrayOutputStream()
    private var read = 0

    fun write(bytes: ByteArray) = out.write(bytes)

    fun remaining(): ByteBuffer = ByteBuffer.wrap(out.toByteArray(), read, out.size() - read)

    fun readShort(): Short = remaining().short.also { read += 2 }

    fun readBytes(): ByteArray = remaining().let { b -> ByteArray(b.remaining()).also { b.get(it); read += it.size } }
}
