package unnamed

import com.galtator.cast.control.service.AppService

/**
 * [kind] 0 starts a package's launcher activity (POST /api/activity/start: package_name, echoed back),
 * 2 force-stops a package (POST /api/activity/force_stop: package_name -> true);
 * built with [shutdown] it is the shutdown route (POST /api/runtime/shutdown), which answers and then
 * runs the daemon's lifetime-close callback.
 */
class TouchHandler private constructor(@JvmField val kind: Int, private val shutdown: Function0<*>?) : CommandBase(
    when (kind) {
        0 -> "/api/activity/start"
        2 -> "/api/activity/force_stop"
        else -> "/api/runtime/shutdown"
    },
    Mode.POST,
) {
    constructor(kind: Int) : this(kind, null)

    constructor(shutdown: Function0<*>?) : this(1, shutdown)

    override val ownerOnly: Boolean
        get() = true

    override suspend fun respond(request: ProviderConfig): Any {
        if (kind == 1) {
            val close = shutdown ?: return answer(501, "no shutdown callback", null)
            // answer first; the close stops this server
            val thread = Thread({ close.invoke() }, "control-plane-shutdown")
            thread.start()
            return answer(200, "ok", true)
        }
        val pkg = ApiCommandMeta.required(request, "package_name")
        return if (kind == 0) {
            val result = AppService.start(pkg)
            answer(200, "ok", result.put("package_name", pkg))
        } else {
            AppService.stop(pkg)
            answer(200, "ok", true)
        }
    }
}
