package unnamed

import com.galtator.cast.control.service.ScreencastManager
import org.json.JSONObject

/**
 * Screencast sessions of [manager]; [kind] 0 starts one (`session_id`, `params` object; the caller's lease and
 * control mode), 1 stops one (`session_id`), 2 lists the caller's sessions (all of them without a lease).
 */
class ApiCommandStep(private val manager: ScreencastManager, @JvmField val kind: Int) : CommandBase(
    when (kind) {
        0 -> "/api/screencast/start"
        1 -> "/api/screencast/stop"
        else -> "/api/screencast/list"
    },
    if (kind == 2) Mode.GET else Mode.POST,
) {
    override suspend fun respond(request: ProviderConfig): Any {
        val lease = request.leaseId ?: request.getString("lease_id")
        val session = request.getString("session_id")
        return answer(200, "ok", when (kind) {
            0 -> {
                val params = paramsOf(request.get("params"))
                if (lease == null && session == null) {
                    manager.start(params)
                } else {
                    manager.start(lease ?: "default", session ?: throw IllegalArgumentException("missing session_id"), params, request.controlOwner)
                }
            }
            1 -> {
                val id = session ?: throw IllegalArgumentException("missing session_id")
                if (lease == null) manager.stop(id) else manager.stop(lease, id)
            }
            else -> if (lease == null) manager.list() else manager.list(lease)
        })
    }

    private fun paramsOf(value: Any?): Map<String, String> = when (value) {
        null -> emptyMap()
        is JSONObject -> value.keys().asSequence().associateWith { value.get(it).toString() }
        is Map<*, *> -> value.entries.associate { it.key.toString() to it.value.toString() }
        else -> throw IllegalArgumentException("params")
    }
}
