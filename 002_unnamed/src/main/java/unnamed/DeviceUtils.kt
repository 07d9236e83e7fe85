/*
 * Static helpers live in the companion of an abstract class and cover a few separate jobs:
 * structural equality and hashing over arrays, lists, maps and floating-point values; wireless ADB
 * pairing records in the "wireless_adb" shared preferences; Flutter message channel setup for
 * webview settings, the asset manager and the instance manager; and small Android, coroutine and
 * Kotlin-name helpers. deepEquals and deepHashCode normalize -0.0 and NaN the same way, so values
 * that compare equal also hash alike. The pairing helpers build on loadPairing and the same
 * preference key formats, so a change to the stored "host:port" JSON affects getPairingStatus,
 * listPairedDevices and verifyTargetIdentity together. Each channel setup method picks one codec,
 * then binds every fixed channel name to a handler that carries an index, or binds null when no
 * API object is passed. Apart from the immutable companion constants, nothing keeps state between
 * calls.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.BaseBundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.PixelCopy
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import java.io.DataInputStream
import java.io.InputStream
import java.io.Serializable
import java.nio.charset.CharacterCodingException
import java.security.MessageDigest
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.function.Predicate
import java.util.regex.Pattern
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.jvm.internal.TypeIntrinsics
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.emitAll
import org.json.JSONObject

abstract class DeviceUtils {
    abstract fun currentValue(): Any?

    abstract fun write(name: String, bytes: ByteArray, offset: Int, length: Int): Int

    abstract fun withParams(name: String, handle: java.util.function.Consumer<Any?>): DeviceUtils

    @Throws(CharacterCodingException::class)
    abstract fun decodeText(offset: Int, length: Int, data: ByteArray): String

    companion object {
        /**
         * Zero-length arrays are created once and shared; since they have no elements, no caller
         * can change their contents, so the same instance can be handed to everyone.
         */
        @JvmField
        val EMPTY_INTS = IntArray(0)

        @JvmField
        val noOwner = Sentinel2("NO_OWNER", 3)

        @JvmField
        val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

        @JvmField
        val LOCK = Any()

        /**
         * The message names the runtime class of a, or "null", followed by the target type, e.g.
         * "java.lang.String cannot be cast to kotlin.jvm.functions.Function2".
         */
        @JvmStatic
        fun throwClassCast(a: Any?, b: String): Nothing {
            val fromClass = if (a == null) "null" else a::class.java.name
            val e = ClassCastException("$fromClass cannot be cast to $b")
            // TypeIntrinsics.throwCce throws the exception itself, so the following throw is there
            // only so the function gets its Nothing return type.
            TypeIntrinsics.throwCce(e)
            throw e
        }

        @JvmStatic
        fun findViewInTree(o: View?, predicate: Predicate<View>): Boolean {
            if (o != null) {
                return if (predicate.test(o)) {
                    true
                } else if (o is ViewGroup) {
                    for (i in 0 until o.childCount) {
                        if (findViewInTree(o.getChildAt(i), predicate)) {
                            return true
                        }
                    }
                    false
                } else {
                    false
                }
            }
            return false
        }

        @JvmStatic
        fun deepHashCode(o: Any?): Int {
            if (o == null) {
                return 0
            }

            when (o) {
                is ByteArray -> return Arrays.hashCode(o)
                is IntArray -> return Arrays.hashCode(o)
                is LongArray -> return Arrays.hashCode(o)
                is DoubleArray -> {
                    return o.fold(1) { acc, f ->
                        val i = acc * 31
                        // -0.0 == 0.0 is true, so this swaps -0.0 for 0.0; without it their bit
                        // patterns differ (sign bit set) and the two would hash differently
                        // although doubleEquals treats them as equal.
                        val bits = (if (f == 0.0) 0.0 else f).toBits()
                        // Folds the 64-bit pattern into 32 bits in the same way as
                        // java.lang.Double.hashCode, e.g. bits 0x0000000100000002 give 1 xor 2 =
                        // 3.
                        i + (bits xor (bits ushr 32)).toInt()
                    }
                }

                is FloatArray -> {
                    return o.fold(1) { acc, f ->
                        val i = acc * 31
                        i + (if (f == 0F) 0F else f).toBits()
                    }
                }

                is Array<*> -> {
                    // Order-sensitive, in the style of Arrays.hashCode: [a, b] gives 31*(31*1 +
                    // h(a)) + h(b), so swapping the elements usually changes the result.
                    var result = 1
                    for (element in o) {
                        result = (31 * result) + deepHashCode(element)
                    }
                    return result
                }

                is List<*> -> {
                    var result = 1
                    for (element in o) {
                        result = (31 * result) + deepHashCode(element)
                    }
                    return result
                }

                is Map<*, *> -> {
                    // Entries are summed, so the result does not depend on iteration order.
                    // Multiplication binds tighter than the infix xor, so each entry adds (keyHash
                    // * 31) xor valueHash.
                    var result = 0
                    for (entry in o) {
                        result += deepHashCode(entry.key) * 31 xor deepHashCode(entry.value)
                    }
                    return result
                }

                is Double -> {
                    // Boxed Double and Float get the same -0.0 normalization and bit folding as
                    // their array elements above.
                    val bits = (if (o.toDouble() == 0.0) 0.0 else o.toDouble()).toBits()
                    return (bits xor (bits ushr 32)).toInt()
                }

                is Float -> {
                    return (if (o.toFloat() == 0F) 0F else o.toFloat()).toBits()
                }
            }

            return o.hashCode()
        }

        @JvmStatic
        suspend fun collectFlow(collector: Collector, producer: ReceiveChannel<Any?>, consume: Boolean) {
            // Every value received is emitted in order. With consume the channel is cancelled when
            // collection ends, with the failure as cause if there was one.
            if (consume) {
                collector.emitAll(producer)
            } else {
                for (value in producer) {
                    collector.emit(value)
                }
            }
        }

        @JvmStatic
        fun startsWithBytes(haystack: ByteArray, needle: ByteArray?): Boolean {
            // A null needle, or a haystack shorter than the needle, gives false. An empty needle
            // gives true, because the loop never runs.
            if (needle == null || haystack.size < needle.size) return false
            for (index in needle.indices) {
                if (haystack[index] != needle[index]) return false
            }
            return true
        }

        @JvmStatic
        fun updateDisplayMetrics(context: Context, callback: EngineHandle) {
            unwrapActivity(context)?.also { activity ->
                val bounds = activity.getSystemService(WindowManager::class.java)!!
                    .maximumWindowMetrics.bounds

                val left: Int = bounds.left
                val top: Int = bounds.top
                val right: Int = bounds.right
                val bottom: Int = bounds.bottom
                // A Rect with left > right or top > bottom would give a negative width or height,
                // so such bounds are rejected with an IllegalArgumentException before any size is
                // computed.
                if (left > right) {
                    throw IllegalArgumentException("Left must be less than or equal to right, left: $left, right: $right")
                }
                if (top > bottom) {
                    throw IllegalArgumentException("top must be less than or equal to bottom, top: $top, bottom: $bottom")
                }

                // For bounds (0, 0, 1080, 2400) this gives width 1080f and height 2400f.
                val width: Float = Rect(left, top, right, bottom).width().toFloat()

                val height: Float = Rect(left, top, right, bottom).height().toFloat()

                val target: EngineHandle = callback
                val density: Float = context.resources.displayMetrics.density

                target.renderer.updateDisplayMetrics(0, width, height, density)
            }
        }

        @JvmStatic
        fun startNamedThread(name: String, block: Job2) {
            TaskThread(block).also { it.name = name }.start()
        }

        @JvmStatic
        fun getPairingStatus(context: Context, host: String, port: Int): AdbConnection {
            val paired = loadPairing(context, host, port) != null
                    || context.getSharedPreferences("wireless_adb", Context.MODE_PRIVATE)
                .getBoolean("wireless-only:$host:$port", false)

            return AdbConnection(KeyState(paired), paired)
        }

        @JvmStatic
        fun listPairedDevices(context: Context): ArrayList<DeviceInfo> {

            val keys = context.getSharedPreferences("wireless_adb", Context.MODE_PRIVATE).all.keys

            fun processEntries(): ArrayList<DeviceInfo> {
                val raw = keys
                val result = ArrayList<DeviceInfo>()

                for (element in raw) {

                    var resultValue: DeviceInfo? = null

                    fun doCall() {
                        val resultQualifier = Pattern.compile("([0-9.]+):([0-9]+)")
                        val resultValue0 = resultQualifier.matcher(element)
                        val valueOrNull = if (resultValue0.matches()) MatcherResult(resultValue0, element) else null
                        val data = valueOrNull

                        if (data == null) return

                        val host = data.groupValues()[1]
                        val portText = data.groupValues()[2]
                        // toIntOrNull gives null for a digit string too large for Int, such as
                        // "99999999999", so such keys are skipped rather than throwing.
                        val parsedPort = portText.toIntOrNull()

                        if (parsedPort == null) return

                        val port = parsedPort
                        // A key that matches the pattern but whose value is missing or malformed
                        // JSON ends here and adds nothing.
                        val infoVar = loadPairing(context, host, port) ?: return
                        resultValue = DeviceInfo(host, port.toLong(), infoVar.identity)
                    }

                    doCall()

                    resultValue?.let { result.add(it) }
                }

                return result
            }

            return processEntries()
        }

        @JvmStatic
        fun findPairedIdentity(context: Context, serial: String): String? {

            val prefs = context.getSharedPreferences("wireless_adb", Context.MODE_PRIVATE)
            val all = prefs.all

            val matches = mutableListOf<KeyValue>()

            for ((key, value) in all.entries) {
                when {
                    // For a key "paired:X", the value is the serial to match and the identity
                    // comes from the sibling key "paired-id:X". The pair is dropped when that
                    // sibling is missing or not a String.
                    key.startsWith("paired:") && value is String -> {
                        val id = all["paired-id:" + key.removePrefix("paired:")] as? String
                        if (id != null) {
                            matches.add(KeyValue(value, id))
                        }
                    }

                    // For "host:port" keys the JSON's guid is the value that is matched against.
                    // optString gives an empty string when guid is absent, and a missing identity
                    // or bad JSON makes runCatching drop the entry.
                    Regex("[0-9.]+:[0-9]+").matches(key) -> {
                        if (value is String) {
                            runCatching {
                                val obj = JSONObject(value)
                                val guid = obj.optString("guid")
                                val identity = obj.getString("identity")
                                matches.add(KeyValue(guid, identity))
                            }
                        }
                    }
                }
            }

            fun List<KeyValue>.uniqueMatchingIdentity(query: String): String? {
                val identityPattern = Pattern.compile("[a-f0-9]{64}")

                val candidates = this
                    .filter { it.first as String == query }
                    .filter { identityPattern.matcher(it.second as String).matches() }

                // distinct lets the same identity stored under several keys still count as one
                // match; singleOrNull then gives null for zero or several distinct identities.
                val result = candidates.map { it.second as String }.distinct().singleOrNull()

                return result
            }

            return if (serial.length in 1..128) {

                val result = matches.uniqueMatchingIdentity(serial)

                result
            } else {
                null
            }
        }

        @JvmStatic
        fun verifyTargetIdentity(context: Context, host: String, port: Int, address: AdbConnection) {

            val info = loadPairing(context, host, port) ?: return

            val name = info.guid

            val raw = info.identity

            val identity = address.shell("getprop ro.serialno; settings get secure android_id")

            val expected = MessageDigest.getInstance("SHA-256")
                .digest(identity.toByteArray(TextCharsets.DEFAULT))

            // "%02x" on a Byte prints its unsigned value in two digits, e.g. -1 becomes "ff" and
            // 10 becomes "0a", so a 32-byte digest always gives 64 characters, matching the
            // 64-hex-digit shape that findPairedIdentity accepts.
            val underlying = expected.joinToString("") { "%02x".format(it) }

            if (underlying != raw) {
                ErrorLog.fail("TARGET_IDENTITY_CHANGED")
                return
            }

            val name1 = address.shell("getprop persist.adb.wifi.guid")

            // The guid is compared only when one was stored and the device reports a non-blank
            // value, so a device without that property passes this step.
            if (name != null && !name1.isBlank() && name1 != name) {
                ErrorLog.fail("TARGET_IDENTITY_CHANGED")
            }
        }

        @JvmStatic
        fun checkFunctionArity(i: Int, function: Any?) {
            if (function != null && !isFunctionOfArity(i, function)) {
                throwClassCast(function, "kotlin.jvm.functions.Function$i")
            }
        }

        @JvmStatic
        fun loadVerifiedAsset(context: Context): ByteArray? {

            val inputStream = context.assets.open("direct-video-relay.bin")
            val bytes = inputStream.use(InputStream::readAllBytes)
            val content = bytes

            val expected = MessageDigest.getInstance("SHA-256").digest(content)
                .joinToString("") { "%02x".format(it) }

            return if (expected == "9145435977c16e306cc022cfe4e760f257a2f00e03b5817408e8f342f3658dab") {
                content
            } else {
                ErrorLog.fail("DIRECT_VIDEO_ASSET_MISMATCH")
                null
            }
        }

        @JvmStatic
        @Throws(java.io.IOException::class)
        fun readClipboardText(input: InputStream): String? {

            val data = DataInputStream(input)

            fun readClipboardText(): String? {

                val type = data.readUnsignedByte()

                when (type) {
                    0 -> {

                        val size = data.readInt()
                        // Sizes from 0 through 262,139 are accepted here. A negative or larger
                        // size is reported and null is returned before any payload byte is read.
                        if (size !in 0 until 262_140) {
                            ErrorLog.invalid("CLIPBOARD_TOO_LARGE")
                            return null
                        }

                        val bytes = ByteArray(size)

                        // The payload is read in full before the 16,384-byte limit is applied, so
                        // e.g. a 20,000-byte text is consumed from the stream and then rejected
                        // with RejectedMessageException.
                        data.readFully(bytes)

                        if (size > 16_384) {
                            throw RejectedMessageException("CLIPBOARD_TOO_LARGE")
                        }

                        return String(bytes, TextCharsets.DEFAULT)
                    }

                    1 -> {
                        // Type 1 carries an 8-byte body with no text, which is skipped.
                        data.readLong()

                        return null
                    }

                    2 -> {
                        // Type 2 is a 2-byte field, then a 2-byte length and that many bytes, all
                        // skipped; the length can be at most 65,535.
                        data.readUnsignedShort()

                        val sizeVar = data.readUnsignedShort()

                        data.readFully(ByteArray(sizeVar))

                        return null
                    }

                    100, 101 -> {

                        // Types 100 and 101 carry a one-byte count where only 0 or 1 is accepted.
                        // Either way the result is null.
                        val textCount = data.readUnsignedByte()

                        if (textCount !in 0..1) {
                            ErrorLog.invalid("CONTROL_PROTOCOL_UNSUPPORTED")
                        }

                        return null
                    }

                    else -> {
                        ErrorLog.fail("CONTROL_PROTOCOL_UNSUPPORTED")
                        return null
                    }
                }
            }

            return readClipboardText()
        }

        @JvmStatic
        fun captureSurface(
            context: Context,
            surface: Surface,
            size: VideoSize,
            target: AndroidPlatform,
            continuation: ResultCallback
        ) {
            val width = size.width

            if (width > 0) {
                val height = size.height
                // The product is computed in Long so that large sizes cannot overflow Int. With 4
                // bytes per pixel the cap is 32 MiB: 2048 x 4096 = 8,388,608 passes, while 4096 x
                // 4096 = 16,777,216 is rejected.
                if (height > 0 && width.toLong() * height <= 8_388_608L) {

                    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

                    val handler = Handler(Looper.getMainLooper())

                    try {

                        val copyListener = ScreenshotCopyListener(target, bitmap, continuation, handler, context)

                        PixelCopy.request(surface, bitmap, copyListener, handler)
                        return
                    } catch (error: Exception) {
                        bitmap.recycle()
                        continuation.complete(Result.failure<Any?>(error))
                        return
                    }
                }
            }

            ErrorLog.invalid("SCREENSHOT_SIZE")
        }

        @JvmStatic
        fun setUpWebSettingsChannel(binding: Messenger, api: GenericArrayTypeImpl?) {
            val registrar = api?.componentType
            val codec = if (registrar != null) registrar.target else StandardCodecHelper.INSTANCE

            // Each index belongs to its name rather than to its position in the list, e.g.
            // setJavaScriptCanOpenWindowsAutomatically is second but uses 15, so reordering the
            // list changes nothing, while changing a number changes which handler serves the call.
            val configs = listOf(
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setDomStorageEnabled" to 0,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setJavaScriptCanOpenWindowsAutomatically" to 15,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setSupportMultipleWindows" to 16,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setJavaScriptEnabled" to 1,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setUserAgentString" to 2,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setMediaPlaybackRequiresUserGesture" to 3,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setSupportZoom" to 4,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setLoadWithOverviewMode" to 5,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setUseWideViewPort" to 6,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setDisplayZoomControls" to 7,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setBuiltInZoomControls" to 8,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setAllowFileAccess" to 9,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setAllowContentAccess" to 10,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setGeolocationEnabled" to 11,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setTextZoom" to 12,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.getUserAgentString" to 13,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setMixedContentMode" to 14
            )

            configs.forEach { (channelName, index) ->
                ChannelBinding(binding, channelName, codec)
                    .let { channel ->
                        api?.let { WebSettingsHandler(it, index) }.let(channel::setHandler)
                    }
            }
        }

        @JvmStatic
        fun setUpFlutterAssetManagerChannel(binaryMessenger: Messenger, callback: GenericArrayTypeImpl?) {
            val registrar = callback?.componentType
            val codec = if (registrar != null) registrar.target else StandardCodecHelper.INSTANCE

            ChannelBinding(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.FlutterAssetManager.instance",
                codec
            ).let { basicMessageChannel ->
                callback?.let { FileChannelHandler(it, 0) }.let(basicMessageChannel::setHandler)
            }

            ChannelBinding(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.FlutterAssetManager.list",
                codec
            ).let { basicMessageChannel3 ->
                callback?.let { FileChannelHandler(it, 1) }.let(basicMessageChannel3::setHandler)
            }

            ChannelBinding(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.FlutterAssetManager.getAssetFilePathByName",
                codec
            ).let { basicMessageChannel4 ->
                callback?.let { FileChannelHandler(it, 2) }.let(basicMessageChannel4::setHandler)
            }

        }

        @JvmStatic
        fun setUpInstanceManagerChannel(binaryMessenger: Messenger, instanceManager: FallbackBase?) {
            val codec = InstanceManagerApi.codec.value

            ChannelBinding(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference",
                codec
            ).let { basicMessageChannel2 ->
                instanceManager?.let { CacheResponder(it, 0) }.let(basicMessageChannel2::setHandler)
            }

            ChannelBinding(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.clear",
                codec
            ).let { basicMessageChannel ->
                instanceManager?.let { CacheResponder(it, 1) }.let(basicMessageChannel::setHandler)
            }
        }

        @JvmStatic
        fun findDispatchedContinuation(
            coroutine: Continuation<*>,
            context: Combinator,
            caller: Any?
        ): UndispatchedFrame? {
            if (coroutine !is CoroutineStackFrame) {
                return null
            }

            if (context[UndispatchedMarker] == null) {
                return null
            }

            var probe: CoroutineStackFrame? = coroutine

            var suspendElement: UndispatchedFrame? = null

            // Walk up the caller frames until a dispatched frame or an undispatched one is found.
            while (true) {
                // This test runs before the first step, so a starting frame that is itself a
                // DispatchedCoroutineFrame ends the search at once with null. The starting frame
                // is never tested as an UndispatchedFrame; only its callers are.
                if (probe is DispatchedCoroutineFrame) {
                    break
                }

                probe = probe!!.callerFrame

                if (probe == null) {
                    break
                }

                if (probe is UndispatchedFrame) {
                    suspendElement = probe
                    break
                }
            }

            suspendElement?.saveContext(context, caller)

            return suspendElement
        }

        @JvmStatic
        fun simpleKotlinName(className: String): String? {
            return when (className) {
                "java.lang.Byte" -> "Byte"
                "java.lang.Short" -> "Short"
                "java.lang.Integer" -> "Int"
                "java.lang.Long" -> "Long"
                "java.lang.Character" -> "Char"
                "java.lang.Float" -> "Float"
                "java.lang.Double" -> "Double"
                "java.lang.Boolean" -> "Boolean"
                "java.lang.Object" -> "Any"
                "java.lang.String" -> "String"
                "java.lang.Number" -> "Number"
                "java.lang.Cloneable" -> "Cloneable"
                "java.lang.Throwable" -> "Throwable"
                "java.lang.CharSequence" -> "CharSequence"
                "java.lang.Comparable" -> "Comparable"
                "java.lang.annotation.Annotation" -> "Annotation"
                "java.lang.Enum" -> "Enum"
                "kotlin.jvm.internal.DoubleCompanionObject",
                "kotlin.jvm.internal.ShortCompanionObject",
                "kotlin.jvm.internal.ByteCompanionObject",
                "kotlin.jvm.internal.FloatCompanionObject",
                "kotlin.jvm.internal.IntCompanionObject",
                "kotlin.jvm.internal.StringCompanionObject",
                "kotlin.jvm.internal.LongCompanionObject",
                "kotlin.jvm.internal.BooleanCompanionObject",
                "kotlin.jvm.internal.EnumCompanionObject",
                "kotlin.jvm.internal.CharCompanionObject" -> "Companion"

                "byte" -> "Byte"
                "short" -> "Short"
                "int" -> "Int"
                "long" -> "Long"
                "char" -> "Char"
                "float" -> "Float"
                "double" -> "Double"
                "boolean" -> "Boolean"
                "java.util.List" -> "List"
                "java.util.Set" -> "Set"
                "java.util.Map" -> "Map"
                "java.util.Collection" -> "Collection"
                "java.util.Map\$Entry" -> "Entry"
                "java.util.Iterator" -> "Iterator"
                "java.util.ListIterator" -> "ListIterator"
                "java.lang.Iterable" -> "Iterable"
                "kotlin.jvm.functions.Function0",
                "kotlin.jvm.functions.Function1",
                "kotlin.jvm.functions.Function2",
                "kotlin.jvm.functions.Function3",
                "kotlin.jvm.functions.Function4",
                "kotlin.jvm.functions.Function5",
                "kotlin.jvm.functions.Function6",
                "kotlin.jvm.functions.Function7",
                "kotlin.jvm.functions.Function8",
                "kotlin.jvm.functions.Function9",
                "kotlin.jvm.functions.Function10",
                "kotlin.jvm.functions.Function11",
                "kotlin.jvm.functions.Function12",
                "kotlin.jvm.functions.Function13",
                "kotlin.jvm.functions.Function14",
                "kotlin.jvm.functions.Function15",
                "kotlin.jvm.functions.Function16",
                "kotlin.jvm.functions.Function17",
                "kotlin.jvm.functions.Function18",
                "kotlin.jvm.functions.Function19",
                "kotlin.jvm.functions.Function20",
                "kotlin.jvm.functions.Function21",
                "kotlin.jvm.functions.Function22" -> className.substringAfterLast('.')

                else -> null
            }
        }

        @JvmStatic
        fun qualifiedKotlinName(className: String): String? {
            return when (className) {
                "java.lang.Byte" -> "kotlin.Byte"
                "java.lang.Short" -> "kotlin.Short"
                "java.lang.Integer" -> "kotlin.Int"
                "java.lang.Long" -> "kotlin.Long"
                "java.lang.Character" -> "kotlin.Char"
                "java.lang.Float" -> "kotlin.Float"
                "java.lang.Double" -> "kotlin.Double"
                "java.lang.Boolean" -> "kotlin.Boolean"
                "java.lang.Object" -> "kotlin.Any"
                "java.lang.String" -> "kotlin.String"
                "java.lang.Number" -> "kotlin.Number"
                "java.lang.Cloneable" -> "kotlin.Cloneable"
                "java.lang.Throwable" -> "kotlin.Throwable"
                "java.lang.CharSequence" -> "kotlin.CharSequence"
                "java.lang.Comparable" -> "kotlin.Comparable"
                "java.lang.annotation.Annotation" -> "kotlin.Annotation"
                "java.lang.Enum" -> "kotlin.Enum"
                "kotlin.jvm.internal.DoubleCompanionObject" -> "kotlin.Double.Companion"
                "kotlin.jvm.internal.ShortCompanionObject" -> "kotlin.Short.Companion"
                "kotlin.jvm.internal.ByteCompanionObject" -> "kotlin.Byte.Companion"
                "kotlin.jvm.internal.FloatCompanionObject" -> "kotlin.Float.Companion"
                "kotlin.jvm.internal.IntCompanionObject" -> "kotlin.Int.Companion"
                "kotlin.jvm.internal.StringCompanionObject" -> "kotlin.String.Companion"
                "kotlin.jvm.internal.LongCompanionObject" -> "kotlin.Long.Companion"
                "kotlin.jvm.internal.BooleanCompanionObject" -> "kotlin.Boolean.Companion"
                "kotlin.jvm.internal.EnumCompanionObject" -> "kotlin.Enum.Companion"
                "kotlin.jvm.internal.CharCompanionObject" -> "kotlin.Char.Companion"

                "byte" -> "kotlin.Byte"
                "short" -> "kotlin.Short"
                "int" -> "kotlin.Int"
                "long" -> "kotlin.Long"
                "char" -> "kotlin.Char"
                "float" -> "kotlin.Float"
                "double" -> "kotlin.Double"
                "boolean" -> "kotlin.Boolean"
                "java.util.List" -> "kotlin.collections.List"
                "java.util.Set" -> "kotlin.collections.Set"
                "java.util.Map" -> "kotlin.collections.Map"
                "java.util.Collection" -> "kotlin.collections.Collection"
                "java.util.Map\$Entry" -> "kotlin.collections.Map.Entry"
                "java.util.Iterator" -> "kotlin.collections.Iterator"
                "java.util.ListIterator" -> "kotlin.collections.ListIterator"
                "java.lang.Iterable" -> "kotlin.collections.Iterable"
                "kotlin.jvm.functions.Function0",
                "kotlin.jvm.functions.Function1",
                "kotlin.jvm.functions.Function2",
                "kotlin.jvm.functions.Function3",
                "kotlin.jvm.functions.Function4",
                "kotlin.jvm.functions.Function5",
                "kotlin.jvm.functions.Function6",
                "kotlin.jvm.functions.Function7",
                "kotlin.jvm.functions.Function8",
                "kotlin.jvm.functions.Function9",
                "kotlin.jvm.functions.Function10",
                "kotlin.jvm.functions.Function11",
                "kotlin.jvm.functions.Function12",
                "kotlin.jvm.functions.Function13",
                "kotlin.jvm.functions.Function14",
                "kotlin.jvm.functions.Function15",
                "kotlin.jvm.functions.Function16",
                "kotlin.jvm.functions.Function17",
                "kotlin.jvm.functions.Function18",
                "kotlin.jvm.functions.Function19",
                "kotlin.jvm.functions.Function20",
                "kotlin.jvm.functions.Function21",
                "kotlin.jvm.functions.Function22" -> "kotlin." + className.substringAfterLast('.')

                else -> null
            }
        }

        @JvmStatic
        fun checkReflection(msg: String, f: Job2): Boolean {
            return try {
                val res: Boolean = f.invoke() as Boolean
                if (!res) {
                    Log.e("ReflectionGuard", msg)
                }
                res
            } catch (e: ClassNotFoundException) {
                Log.e("ReflectionGuard", "ClassNotFound: $msg")
                false
            } catch (e: NoSuchMethodException) {
                Log.e("ReflectionGuard", "NoSuchMethod: $msg")
                false
            }
        }

        @JvmStatic
        fun getPairedId(context: Context, host: String): String? {
            return context.getSharedPreferences("wireless_adb", Context.MODE_PRIVATE)
                .getString("paired-id:$host", null)
        }

        @JvmStatic
        fun isFunctionOfArity(i: Int, a: Any?): Boolean {
            return a is Function<*> && when (a) {
                is kotlin.jvm.internal.FunctionBase<*> -> a.arity
                is Function0<*> -> 0
                is Function1<*, *> -> 1
                is Function2<*, *, *> -> 2
                is Function3<*, *, *, *> -> 3
                else -> -1
            } == i

        }

        @JvmStatic
        fun binarySearchInts(a: IntArray, size: Int, key: Int): Int {
            var lo = 0
            var hi = size - 1

            while (lo <= hi) {
                val mid = (lo + hi) ushr 1
                when {
                    a[mid] < key -> lo = mid + 1
                    a[mid] > key -> hi = mid - 1
                    else -> return mid
                }
            }

            return lo.inv()
        }

        @JvmStatic
        fun binarySearchLongs(a: LongArray, size: Int, key: Long): Int {
            var lo = 0
            var hi = size - 1

            while (lo <= hi) {
                val mid = (lo + hi) ushr 1
                when {
                    a[mid] < key -> lo = mid + 1
                    a[mid] > key -> hi = mid - 1
                    else -> return mid
                }
            }

            return lo.inv()
        }

        @JvmStatic
        fun loadApplicationConfig(context: Context): ChannelBinding {
            val applicationInfo: ApplicationInfo = try {
                context.packageManager.getApplicationInfo(context.packageName, 128)
            } catch (e: PackageManager.NameNotFoundException) {
                throw RuntimeException(e)
            }

            val metaData: BaseBundle? = applicationInfo.metaData
            val primary: String? = if (metaData == null) {
                null
            } else {
                // The fallback key is consulted only when the primary key is absent or null, and
                // it too gives null when absent.
                metaData.getString(MetadataKey.PRIMARY.key, null)
                    ?: metaData.getString(MetadataKey.PRIMARY_FALLBACK.key)
            }

            val probedMetaData: BaseBundle? = applicationInfo.metaData
            probedMetaData?.getString(MetadataKey.PROBED.key, null)

            val extraMetaData: BaseBundle? = applicationInfo.metaData
            extraMetaData?.getString(MetadataKey.PROBED_EXTRA.key, null)

            val secondaryMetaData: BaseBundle? = applicationInfo.metaData
            var secondary: String? = null
            if (secondaryMetaData != null) {
                secondary = secondaryMetaData.getString(MetadataKey.SECONDARY.key, null)
                    ?: secondaryMetaData.getString(MetadataKey.SECONDARY_FALLBACK.key)
            }

            return ChannelBinding(primary, secondary, applicationInfo.nativeLibraryDir)
        }

        @JvmStatic
        fun plusContext(context1: Combinator, context2: Combinator, flag: Boolean): Combinator {
            val hasAggregation = context1.fold(false, DispatchFunction(2)) as Boolean
            val hasAggregation2 = context2.fold(false, DispatchFunction(2)) as Boolean

            if (!hasAggregation && !hasAggregation2) return context1.plus(context2)

            val initial = EmptyCoroutineContext.m

            val operation = context1.fold(initial, DispatchFunction(3)) as Combinator

            return operation.plus(
                if (hasAggregation2) context2.fold(initial, DispatchFunction(4)) as Combinator else context2
            )
        }

        @JvmStatic
        fun primitiveToWrapper(ref: kotlin.reflect.KClass<*>): Class<*> {
            val descriptor: Class<*> = ref.java
            return if (!descriptor.isPrimitive) { descriptor } else when(descriptor.name) {
                "double" -> Double::class.javaObjectType
                "int" -> Int::class.javaObjectType
                "byte" -> Byte::class.javaObjectType
                "char" -> Char::class.javaObjectType
                "long" -> Long::class.javaObjectType
                "void" -> Void::class.javaObjectType
                "boolean" -> Boolean::class.javaObjectType
                "float" -> Float::class.javaObjectType
                "short" -> Short::class.javaObjectType
                else -> descriptor
            }
        }

        @JvmStatic
        fun loadPairing(context: Context, host: String, port: Int): StoredPairing? {
            val preferences = context.getSharedPreferences("wireless_adb", Context.MODE_PRIVATE)

            val key = "$host:$port"

            val value = preferences.getString(key, null)

            if (value == null) return null

            return runCatching {
                val json = JSONObject(value)
                val guid = json.optString("guid").takeIf { str -> str.isNotEmpty() }
                val identity = json.getString("identity")
                StoredPairing(guid, identity)
            }.getOrNull()
        }

        @JvmStatic
        fun toLongArray(key: Serializable?): LongArray? {
            return when {
                key is IntArray -> LongArray(key.size) { key[it].toLong() }
                key is LongArray -> key
                else -> null
            }
        }

        // Claims the reusable handle held by the continuation, or creates a new one.
        @JvmStatic
        fun acquireCancellable(continuation: Continuation<*>): CancellableContinuation? {
            // A continuation that is not a DispatchedHandle has no reusable slot, so it always
            // gets a new handle.
            if (continuation !is DispatchedHandle) {
                return CancellableContinuation(1, continuation)
            }

            // A null state is claimed without a handle and falls through to a new
            // CancellableContinuation(2). A CancellableContinuation state is swapped for CLAIMED by
            // compare-and-set, and the set is retried only while the state still holds that same
            // handle. A state that is already CLAIMED or a Throwable matches no branch, so the
            // loop reads it again until it changes. Any other value is reported and gives null.
            val claimed = REUSABLE_CLAIMED
            val state = DispatchedHandle.REUSABLE_STATE
            var claimedHandle: CancellableContinuation?

            search@ while (true) {
                val current = state.get(continuation)
                if (current == null) {
                    state.set(continuation, claimed)
                    claimedHandle = null
                    break
                }
                if (current is CancellableContinuation) {
                    do {
                        if (state.compareAndSet(continuation, current, claimed)) {
                            claimedHandle = current
                            break@search
                        }
                    } while (state.get(continuation) === current)
                    continue
                }
                if (current !== claimed && current !is Throwable) {
                    ErrorLog.failWithValue(current, "Inconsistent state ")
                    return null
                }
            }

            if (claimedHandle != null) {
                // A claimed handle that was already resumed with a token is detached and replaced.
                // Otherwise it is reset and returned for reuse.
                if (claimedHandle.resetForReuse()) {
                    return claimedHandle
                }
            }

            return CancellableContinuation(2, continuation)
        }

        @JvmStatic
        fun deepEquals(a: Any?, a1: Any?): Boolean {

            if (a === a1) return true

            if (a == null || a1 == null) return false

            return when {
                a is ByteArray && a1 is ByteArray -> Arrays.equals(a, a1)
                a is IntArray && a1 is IntArray -> Arrays.equals(a, a1)
                a is LongArray && a1 is LongArray -> Arrays.equals(a, a1)
                // Elements are compared with doubleEquals rather than Arrays.equals, which keeps
                // these rules in line with deepHashCode's normalization.
                a is DoubleArray && a1 is DoubleArray ->
                    a.size == a1.size && a.indices.all { doubleEquals(a[it], a1[it]) }

                a is FloatArray && a1 is FloatArray ->
                    a.size == a1.size && a.indices.all { floatEquals(a[it], a1[it]) }

                a is Array<*> && a1 is Array<*> ->
                    a.size == a1.size && a.indices.all { deepEquals(a[it], a1[it]) }

                a is List<*> && a1 is List<*> ->
                    a.size == a1.size && a.indices.all { deepEquals(a[it], a1[it]) }

                a is Map<*, *> && a1 is Map<*, *> ->
                    a.size == a1.size && a.entries.all { hasher ->
                        // Only the first entry with an equal key is compared.
                        val hasher1 = a1.entries.firstOrNull { deepEquals(hasher.key, it.key) }
                        hasher1 != null && deepEquals(hasher.value, hasher1.value)
                    }

                a is Double && a1 is Double -> doubleEquals(a, a1)
                a is Float && a1 is Float -> floatEquals(a, a1)
                else -> a == a1
            }
        }

        // Treats 0.0 and -0.0 as equal, and NaN as equal to NaN.
        @JvmStatic
        fun doubleEquals(d: Double, d1: Double): Boolean =
            (if (d == 0.0) 0.0 else d) == (if (d1 != 0.0) d1 else 0.0) || d.isNaN() && d1.isNaN()

        /**
         * Same rules as doubleEquals, for Float: floatEquals(-0f, 0f) and floatEquals(NaN, NaN)
         * are both true, although == gives false for NaN, while 1f and 2f stay unequal.
         */
        @JvmStatic
        fun floatEquals(f: Float, f2: Float): Boolean =
            (if (f == 0F) 0F else f) == (if (f2 != 0F) f2 else 0F) || f.isNaN() && f2.isNaN()

        // Length of a 3- or 4-byte start code at the given index, or 0 if there is none.
        @JvmStatic
        fun startCodeLength(index: Int, payload: ByteArray): Int =
            if (index + 3 <= payload.size &&
                payload[index] == 0.toByte() &&
                payload[index + 1] == 0.toByte() &&
                payload[index + 2] == 1.toByte()
            ) {
                // The 3-byte form is tested first. For 00 00 00 01 it fails at the third byte (00
                // is not 01), so the 4-byte branch is reached and the two forms never overlap. The
                // size checks make an index too close to the end give 0 instead of reading out of
                // bounds.
                3
            } else if (index + 4 <= payload.size &&
                payload[index] == 0.toByte() &&
                payload[index + 1] == 0.toByte() &&
                payload[index + 2] == 0.toByte() &&
                payload[index + 3] == 1.toByte()
            ) {
                4
            } else {
                0
            }

        @JvmStatic
        fun unwrapActivity(context: Context?): Activity? {
            if (context == null) {
                return null
            }

            if (context is Activity) {
                return context
            } else if (context is ContextWrapper) {
                return unwrapActivity(context.baseContext)
            }

            return null
        }

    }
}
