package unnamed

/** A websocket session that sends frames. */
interface FrameSession {
    suspend fun send(frame: x9)

    suspend fun flush()
}
