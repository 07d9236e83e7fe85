package unnamed

import io.ktor.server.application.Application
import io.ktor.server.application.ApplicationCallPipeline
import io.ktor.server.application.call
import kotlin.coroutines.Continuation

/** The control plane's application module: every call goes to [router]; streaming replies are kept in [hub]. */
class ControlPlaneModule(private val hub: ConnectionHub, private val router: ApiRouter, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (Application) -> Unit {
    override suspend fun invoke(application: Application) {
        application.attributes.put(ApiRouter.KEY, router)
        application.intercept(ApplicationCallPipeline.Call) {
            router.handle(call, hub)
        }
    }
}
