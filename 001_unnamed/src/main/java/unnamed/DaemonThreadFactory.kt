package unnamed

import java.util.concurrent.ThreadFactory

/** Makes daemon threads with the given name. */
class DaemonThreadFactory(private val name: String) : ThreadFactory {
    override fun newThread(r: Runnable): Thread = Thread(r, name).apply { isDaemon = true }
}
