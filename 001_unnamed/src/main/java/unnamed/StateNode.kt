package unnamed

/** A job state node (kotlinx.coroutines' incomplete state). */
interface StateNode

/** A boxed job state. */
class StateBox(@JvmField val state: StateNode)
