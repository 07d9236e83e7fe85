package unnamed

/** The replies still streaming to callers (device events, images); [close] ends them all when the server stops. */
class ConnectionHub : AutoCloseable {
    private val open = LinkedHashSet<AutoCloseable>()
    private var closed = false

    /** Takes [connection] in; false (and closed) once the hub is closed. */
    fun register(connection: AutoCloseable): Boolean {
        synchronized(this) {
            if (!closed) {
                open.add(connection)
                return true
            }
        }
        connection.close()
        return false
    }

    @Synchronized
    fun unregister(connection: AutoCloseable) {
        open.remove(connection)
    }

    override fun close() {
        val connections: List<AutoCloseable>
        synchronized(this) {
            if (closed) return
            closed = true
            connections = open.toList()
            open.clear()
        }
        var failure: Throwable? = null
        for (connection in connections) {
            try {
                connection.close()
            } catch (e: Throwable) {
                if (failure == null) failure = e else failure.addSuppressed(e)
            }
        }
        failure?.let { throw it }
    }
}
