package unnamed

/** A state value with its kind (kotlinx.coroutines' empty-state marker). */
class StateHolder(@JvmField val value: Any?, @JvmField val kind: Int)
