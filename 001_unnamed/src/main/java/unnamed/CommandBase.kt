package unnamed

import org.json.JSONObject

/** A route whose reply is built from the request's fields alone. */
abstract class CommandBase(path: String, method: Mode) : Step(path, method) {
    /** A JSON reply (code 200) carrying [data], in the envelope of the (hidden) service routes. */
    fun ok(request: ProviderConfig, data: Any?): Response = Response(200, emptyMap<String, String>(), ErrorBody(request.path, 200, "ok", data, null))

    /** A JSON reply in the envelope the app's device client reads: code, msg and data. */
    fun answer(code: Int, msg: String, data: Any?): Response =
        Response(code, emptyMap<String, String>(), JSONObject().put("code", code).put("msg", msg).put("data", data ?: JSONObject.NULL))
}
