/*
 * Builds a JSON snapshot of the device from several sources: build fields, default-display
 * geometry, IPv4 addresses, system-property values, the control values resolved in SocketUtils,
 * and two capability flags. Display lookup and interface enumeration run inside runCatching, so a
 * failure there yields JSON nulls or an empty array instead of an exception. The sysProp helper
 * turns blank property values into null, which lets the list-based lookups move on to the next
 * candidate key. JSON keys and property names all come from StringDecoder.decode.
 */
package com.galtator.cast.control.service

import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import com.ixdelin.scrcpy.device.Device
import org.json.JSONArray
import org.json.JSONObject
import java.net.Inet4Address
import java.net.NetworkInterface
import unnamed.CaptureMode
import unnamed.DisplayScreenshot
import unnamed.MiscUtils
import unnamed.SocketUtils
import unnamed.StringDecoder
import unnamed.Text

object DeviceInfoService {
    private val PAD_CODE_PROP = StringDecoder.decode(Text.unpack(""), Text.unpack(""))
    /**
     * productModel tries these in order, and the first property with a non-blank value wins.
     */
    private val MARKET_NAME_PROPS = listOf(
        StringDecoder.decode(Text.unpack(""), Text.unpack("")),
        StringDecoder.decode(Text.unpack(""), Text.unpack("")),
        StringDecoder.decode(Text.unpack(""), Text.unpack("")),
        StringDecoder.decode(Text.unpack(""), Text.unpack("")),
        StringDecoder.decode(Text.unpack(""), Text.unpack("")),
        StringDecoder.decode(Text.unpack(""), Text.unpack("")),
    )
    /**
     * deviceSerial tries these in order and returns null when neither yields a non-blank value.
     */
    private val SERIAL_PROPS = listOf(
        StringDecoder.decode(Text.unpack(""), Text.unpack("")),
        StringDecoder.decode(Text.unpack(""), Text.unpack("")),
    )

