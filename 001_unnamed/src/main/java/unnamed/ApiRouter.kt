package unnamed

import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.contentType
import io.ktor.server.request.httpMethod
import io.ktor.server.request.path
import io.ktor.server.request.receiveParameters
import io.ktor.server.request.receiveText
import io.ktor.server.response.header
import io.ktor.server.response.respondOutputStream
import io.ktor.server.response.respondText
import io.ktor.util.AttributeKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.security.MessageDigest

/**
 * Takes every call of the control plane: checks its credentials, finds its route and writes the route's reply.
 * Without a lease registry ([leaseRegistry] null) a call must carry `Authorization: Bearer <token>`; with one it must
 * carry the key and secret of a lease (X-VCS-Lease-Id, X-VCS-Lease-Secret), and routes that change the device
 * need the lease that controls.
 */
class ApiRouter(routes: List<*>, private val leaseRegistry: LeaseRegistry?, private val token: String) {
    @JvmField
    val steps: List<Step> = routes.map { it as Step }

    suspend fun handle(call: ApplicationCall, hub: ConnectionHub) {
        val path = call.request.path()
        val method = Mode.entries.firstOrNull { it.name == call.request.httpMethod.value }
        val headers = LinkedHashMap<String, String>()
        call.request.headers.entries().forEach { (name, values) -> headers[name.lowercase()] = values.firstOrNull().orEmpty() }
        var editor: Editor? = null
        val leaseId: String?
        if (leaseRegistry == null) {
            if (!sameSecret(headers[HttpHeaders.Authorization.lowercase()], "Bearer $token")) {
                return write(call, hub, refused(path, 401, "unauthorized"))
            }
            leaseId = null
        } else {
            leaseId = headers[LEASE_ID]
            val secret = headers[LEASE_SECRET]
            if (leaseId.isNullOrEmpty() || secret.isNullOrEmpty()) {
                return write(call, hub, refused(path, 401, "unauthorized"))
            }
        }
        val step = if (method == null) null else steps.firstOrNull { it.matches(method, path) }
        if (step == null) {
            val known = steps.any { it.path == path }
            return write(call, hub, refused(path, if (known) 405 else 404, if (known) "method not allowed" else "not found"))
        }
        try {
            if (leaseRegistry != null) {
                editor = try {
                    withContext(Dispatchers.IO) { leaseRegistry.edit(leaseId!!, headers[LEASE_SECRET]!!, step.ownerOnly) }
                } catch (e: SecurityException) {
                    return write(call, hub, refused(path, 401, "unauthorized"))
                }
                if (step.ownerOnly && editor.status != Lookup.CLEAN) {
                    return write(call, hub, refused(path, 403, "control owner required"))
                }
            }
            val body: BaseRecord2 = when {
                call.request.contentType().match(ContentType.Application.Json) -> JsonBody(call.receiveText())
                call.request.contentType().match(ContentType.Application.FormUrlEncoded) ->
                    FormBody(call.receiveParameters().entries().associate { it.key to it.value.firstOrNull() })
                else -> EmptyBody(emptyMap<String, Any?>())
            }
            val query = call.request.queryParameters.entries().associate { it.key to it.value.firstOrNull() }
            val request = ProviderConfig(path, method, headers, query, body, leaseId, editor?.status != Lookup.DIRTY, this)
            write(call, hub, dispatch(step, request))
        } finally {
            editor?.close()
        }
    }

    /** The reply of [step] to [request]: a fault in the request's fields is a 400, any other failure a 500. */
    suspend fun dispatch(step: Step, request: ProviderConfig): Response =
        try {
            withContext(Dispatchers.IO) { step.respond(request) as Response }
        } catch (e: IllegalArgumentException) {
            Response(400, emptyMap<String, String>(), ErrorBody(request.path, 400, e.message ?: e.toString(), null, null))
        } catch (e: JSONException) {
            Response(400, emptyMap<String, String>(), ErrorBody(request.path, 400, e.message ?: e.toString(), null, null))
        } catch (e: Exception) {
            Response(500, emptyMap<String, String>(), ErrorBody(request.path, 500, e.message ?: e.toString(), null, null))
        }

    private fun refused(path: String, code: Int, message: String): Response =
        if (leaseRegistry == null) {
            Response(code, emptyMap<String, String>(), ErrorBody(path, code, message, null, null))
        } else {
            Response(code, emptyMap<String, String>(), JSONObject().put("code", code).put("msg", message))
        }

    private suspend fun write(call: ApplicationCall, hub: ConnectionHub, response: Response) {
        response.headers.forEach { (name, value) ->
            if (name.toString().isNotEmpty()) call.response.header(name.toString(), value.toString())
        }
        val status = HttpStatusCode.fromValue(response.status)
        when (val body = response.body) {
            is StreamBody -> {
                val type = runCatching { ContentType.parse(body.contentType) }.getOrNull() ?: ContentType.Application.OctetStream
                val stream = body.stream
                if (!hub.register(stream)) return
                try {
                    call.respondOutputStream(type, status) {
                        val buffer = ByteArray(8192)
                        while (true) {
                            val count = stream.read(buffer)
                            if (count < 0) break
                            write(buffer, 0, count)
                            flush()
                        }
                    }
                } finally {
                    hub.unregister(stream)
                    stream.close()
                }
            }
            is ErrorBody -> call.respondText(body.envelope().toJson(), ContentType.Application.Json, status)
            is ServerError -> call.respondText(body.toJson(), ContentType.Application.Json, status)
            null -> call.respondText("", ContentType.Text.Plain, status)
            else -> call.respondText(body.toString(), ContentType.Application.Json, status)
        }
    }

    companion object {
        const val LEASE_ID = "x-vcs-lease-id"
        const val LEASE_SECRET = "x-vcs-lease-secret"

        /** The router of a running application, for whoever holds the application. */
        @JvmField
        val KEY = AttributeKey<ApiRouter>("ApiRouter")

        private fun sameSecret(given: String?, expected: String): Boolean =
            given != null && MessageDigest.isEqual(given.toByteArray(), expected.toByteArray())
    }
}
