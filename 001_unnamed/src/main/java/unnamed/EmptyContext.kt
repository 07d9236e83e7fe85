package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** The empty coroutine context (kotlin.coroutines.EmptyCoroutineContext). */
object EmptyContext : FilteringService, CoroutineContext by EmptyCoroutineContext