    fun info(): JSONObject {
        // Holds [width, height, rotation, densityDpi] of the default display, read through a
        // reflective call on the window service. Any failure, such as a missing method or a bad
        // cast, makes it null, and every screen field below then becomes JSON null.
        val screenValues = runCatching {
            val service = DisplayScreenshot.getWindowService()
            val display = service.javaClass
                .getDeclaredMethod(StringDecoder.decode(Text.unpack(""), Text.unpack("")), Int::class.javaPrimitiveType)
                .invoke(service, Display.DEFAULT_DISPLAY) as Display
            val realSize = Point()
            display.getRealSize(realSize)
            val displayMetrics = DisplayMetrics()
            display.getRealMetrics(displayMetrics)
            intArrayOf(realSize.x, realSize.y, display.rotation, displayMetrics.densityDpi)
        }.getOrNull()
        // Indices 0 and 1 fill the two size fields and one string built from both. Index 3
        // (densityDpi) is put before index 2 (rotation), so a 1080x2400 display at rotation 1 and
        // 420 dpi gives 1080, 2400, the combined string, 420, then 1. The nested control object
        // maps a blank prefix, a counter of zero or less, and a null token each to JSON null.
        val result = JSONObject()
            .put(StringDecoder.decode(Text.unpack(""), Text.unpack("")), Build.MODEL)
            .put(StringDecoder.decode(Text.unpack(""), Text.unpack("")), Build.BRAND)
            .put(StringDecoder.decode(Text.unpack(""), Text.unpack("")), Build.MANUFACTURER)
            .put(StringDecoder.decode(Text.unpack(""), Text.unpack("")), productModel())
            .put(StringDecoder.decode(Text.unpack(""), Text.unpack("")), Build.DEVICE)
            .put(StringDecoder.decode(Text.unpack(""), Text.unpack("")), Build.VERSION.SDK_INT)
            .put(StringDecoder.decode(Text.unpack(""), Text.unpack("")), Build.VERSION.RELEASE)
            .put(StringDecoder.decode(Text.unpack(""), Text.unpack("")), screenValues?.get(0) ?: JSONObject.NULL)
            .put(StringDecoder.decode(Text.unpack(""), Text.unpack("")), screenValues?.get(1) ?: JSONObject.NULL)
            .put(StringDecoder.decode(Text.unpack(""), Text.unpack("")), screenValues?.let { "${it[0]}" + "" + it[1] } ?: JSONObject.NULL)
            .put(StringDecoder.decode(Text.unpack(""), Text.unpack("")), screenValues?.get(3) ?: JSONObject.NULL)
            .put(StringDecoder.decode(Text.unpack(""), Text.unpack("")), screenValues?.get(2) ?: JSONObject.NULL)
            .put(StringDecoder.decode(Text.unpack(""), Text.unpack("")), deviceIpAddresses())
            .put(StringDecoder.decode(Text.unpack(""), Text.unpack("")), deviceSerial() ?: JSONObject.NULL)
            .put(StringDecoder.decode(Text.unpack(""), Text.unpack("")), padCode() ?: JSONObject.NULL)
            .put(
                StringDecoder.decode(Text.unpack(""), Text.unpack("")),
                JSONObject()
                    .put(
                        StringDecoder.decode(Text.unpack(""), Text.unpack("")),
                        SocketUtils.resolvedControlPrefix.ifBlank { null } ?: JSONObject.NULL,
                    )
                    .put(
                        StringDecoder.decode(Text.unpack(""), Text.unpack("")),
                        SocketUtils.resolvedControlCounter.takeIf { it > 0 } ?: JSONObject.NULL,
                    )
                    .put(
                        StringDecoder.decode(Text.unpack(""), Text.unpack("")),
                        SocketUtils.resolvedControlToken ?: JSONObject.NULL,
                    ),
            )
            .put(
                StringDecoder.decode(Text.unpack(""), Text.unpack("")),
                JSONObject()
                    .put(StringDecoder.decode(Text.unpack(""), Text.unpack("")), Device.supportsKeepActive())
                    .put(
                        StringDecoder.decode(Text.unpack(""), Text.unpack("")),
                        DisplayScreenshot.pickCaptureMode(
                            Build.VERSION.SDK_INT,
                            DisplayScreenshot.isBridgeAvailable(),
                        ) == CaptureMode.BRIDGE,
                    ),
            )
        MiscUtils.putDecodedField("", Text.unpack(""), result)
        return result
    }

    /**
     * Falls back to the trimmed Build.MODEL when every MARKET_NAME_PROPS entry is null or blank,
     * or to an empty string if Build.MODEL is null.
     */
    private fun productModel(): String =
        MARKET_NAME_PROPS.firstNotNullOfOrNull { sysProp(it) }
            ?: Build.MODEL?.trim().orEmpty()

    private fun deviceSerial(): String? =
        SERIAL_PROPS.firstNotNullOfOrNull { sysProp(it) }

    private fun padCode(): String? = sysProp(PAD_CODE_PROP)

    /**
     * Lists the IPv4 addresses of interfaces that are up and not loopback, skipping loopback
     * addresses. Any exception while enumerating leaves the array empty.
     */
    private fun deviceIpAddresses(): JSONArray {
        val ips = JSONArray()
        runCatching {
            val interfaces = NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .filter { nic -> !nic.isLoopback && nic.isUp }
            val addrs = interfaces.flatMap { nic -> nic.inetAddresses.toList() }
                .filter { !it.isLoopbackAddress && it is Inet4Address }
                .map { it.hostAddress }
            for (ip in addrs) {
                ips.put(ip)
            }
        }
        return ips
    }

    /**
     * Null and blank values both become null, so a property set to spaces counts as unset.
     */
    private fun sysProp(key: String): String? {
        val value = SystemPropertyService.get(key)
        return value?.takeIf { value.isNotBlank() }
    }
}
