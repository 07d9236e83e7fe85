package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import com.galtator.cast.control.service.KeepActiveService
import com.galtator.cast.control.service.ScreenStateService
import com.galtator.cast.control.service.SecureWindowService
import com.ixdelin.scrcpy.FakeContext
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/**
 * [kind] 2: a package's icon as PNG (POST /api/package/icon: package_name);
 * 3: the device state the app mirrors (GET /api/device/state: screen_on, secure, keep_active, foreground_package).
 */
class FramebufferCommand(@JvmField val kind: Int) : CommandBase(
    if (kind == 2) "/api/package/icon" else "/api/device/state",
    if (kind == 2) Mode.POST else Mode.GET,
) {
    override suspend fun respond(request: ProviderConfig): Any {
        if (kind != 2) {
            return answer(200, "ok", deviceState())
        }
        val pkg = ApiCommandMeta.required(request, "package_name")
        val info = Capabilities.applicationInfo(pkg) ?: return answer(404, "package not found", null)
        val drawable = FakeContext.get().packageManager.getApplicationIcon(info)
        val width = drawable.intrinsicWidth.coerceIn(1, 2048)
        val height = drawable.intrinsicHeight.coerceIn(1, 2048)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        try {
            drawable.setBounds(0, 0, width, height)
            drawable.draw(Canvas(bitmap))
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            return Response(200, emptyMap<String, String>(), StreamBody(ByteArrayInputStream(out.toByteArray()), "image/png"))
        } finally {
            bitmap.recycle()
        }
    }

    companion object {
        @JvmStatic
        fun deviceState(): JSONObject = JSONObject()
            .put("screen_on", ScreenStateService.isScreenOn())
            .put("secure", SecureWindowService.isSecureNow())
            .put("keep_active", KeepActiveService.isEnabled)
            .put("foreground_package", SecureWindowService.foregroundPackageNow() ?: JSONObject.NULL)
    }
}
