package unnamed

/** A detector reports a flag: [kind] 0 screen on, 1 secure window, 2 keep-awake running. */
class StateEvent(val kind: Int, val value: Boolean)
