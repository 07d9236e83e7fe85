package unnamed

import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/** A directory's entries as the app lists them (POST /api/file/list: path, show_hidden -> files). */
class FileListCommand : CommandBase("/api/file/list", Mode.POST) {
    override suspend fun respond(request: ProviderConfig): Any {
        val dir = File(ApiCommandMeta.required(request, "path"))
        val showHidden = request.getBoolean(false, "show_hidden")
        val children = dir.listFiles() ?: return answer(404, "directory unavailable", null)
        val files = JSONArray()
        children.sortedBy { it.name }.filter { showHidden || !it.name.startsWith(".") }.forEach { f ->
            files.put(
                JSONObject()
                    .put("name", f.name)
                    .put("absolute_path", f.absolutePath)
                    .put("is_directory", f.isDirectory)
                    .put("is_file", f.isFile)
                    .put("can_read", f.canRead())
                    .put("size", if (f.isFile) f.length() else 0L)
                    .put("modified", f.lastModified()),
            )
        }
        return answer(200, "ok", JSONObject().put("files", files))
    }
}
