package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// the block ServerStarter runs blocking once the engine started: the port the first connector got bound to
class PairRecordCodec(private val server: EngineConnectorConfig, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Int {
    override suspend fun invoke(scope: CoroutineScope): Int = server.getEngine().resolvedConnectors().first().port
}
