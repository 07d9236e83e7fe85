package unnamed

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.galtator.cast.control.service.AppService
import com.ixdelin.scrcpy.FakeContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * [kind] 0: the routes this control plane answers (GET /api/capabilities);
 * 1: a package's facts as the app asks before an uninstall (POST /api/package/info: package_name -> is_system);
 * 2: uninstalls a package (POST /api/package/uninstall: package_name -> uninstalled).
 */
class Capabilities(@JvmField val kind: Int) : CommandBase(
    when (kind) {
        0 -> "/api/capabilities"
        1 -> "/api/package/info"
        else -> "/api/package/uninstall"
    },
    if (kind == 0) Mode.GET else Mode.POST,
) {
    override val ownerOnly: Boolean
        get() = kind == 2

    override suspend fun respond(request: ProviderConfig): Any {
        if (kind == 0) {
            val routes = JSONArray()
            request.router?.steps?.forEach {
                routes.put(JSONObject().put("method", it.method.name).put("path", it.path).put("owner_only", it.ownerOnly))
            }
            return answer(200, "ok", JSONObject().put("routes", routes))
        }
        val pkg = ApiCommandMeta.required(request, "package_name")
        val info = applicationInfo(pkg) ?: return answer(404, "package not found", null)
        if (kind == 1) {
            val system = (info.flags and ApplicationInfo.FLAG_SYSTEM) != 0
            return answer(200, "ok", JSONObject().put("package_name", pkg).put("is_system", system))
        }
        val output = AppService.uninstall(pkg)
        return answer(200, "ok", JSONObject().put("package_name", pkg).put("uninstalled", applicationInfo(pkg) == null).put("output", output))
    }

    companion object {
        @JvmStatic
        fun applicationInfo(pkg: String): ApplicationInfo? =
            try {
                @Suppress("DEPRECATION")
                FakeContext.get().packageManager.getApplicationInfo(pkg, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
    }
}
