package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/** A coroutine scope over a context. */
class BasicScope(override val coroutineContext: CoroutineContext) : CoroutineScope
