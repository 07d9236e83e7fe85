package unnamed

/** The foreground package changed; [kind] is the detector that saw it. */
class ForegroundEvent(val packageName: String?, val kind: Int)
