package unnamed

import com.galtator.cast.control.service.BoundedTextSink
import org.json.JSONObject
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit

/** Runs a shell command (`command`, optional `timeout_ms`) and answers its exit code and output (1 MiB kept). */
class HttpCommand(path: String) : CommandBase(path, Mode.POST) {
    override val ownerOnly: Boolean
        get() = true

    override suspend fun respond(request: ProviderConfig): Any {
        val command = ApiCommandMeta.required(request, "command")
        val timeoutMs = request.getInt(30000, "timeout_ms").coerceIn(1, 600000)
        val process = ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start()
        process.outputStream.close()
        val sink = BoundedTextSink()
        val reader = Thread {
            InputStreamReader(process.inputStream).use { input ->
                val buffer = CharArray(8192)
                while (true) {
                    val count = input.read(buffer)
                    if (count < 0) break
                    sink.append(buffer, count)
                }
            }
        }
        reader.start()
        val finished = process.waitFor(timeoutMs.toLong(), TimeUnit.MILLISECONDS)
        if (!finished) process.destroyForcibly().waitFor()
        // A child of the shell (a pipeline, a background job) may hold the output open past it: awaited no longer than the timeout.
        reader.join(timeoutMs.toLong())
        return ok(request, JSONObject().put("exit_code", if (finished) process.exitValue() else JSONObject.NULL).put("timed_out", !finished).put("output", sink.text()))
    }
}
