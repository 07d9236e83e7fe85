package unnamed

/** A websocket session that sends frames. */
interface FrameSession {
    suspend fun send(frame: CloseFrame)

    suspend fun flush()
}
