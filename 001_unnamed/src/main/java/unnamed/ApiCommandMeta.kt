package unnamed

import com.galtator.cast.control.service.AppService
import com.galtator.cast.control.service.DeviceInfoService
import com.galtator.cast.control.service.FileService
import com.galtator.cast.control.service.KeepActiveService
import com.galtator.cast.control.service.MediaScanService
import com.galtator.cast.control.service.SecureWindowService
import com.galtator.cast.control.service.SystemPropertyService
import com.galtator.cast.control.service.TextInputService
import org.json.JSONArray
import org.json.JSONObject

/**
 * A device service behind a (hidden) path; [index] picks the service call:
 * 0 device info, 1 keep awake for the caller's lease (`enabled`), 2 system property (`key`),
 * 3 media scan (`paths`), 4 app install (`path` of an apk or split container), 5 file listing (`path`),
 * 6 app list (`third_party_only`), 7 secure-window diagnostics, 8 foreground window witness,
 * 9 text input (`text`, `replace_all`), 10 app uninstall (`package_name`), 11 keep-awake lease release.
 */
class ApiCommandMeta(path: String, method: Mode, @JvmField val index: Int) : CommandBase(path, method) {
    constructor(path: String) : this(path, Mode.POST, 3)

    override val ownerOnly: Boolean
        get() = index == 1 || index == 3 || index == 4 || index == 9 || index == 10 || index == 11

    override suspend fun respond(request: ProviderConfig): Any = ok(request, when (index) {
        0 -> DeviceInfoService.info()
        1 -> KeepActiveService.setEnabled(leaseOf(request), request.getBoolean(true, "enabled"))
        2 -> SystemPropertyService.get(required(request, "key")) ?: JSONObject.NULL
        3 -> JSONArray(MediaScanService.scan(stringList(request.get("paths"))))
        4 -> AppService.install(required(request, "path"))
        5 -> FileService.list(required(request, "path"))
        6 -> AppService.list(request.getBoolean(false, "third_party_only"))
        7 -> SecureWindowService.diagnosticState()
        8 -> SecureWindowService.foregroundWindowWitnessNow()?.let { JSONObject().put("revision", it.revision).put("source", it.source) } ?: JSONObject.NULL
        9 -> TextInputService.inject(required(request, "text"), request.getBoolean(false, "replace_all"))
        10 -> AppService.uninstall(required(request, "package_name"))
        else -> {
            KeepActiveService.releaseLease(leaseOf(request))
            true
        }
    })

    companion object {
        /** The lease a call acts for: the registry's lease when there is one, else the `lease_id` field, else one shared lease. */
        @JvmStatic
        fun leaseOf(request: ProviderConfig): String = request.leaseId ?: request.getString("lease_id") ?: "default"

        @JvmStatic
        fun required(request: ProviderConfig, name: String): String =
            request.getString(name)?.takeIf { it.isNotEmpty() } ?: throw IllegalArgumentException("missing $name")

        @JvmStatic
        fun stringList(value: Any?): List<String> = when (value) {
            is JSONArray -> (0 until value.length()).map { value.getString(it) }
            is Collection<*> -> value.map { it.toString() }
            null -> throw IllegalArgumentException("missing paths")
            else -> value.toString().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        }
    }
}
