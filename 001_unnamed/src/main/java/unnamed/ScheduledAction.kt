package unnamed

/** Work run once after a delay. */
fun interface ScheduledAction {
    fun run()
}
