package unnamed

/** A flow (kotlinx.coroutines.flow.Flow) under the name the tree's operators collect it by. */
interface FlowDelegate {
  suspend fun collectTo(collector: Collector)
}
