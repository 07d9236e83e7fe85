/*
 * Gathers top-level helpers used directly by a bridge and device-control layer. They register
 * message-channel handlers for HTTP-auth and web-view calls, validate device paths and script
 * context, and parse ADB-style discovery headers and bounded HTTP/1.x responses from raw streams.
 * They also provide structural equality and hashing for nested arrays, lists and maps. The stream
 * readers fail the same way: they throw IllegalStateException or IllegalArgumentException whose
 * message is a fixed code such as DEVICE_RESPONSE_LIMIT. parseHttpResponse passes one FetchState
 * through all its readLine calls, so a single byte budget covers the status line, the headers and
 * the chunk-size lines.
 */
@file:JvmName("BridgeHelpers")

package unnamed

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.util.Log

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.DataInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale
import java.util.regex.Matcher

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.resumeCancellableWith

@JvmField
val UNDEFINED = Sentinel2("UNDEFINED", 3)

@JvmField
val REUSABLE_CLAIMED = Sentinel2("REUSABLE_CLAIMED", 3)

@JvmField
val NULL = Sentinel2("NULL", 3)

@JvmField
val NONE = Sentinel2("NONE", 3)

@JvmField
val PENDING = Sentinel2("PENDING", 3)

/**
 * Registers one handler for each of the three HTTP-auth channels on this messenger, each with its
 * own integer. Passing null clears all three handlers instead, which unregisters the API.
 */
fun BinaryMessenger.setUpHttpAuthHandler(api: GenericArrayTypeImpl?) {
    // With no api, or when its componentType or target is null, the channels fall back to
    // StandardCodecHelper.INSTANCE.
    val codec = api?.componentType?.target ?: StandardCodecHelper.INSTANCE

    val useHttpAuthUsernamePasswordChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.HttpAuthHandler.useHttpAuthUsernamePassword", codec)
    if (api != null) {
        useHttpAuthUsernamePasswordChannel.setMessageHandler(HttpAuthMethodHandler(api, 0))
    } else {
        useHttpAuthUsernamePasswordChannel.setMessageHandler(null)
    }

    val cancelChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.HttpAuthHandler.cancel", codec)
    if (api != null) {
        cancelChannel.setMessageHandler(HttpAuthMethodHandler(api, 1))
    } else {
        cancelChannel.setMessageHandler(null)
    }

    val proceedChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.HttpAuthHandler.proceed", codec)
    if (api != null) {
        proceedChannel.setMessageHandler(HttpAuthMethodHandler(api, 2))
    } else {
        proceedChannel.setMessageHandler(null)
    }
}

/**
 * Registers a WebViewMethodHandler on each web-view channel, or clears every handler when api is
 * null. The integers 0 through 22 are each used once, but not in registration order: goForward
 * gets 11 and setDownloadListener gets 1. Keep each channel name paired with its own integer when
 * adding or moving entries.
 */
fun BinaryMessenger.setUpWebView(api: GenericArrayTypeImpl?) {
    val codec = api?.componentType?.target ?: StandardCodecHelper.INSTANCE

    val defaultConstructorChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_defaultConstructor", codec)
    if (api != null) {
        defaultConstructorChannel.setMessageHandler(WebViewMethodHandler(api, 0))
    } else {
        defaultConstructorChannel.setMessageHandler(null)
    }

    val settingsChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.WebView.settings", codec)
    if (api != null) {
        settingsChannel.setMessageHandler(WebViewMethodHandler(api, 2))
    } else {
        settingsChannel.setMessageHandler(null)
    }

    val loadDataChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.WebView.loadData", codec)
    if (api != null) {
        loadDataChannel.setMessageHandler(WebViewMethodHandler(api, 6))
    } else {
        loadDataChannel.setMessageHandler(null)
    }

    val loadDataWithBaseUrlChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.WebView.loadDataWithBaseUrl", codec)
    if (api != null) {
        loadDataWithBaseUrlChannel.setMessageHandler(WebViewMethodHandler(api, 7))
    } else {
        loadDataWithBaseUrlChannel.setMessageHandler(null)
    }

    val loadUrlChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.WebView.loadUrl", codec)
    if (api != null) {
        loadUrlChannel.setMessageHandler(WebViewMethodHandler(api, 8))
    } else {
        loadUrlChannel.setMessageHandler(null)
    }

    val postUrlChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.WebView.postUrl", codec)
    if (api != null) {
        postUrlChannel.setMessageHandler(WebViewMethodHandler(api, 9))
    } else {
        postUrlChannel.setMessageHandler(null)
    }

    val getUrlChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.WebView.getUrl", codec)
    if (api != null) {
        getUrlChannel.setMessageHandler(WebViewMethodHandler(api, 10))
    } else {
        getUrlChannel.setMessageHandler(null)
    }

    val canGoBackChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.WebView.canGoBack", codec)
    if (api != null) {
        canGoBackChannel.setMessageHandler(WebViewMethodHandler(api, 12))
    } else {
        canGoBackChannel.setMessageHandler(null)
    }

    val canGoForwardChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.WebView.canGoForward", codec)
    if (api != null) {
        canGoForwardChannel.setMessageHandler(WebViewMethodHandler(api, 13))
    } else {
        canGoForwardChannel.setMessageHandler(null)
    }

    val goBackChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.WebView.goBack", codec)
    if (api != null) {
        goBackChannel.setMessageHandler(WebViewMethodHandler(api, 14))
    } else {
        goBackChannel.setMessageHandler(null)
    }

    val goForwardChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.WebView.goForward", codec)
    if (api != null) {
        goForwardChannel.setMessageHandler(WebViewMethodHandler(api, 11))
    } else {
        goForwardChannel.setMessageHandler(null)
    }

    val reloadChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.WebView.reload", codec)
    if (api != null) {
        reloadChannel.setMessageHandler(WebViewMethodHandler(api, 15))
    } else {
        reloadChannel.setMessageHandler(null)
    }

    val clearCacheChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.WebView.clearCache", codec)
    if (api != null) {
        clearCacheChannel.setMessageHandler(WebViewMethodHandler(api, 16))
    } else {
        clearCacheChannel.setMessageHandler(null)
    }

    val evaluateJavascriptChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.WebView.evaluateJavascript", codec)
    if (api != null) {
        evaluateJavascriptChannel.setMessageHandler(WebViewMethodHandler(api, 17))
    } else {
        evaluateJavascriptChannel.setMessageHandler(null)
    }

    val getTitleChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.WebView.getTitle", codec)
    if (api != null) {
        getTitleChannel.setMessageHandler(WebViewMethodHandler(api, 18))
    } else {
        getTitleChannel.setMessageHandler(null)
    }

    val setWebContentsDebuggingEnabledChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.WebView.setWebContentsDebuggingEnabled", codec)
    if (api != null) {
        setWebContentsDebuggingEnabledChannel.setMessageHandler(WebViewMethodHandler(api, 19))
    } else {
        setWebContentsDebuggingEnabledChannel.setMessageHandler(null)
    }

    val setWebViewClientChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.WebView.setWebViewClient", codec)
    if (api != null) {
        setWebViewClientChannel.setMessageHandler(WebViewMethodHandler(api, 20))
    } else {
        setWebViewClientChannel.setMessageHandler(null)
    }

    val addJavaScriptChannelChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.WebView.addJavaScriptChannel", codec)
    if (api != null) {
        addJavaScriptChannelChannel.setMessageHandler(WebViewMethodHandler(api, 21))
    } else {
        addJavaScriptChannelChannel.setMessageHandler(null)
    }

    val removeJavaScriptChannelChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.WebView.removeJavaScriptChannel", codec)
    if (api != null) {
        removeJavaScriptChannelChannel.setMessageHandler(WebViewMethodHandler(api, 22))
    } else {
        removeJavaScriptChannelChannel.setMessageHandler(null)
    }

    val setDownloadListenerChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.WebView.setDownloadListener", codec)
    if (api != null) {
        setDownloadListenerChannel.setMessageHandler(WebViewMethodHandler(api, 1))
    } else {
        setDownloadListenerChannel.setMessageHandler(null)
    }

    val setWebChromeClientChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.WebView.setWebChromeClient", codec)
    if (api != null) {
        setWebChromeClientChannel.setMessageHandler(WebViewMethodHandler(api, 3))
    } else {
        setWebChromeClientChannel.setMessageHandler(null)
    }

    val setBackgroundColorChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.WebView.setBackgroundColor", codec)
    if (api != null) {
        setBackgroundColorChannel.setMessageHandler(WebViewMethodHandler(api, 4))
    } else {
        setBackgroundColorChannel.setMessageHandler(null)
    }

    val destroyChannel = ChannelRequest(this, "dev.flutter.pigeon.webview_flutter_android.WebView.destroy", codec)
    if (api != null) {
        destroyChannel.setMessageHandler(WebViewMethodHandler(api, 5))
    } else {
        destroyChannel.setMessageHandler(null)
    }
}
/**
 * Caps a string at 127 characters. A 200-character input returns its first 127 characters, and a
 * 127-character input is returned as is.
 */
fun truncateString(str: String): String {
    return str.takeIf { it.length <= 127 } ?: str.substring(0, 127)
}
private const val MAX_DEVICE_PATH_LENGTH = 4096
/**
 * Rejects a device path by throwing IllegalArgumentException("INVALID_PATH") before ProtocolUtils
 * gets a chance to validate it.
 */
fun checkPath(path: String) {
    // Paths longer than 4096 characters, and paths containing a NUL character, fail before any
    // segment is examined.
    if (path.length > MAX_DEVICE_PATH_LENGTH || path.contains("\u0000", ignoreCase = false)) {
        throw IllegalArgumentException("INVALID_PATH")
    }
    // A "." or ".." segment anywhere fails, so "/sdcard/../data" and "/sdcard/." are both
    // rejected. Empty segments, as in "a//b" or a leading "/", are still allowed.
    if (path.split('/').any { it == ".." || it == "." }) {
        throw IllegalArgumentException("INVALID_PATH")
    }
    ProtocolUtils.validateDevicePath(path)
}
/**
 * An empty expectedApp skips the app-name check entirely; screenSize is always checked.
 */
fun validateScriptContext(expectedApp: String, screenSize: String) {
    // A non-empty name fails if it is longer than 255 characters or if StringHelpers.matches
    // rejects it.
    if (expectedApp.isNotEmpty() && (expectedApp.length > 255 || !StringHelpers.matches("", expectedApp))) {
        throw IllegalArgumentException("INVALID_SCRIPT_CONTEXT")
    }
    // Only the exact lowercase strings "any", "portrait" and "landscape" pass.
    if (screenSize !in listOf("any", "portrait", "landscape")) {
        throw IllegalArgumentException("INVALID_SCRIPT_CONTEXT")
    }
}

/**
 * Checks a dumped activity listing and a display against the script context. It throws
 * IllegalStateException with SCRIPT_APP_MISMATCH or SCRIPT_GEOMETRY_CHANGED when they disagree.
 */
fun validateForegroundApp(expectedApp: String, screenSize: String, activity: String, display: DisplayInfo?) {
    validateScriptContext(expectedApp, screenSize)
    if (expectedApp.isNotEmpty()) {
        // Takes the package before the slash in each resumed-activity record. For example,
        // "mResumedActivity: ActivityRecord{a1 u0 com.example.app/.Main t5}" yields
        // "com.example.app". A set is used so that the mResumed and topResumed lines for the same
        // package count once.
        val resumed = Regex("(?:mResumedActivity|topResumedActivity)\\s*[=:]\\s*ActivityRecord\\{[^}]*?\\s([A-Za-z][A-Za-z0-9_.]*)/[^}]+}")
            .findAll(activity)
            .map { it.groupValues[1] }
            .toSet()
        // Zero matches, or two different resumed packages, fail just as a wrong package does.
        if (resumed.size != 1 || resumed.single() != expectedApp) {
            error("SCRIPT_APP_MISMATCH")
        }
    }
    // A square display, or a missing one, fails any requirement other than "any". Otherwise
    // 1080x1920 counts as portrait and 1920x1080 as landscape.
    if (screenSize != "any" && (display == null || display.width == display.height ||
            (if (display.width > display.height) "landscape" else "portrait") != screenSize
            )
    ) {
        error("SCRIPT_GEOMETRY_CHANGED")
    }
}

/**
 * Builds a coroutine from block with receiver as its receiver and completion as its completion,
 * and intercepts it so it runs on the context's dispatcher. It then starts the coroutine by
 * resuming it with Unit.
 */
fun startCoroutine(block: suspend AbstractCoroutine.() -> Any?, receiver: AbstractCoroutine, completion: AbstractCoroutine) {
    try {
        val continuation = block.createCoroutineUnintercepted(receiver, completion).intercepted()
        resumeWithDispatch(Result.success(Unit), continuation)
    } catch (e: Throwable) {
        // If creating or starting the coroutine throws, completion receives the failure and the
        // exception is still rethrown to the caller.
        completion.resumeWith(Result.failure<Any?>(e))
        throw e
    }
}
/**
 * Searches from startIndex after resetting the matcher. It returns null when no match is found at
 * or after that index.
 */
fun Matcher.findMatchAt(startIndex: Int, input: CharSequence): MatcherResult? {
    if (!find(startIndex)) {
        return null
    }
    return MatcherResult(this, input)
}

/**
 * Runs action with the upstream cause. If the action throws a different exception, cause is
 * attached to it so that neither error is lost.
 */
suspend fun Collector.catchCoroutine(action: suspend Collector.(Throwable?) -> Unit, cause: Throwable?) {
    try {
        action(cause)
    } catch (e: Throwable) {
        // When the action rethrows cause itself, nothing is attached, which avoids a
        // self-suppression error.
        if (cause !== null && cause !== e) e.addSuppressed(cause)
        throw e
    }
}

private const val DEFAULT_DEVICE_ERROR_CODE = "DEVICE_TOOL_FAILED"

/**
 * Returns true when block completes and false when it throws. reply is called only on failure, and
 * the block's own result is dropped.
 */
fun tryRunDeviceTool(
    block: () -> Any?,
    reply: (Any?) -> Any?,
): Boolean {
    // On failure, the exception message becomes the error code when StringHelpers.matches accepts
    // it. A null or rejected message uses DEVICE_TOOL_FAILED instead.
    return runCatching(block)
        .onFailure { e ->
            val code = e.message?.takeIf { StringHelpers.matches("", it) } ?: DEFAULT_DEVICE_ERROR_CODE
            // A PluginException is passed to reply unchanged. Any other throwable is wrapped with
            // the code as both its code and its message.
            reply(Result.failure<Unit>(e as? PluginException ?: PluginException(code, code, null)))
        }
        .isSuccess
}

/**
 * A non-null transform decides the text alone, even for null values.
 */
fun StringBuilder.appendWithTransform(value: Any?, transform: ((Any?) -> CharSequence)?) {
    if (transform != null) {
        val result = transform(value)
        append(result)
        return
    }
    when (value) {
        // Appending a null String puts the four characters "null" into the builder, as
        // StringBuilder.append does.
        null -> append(null as String?)
        is CharSequence -> append(value)
        is Char -> append(value)
        else -> append(value.toString())
    }
}

// Only mirrored orientations are corrected; rotated ones are returned unchanged.
fun rotateBitmapByExif(bitmap: Bitmap?, orientation: Int): Bitmap? {
    // The function returns either the input bitmap or a new one. When a new one is made, the input
    // has already been recycled and must not be used again.
    if (bitmap == null) return null
    when (orientation) {
        ExifInterface.ORIENTATION_NORMAL,
        ExifInterface.ORIENTATION_ROTATE_180,
        ExifInterface.ORIENTATION_ROTATE_90,
        ExifInterface.ORIENTATION_ROTATE_270 -> return bitmap
        ExifInterface.ORIENTATION_FLIP_HORIZONTAL,
        ExifInterface.ORIENTATION_FLIP_VERTICAL,
        ExifInterface.ORIENTATION_TRANSPOSE,
        ExifInterface.ORIENTATION_TRANSVERSE -> Unit
        else -> return bitmap.also {
            // An unrecognized orientation value is logged and the bitmap is returned untouched.
            Log.e("ImageUtils", "Unknown EXIF orientation: $orientation")
        }
    }

    val width = bitmap.width
    val height = bitmap.height
    // Each scale is applied about the centre, so the mirrored image stays within the original
    // bounds. For example, on a 100x50 bitmap a horizontal flip maps x=0 to x=100.
    val matrix = Matrix()

    when (orientation) {
        ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f, width / 2f, height / 2f)
        ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.setScale(1f, -1f, width / 2f, height / 2f)
        ExifInterface.ORIENTATION_TRANSPOSE -> {
            matrix.setScale(1f, -1f, width / 2f, height / 2f)
        }
        ExifInterface.ORIENTATION_TRANSVERSE -> {
            matrix.setScale(-1f, 1f, width / 2f, height / 2f)
        }
    }

    // The copy has the same size as the source, and filtering is turned on for the transform.
    val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    // createBitmap may hand back the same instance. Recycling is skipped in that case so the
    // returned bitmap stays usable.
    if (rotatedBitmap !== bitmap) {
        bitmap.recycle()
    }
    return rotatedBitmap
}
/**
 * Wraps cause in a new IOException whose message adds the file's canonical path and the free space
 * on its volume.
 */
fun withFileMetadata(file: File, cause: IOException): IOException {
    val message = buildString {
        append("Inoperable file:")
        // canonicalPath can itself throw IOException. In that case the message still gets a note
        // instead of losing the original cause.
        try {
            append(" canonical[${file.canonicalPath}] freeSpace[${file.freeSpace}]")
        } catch (e: IOException) {
            append(" failed to attach additional metadata")
        }
    }
    return IOException(message, cause)
}
fun withParentDirectoryInfo(file: File, cause: IOException): IOException {
    // A file with no parent gets the same message that withFileMetadata builds.
    val parent = file.parentFile ?: return withFileMetadata(file, cause)
    if (parent.exists()) {
        // The parent is only queried; every outcome is reported the same way.
        parent.isFile
        parent.canRead()
        parent.canWrite()
    }
    return withFileMetadata(file, cause)
}
/**
 * Throws IllegalArgumentException for zero or negative values, so 1 is the smallest parallelism
 * accepted.
 */
fun checkParallelism(parallelism: Int) {
    require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
}
/**
 * Closes closeable, if present, without letting a close failure hide an earlier error.
 */
fun closeSafely(closeable: Closeable?, cause: Throwable?): Unit {
    when {
        closeable === null -> {}
        // With no pending error, an exception from close propagates to the caller.
        cause === null -> closeable.close()
        else ->
            try {
                closeable.close()
            } catch (closeException: Throwable) {
                // With a pending error, a close failure is attached to it as suppressed, and cause
                // stays the primary exception.
                cause.addSuppressed(closeException)
            }
    }
}

/**
 * Only the upper bound is checked: toIndex equal to size passes, and a negative toIndex is not
 * rejected here.
 */
fun checkToIndex(toIndex: Int, size: Int) {
    if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}

/**
 * Compares values structurally: arrays by content, lists by position, and maps by entries,
 * recursing into nested elements. Checks run in a fixed order. Primitive arrays match only arrays
 * of the same kind, and an Array never equals a List.
 */
fun deepEquals(a: Any?, b: Any?): Boolean {
    if (a === b) {
        return true
    }
    if (a == null || b == null) {
        return false
    }
    if (a is ByteArray && b is ByteArray) {
        return a.contentEquals(b)
    }
    if (a is IntArray && b is IntArray) {
        return a.contentEquals(b)
    }
    if (a is LongArray && b is LongArray) {
        return a.contentEquals(b)
    }
    if (a is DoubleArray && b is DoubleArray) {
        // Elements are compared with doubleEquals, so [NaN] equals [NaN] and [0.0] equals [-0.0].
        return a.size == b.size && a.indices.all { doubleEquals(a[it], b[it]) }
    }
    if (a is FloatArray && b is FloatArray) {
        return a.size == b.size && a.indices.all { floatEquals(a[it], b[it]) }
    }
    if (a is Array<*> && b is Array<*>) {
        return a.size == b.size && a.indices.all { deepEquals(a[it], b[it]) }
    }
    if (a is List<*> && b is List<*>) {
        return a.size == b.size && a.indices.all { deepEquals(a[it], b[it]) }
    }
    if (a is Map<*, *> && b is Map<*, *>) {
        // Each key is compared with the value of the first deeply equal key in the other map.
        return a.size == b.size && a.all { (k, v) ->
            val match = b.entries.firstOrNull { deepEquals(k, it.key) }
            match != null && deepEquals(v, match.value)
        }
    }
    // Boxed Double and Float values also go through the NaN-aware helpers. Everything else falls
    // back to equals.
    if (a is Double && b is Double) {
        return doubleEquals(a, b)
    }
    if (a is Float && b is Float) {
        return floatEquals(a, b)
    }
    return a == b
}

/**
 * Exposed to Java as deepEqualsCopy. It repeats deepEquals step for step but uses the nested float
 * and double helpers.
 */
@JvmName("deepEqualsCopy")
fun nestedEquals(a: Any?, b: Any?): Boolean {
    if (a === b) {
        return true
    }
    if (a == null || b == null) {
        return false
    }
    if (a is ByteArray && b is ByteArray) {
        return a.contentEquals(b)
    }
    if (a is IntArray && b is IntArray) {
        return a.contentEquals(b)
    }
    if (a is LongArray && b is LongArray) {
        return a.contentEquals(b)
    }
    if (a is DoubleArray && b is DoubleArray) {
        return a.size == b.size && a.indices.all { nestedDoubleEquals(a[it], b[it]) }
    }
    if (a is FloatArray && b is FloatArray) {
        return a.size == b.size && a.indices.all { nestedFloatEquals(a[it], b[it]) }
    }
    if (a is Array<*> && b is Array<*>) {
        return a.size == b.size && a.indices.all { nestedEquals(a[it], b[it]) }
    }
    if (a is List<*> && b is List<*>) {
        return a.size == b.size && a.indices.all { nestedEquals(a[it], b[it]) }
    }
    if (a is Map<*, *> && b is Map<*, *>) {
        // Each key is compared with the value of the first deeply equal key in the other map.
        return a.size == b.size && a.all { (k, v) ->
            val match = b.entries.firstOrNull { nestedEquals(k, it.key) }
            match != null && nestedEquals(v, match.value)
        }
    }
    if (a is Double && b is Double) {
        return nestedDoubleEquals(a, b)
    }
    if (a is Float && b is Float) {
        return nestedFloatEquals(a, b)
    }
    return a == b
}

/**
 * Produces a hash that is built to agree with deepEquals. Arrays and lists start from 1 and fold
 * each element in as acc * 31 + hash. Maps sum their per-entry values, so entry order does not
 * change the result.
 */
fun deepHashCode(value: Any?): Int {
    return when (value) {
        null -> 0
        is ByteArray -> value.contentHashCode()
        is IntArray  -> value.contentHashCode()
        is LongArray -> value.contentHashCode()
        is DoubleArray -> value.fold(1) { acc, double ->
            var c = acc * 31
            // Adding 0.0 turns -0.0 into 0.0 before taking the bits, so 0.0 and -0.0 hash alike,
            // just as doubleEquals treats them as equal. toBits also gives every NaN the same
            // bits.
            val bits = 0.0.plus(double).toBits()
            c + (bits xor (bits ushr 32)).toInt()
        }
        is FloatArray -> value.fold(1) { acc, float ->
            var c = acc * 31
            c + 0.0f.plus(float).toBits()
        }
        is Array<*> -> value.fold(1) { acc, element -> acc * 31 + deepHashCode(element) }
        is List<*>  -> value.fold(1) { acc, element -> acc * 31 + deepHashCode(element) }
        is Map<*,*> -> value.entries.fold(0) { acc, entry ->
            acc + (deepHashCode(entry.value) xor (deepHashCode(entry.key) * 31))
        }

        is Double -> run {
            // A boxed Double folds its 64 bits into 32 by xor-ing the high and low halves, using
            // the same zero normalization as the array case.
            val bits = 0.0.plus(value).toBits()
            (bits xor (bits ushr 32)).toInt()
        }
        is Float -> run {
            0.0f.plus(value).toBits()
        }
        else -> value.hashCode()
    }
}

/**
 * Exposed to Java as deepHashCodeCopy. It follows deepHashCode exactly but recurses into itself.
 */
@JvmName("deepHashCodeCopy")
fun nestedHashCode(value: Any?): Int {
    return when (value) {
        null -> 0
        is ByteArray -> value.contentHashCode()
        is IntArray  -> value.contentHashCode()
        is LongArray -> value.contentHashCode()
        is DoubleArray -> value.fold(1) { acc, double ->
            var c = acc * 31
            val bits = 0.0.plus(double).toBits()
            c + (bits xor (bits ushr 32)).toInt()
        }
        is FloatArray -> value.fold(1) { acc, float ->
            var c = acc * 31
            c + 0.0f.plus(float).toBits()
        }
        is Array<*> -> value.fold(1) { acc, element -> acc * 31 + nestedHashCode(element) }
        is List<*>  -> value.fold(1) { acc, element -> acc * 31 + nestedHashCode(element) }
        is Map<*,*> -> value.entries.fold(0) { acc, entry ->
            acc + (nestedHashCode(entry.value) xor (nestedHashCode(entry.key) * 31))
        }

        is Double -> run {
            val bits = 0.0.plus(value).toBits()
            (bits xor (bits ushr 32)).toInt()
        }
        is Float -> run {
            0.0f.plus(value).toBits()
        }
        else -> value.hashCode()
    }
}

/**
 * Runs one shell command over a session opened by launcher. It returns normally only if the
 * command reports exit status 0, and throws IllegalStateException otherwise. guard is invoked
 * before each step and on every read loop.
 */
fun sendWakeKeyEvent(scope: CloseableGroup, guard: Job2, launcher: Job2) {
    guard.invoke()
    // The session is added to scope before it is used, so closing the scope also closes it, even
    // when a later step throws.
    val closeable = launcher.invoke() as AutoCloseable
    scope.add(closeable)
    val session = closeable as AdbStream
    guard.invoke()
    // printf writes a newline first, so the exit marker begins its own line even if the command's
    // output did not end with one. The trailing exit ends the session, which lets the read loop
    // below reach end of stream.
    val command = "/system/bin/timeout 3 /system/bin/input keyevent 224; result=\$?; printf '\\nVMOS_WAKE_EXIT=%s\\n' \"\$result\"; exit\n"
        .toByteArray(Charsets.UTF_8)
    session.write(command)
    val output = ByteArrayOutputStream()
    val buffer = ByteArray(1024)
    while (true) {
        guard.invoke()
        // Output is read until end of stream. More than 4096 bytes in total fails with
        // DEVICE_RESPONSE_LIMIT.
        val read = session.reader.read(buffer)
        if (read < 0) {
            break
        }
        if (output.size() + read > 4096) {
            error("DEVICE_RESPONSE_LIMIT")
        }
        output.write(buffer, 0, read)
    }
    guard.invoke()
    // The pattern needs digits after the equals sign, so an echoed copy of the command, which
    // carries "%s" there, is never counted as a result.
    val exitPattern = Regex("(?m)^VMOS_WAKE_EXIT=([0-9]+)\\r?$")
    val exitCodes = exitPattern.findAll(output.toString("UTF-8"))
        .map { it.groupValues[1] }
        .toList()
    // Exactly one marker with value "0" succeeds. A missing marker, a non-zero status, or two
    // markers all end in SCREEN_WAKE_FAILED.
    if (exitCodes.size == 1 && exitCodes.single() == "0") {
        return
    }
    error("SCREEN_WAKE_FAILED")
}

/**
 * Passes the exception, with this context, to the kotlinx internal handler; the opt-in is needed
 * because that API is internal.
 */
@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
fun CoroutineContext.handleCoroutineException(exception: Throwable) {
    kotlinx.coroutines.handleCoroutineException(this, exception)
}

/**
 * Reads one 24-byte little-endian message header and, for a connect message, its payload. Each
 * outcome becomes a DiscoveryMetadata; malformed input throws IllegalArgumentException naming the
 * failed check.
 */
fun readDiscoveryMetadata(input: InputStream): DiscoveryMetadata {
    val data = DataInputStream(input)
    val header = ByteArray(24)
    // readFully throws EOFException if the stream ends before 24 bytes arrive.
    data.readFully(header)
    val buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN)
    val command = buffer.int
    val arg0 = buffer.int
    // The second argument is not used.
    buffer.int
    val len = buffer.int
    val crc = buffer.int
    val magic = buffer.int
    // The magic word must be the bitwise inverse of the command. The payload length must be
    // between 0 and 8192.
    if (magic != command.inv() || len < 0 || len > 8192) {
        throw IllegalArgumentException("DISCOVERY_HEADER")
    }
    // An AUTH command returns code 3 without reading any payload.
    if (command == AdbPacketCodec.AUTH) return DiscoveryMetadata(null, 3)
    if (command == AdbPacketCodec.STLS) {
        // STLS is accepted only with exactly this arg0 and an empty payload.
        if (arg0 != 0x0100_0000 || len != 0) {
            throw IllegalArgumentException("DISCOVERY_STLS")
        }
        return DiscoveryMetadata(null, 1)
    }
    if (command != AdbPacketCodec.CNXN) {
        throw IllegalArgumentException("DISCOVERY_PROTOCOL")
    }
    val payload = ByteArray(len).also(data::readFully)
    // The checksum is the plain sum of the payload bytes read as unsigned values. For example,
    // bytes 0x41 and 0xC8 sum to 65 + 200 = 265.
    val sum = payload.fold(0) { acc, b -> acc + (b.toInt() and 0xff) }
    if (sum != crc) {
        throw IllegalArgumentException("DISCOVERY_CHECKSUM")
    }
    // The banner is cut at the first NUL. It must start with "device::" and contain no control
    // characters. It must also contain no U+FFFD, which decoding inserts for invalid UTF-8.
    // Otherwise code 3 is returned.
    val banner = String(payload, Charsets.UTF_8).substringBefore('\u0000').takeIf {
        it.startsWith("device::") && it.none(Char::isISOControl) && it.all { ch -> ch != '\uFFFD' }
    } ?: return DiscoveryMetadata(null, 3)
    // Properties are separated by semicolons. For example, "device::ro.product.model=Model_X;x=y"
    // gives the model "Model X" once underscores become spaces.
    val properties = banner.removePrefix("device::").split(';')
    val model = properties.firstOrNull { it.startsWith("ro.product.model=") }
        ?.removePrefix("ro.product.model=")?.replace('_', ' ')
    // A banner with no model property passes null to sanitizeDeviceName.
    val deviceName = ControlPackets.sanitizeDeviceName(model)
    return DiscoveryMetadata(deviceName, 2)
}

/**
 * Parses one HTTP/1.0 or HTTP/1.1 response. The body is read in one of three ways: as chunked
 * data, as exactly Content-Length bytes, or up to end of stream. It is capped at limit bytes
 * either way, and every format or size failure throws IllegalStateException.
 */
fun parseHttpResponse(input: InputStream, limit: Int): ApiResponse {
    // limit must be between 1 byte and 16 MiB, otherwise require throws IllegalArgumentException.
    require(limit in 1..16 * 1024 * 1024)
    // This one state is shared by every readLine call below, so the 16 KiB line budget covers the
    // status line, the headers and the chunk lines together.
    val state = FetchState()

    // The status must be three digits from 100 to 599, with an optional reason phrase after a
    // space. For example, "HTTP/1.1 204 No Content" yields 204.
    val status = Regex("""HTTP/1\.[01] ([1-5][0-9]{2})(?: .*)?""")
        .matchEntire(readLine(input, state))
        ?.groupValues?.getOrNull(1)?.toInt() ?: error("DEVICE_RESPONSE_INVALID")
    val headers = linkedMapOf<String, String>()
    while (true) {
        val line = readLine(input, state)

        // An empty line ends the header block.
        if (line.isEmpty()) break

        if (':' !in line) {
            error("DEVICE_RESPONSE_INVALID")
        }
        val splitIndex = line.indexOf(':')
        // Header names are lowercased for lookup but not trimmed. Values are trimmed of
        // surrounding whitespace.
        val headerName = line.take(splitIndex).lowercase(Locale.ROOT)

        // A repeated header name, in any case, makes the whole response invalid.
        if (headerName in headers) {
            error("DEVICE_RESPONSE_INVALID")
        }

        headers.put(headerName, line.substring(splitIndex + 1).trim())
    }
    // Transfer-Encoding must be exactly "chunked" in any case, and must not appear together with
    // Content-Length.
    val media = if ("transfer-encoding" in headers) {
        if (headers["transfer-encoding"]?.lowercase(Locale.ROOT) != "chunked" || "content-length" in headers) {
            error("DEVICE_RESPONSE_INVALID")
        }
        val output = ByteArrayOutputStream()
        while (true) {
            // Chunk extensions after ';' are ignored and the size is read as hexadecimal. For
            // example, "1a;ext=1" gives 26 bytes.
            val size = readLine(input, state).substringBefore(';').trim().toLongOrNull(16)
                ?: error("DEVICE_RESPONSE_INVALID")
            // The size is checked against the room left under limit, so the total of all chunks
            // can never exceed limit.
            if (size < 0 || size > limit - output.size()) {
                error("DEVICE_RESPONSE_LIMIT")
            }
            if (size == 0L) {
                // Skip the trailer section up to its closing empty line.
                while (readLine(input, state).isNotEmpty()) {
                }
                break
            }
            // The toInt conversion is exact here because size has already been bounded by limit.
            output.write(readExactBytes(input, limit, size.toInt()))
            // Each chunk's data must be followed directly by CR LF.
            if (input.read() != '\r'.code || input.read() != '\n'.code) {
                error("DEVICE_RESPONSE_INVALID")
            }
        }
        output.toByteArray()
    } else if ("content-length" in headers) {
            // A Content-Length that is not a whole number, or that lies outside 0..limit, is
            // rejected before any body bytes are read.
            val length = headers["content-length"]!!.toLongOrNull() ?: error("DEVICE_RESPONSE_INVALID")
            if (length < 0 || length > limit) {
                error("DEVICE_RESPONSE_LIMIT")
            }
            readExactBytes(input, limit, length.toInt())
        } else {
            // With no length information, the body runs to end of stream and still may not exceed
            // limit.
            val output = ByteArrayOutputStream()
            val buf = ByteArray(8192)
            while (true) {
                val read = input.read(buf)
                if (read < 0) break
                if (output.size() + read > limit) {
                    error("DEVICE_RESPONSE_LIMIT")
                }
                output.write(buf, 0, read)
            }
            output.toByteArray()
        }

    return ApiResponse(status, media, headers.toMap())
}

/**
 * Reads exactly count bytes, looping over short reads. If the stream ends before count bytes
 * arrive, it fails with DEVICE_RESPONSE_CLOSED.
 */
fun readExactBytes(input: InputStream, limit: Int, count: Int): ByteArray {
    // A negative count, or one larger than limit, fails before anything is allocated.
    if (count !in 0..limit) {
        error("DEVICE_RESPONSE_LIMIT")
    }
    val result = ByteArray(count)
    var offset = 0
    while (offset < count) {
        val read = input.read(result, offset, count - offset)
        if (read <= 0) {
            error("DEVICE_RESPONSE_CLOSED")
        }
        offset += read
    }
    return result
}

/**
 * Reads one CR LF terminated line and returns it without the terminator. Each byte becomes one
 * character through ISO-8859-1, so arbitrary bytes never fail to decode.
 */
fun readLine(input: InputStream, state: FetchState): String {
    val buffer = ByteArrayOutputStream()
    while (true) {
        // The check runs before each read, so a line may hold at most 4096 bytes before its LF.
        if (buffer.size() >= 4096) {
            error("DEVICE_RESPONSE_LIMIT")
        }
        val byte = input.read()
        if (byte < 0) {
            error("DEVICE_RESPONSE_CLOSED")
        }
        // Every byte counts, including the LF, toward the 16 KiB budget shared through state.
        state.count++
        if (state.count > 16 * 1024) {
            error("DEVICE_RESPONSE_LIMIT")
        }
        if (byte == '\n'.code) break
        buffer.write(byte)
    }
    val bytes = buffer.toByteArray()
    // A line ending in a bare LF, with no CR before it, is rejected as invalid.
    if (bytes.isEmpty() || bytes.last() != '\r'.code.toByte()) {
        error("DEVICE_RESPONSE_INVALID")
    }
    return String(bytes.dropLast(1).toByteArray(), Charsets.ISO_8859_1)
}

/**
 * Resumes continuation through kotlinx's internal resumeCancellableWith, which is why the opt-in
 * is required.
 */
@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
fun <T> resumeWithDispatch(result: Result<T>, continuation: Continuation<T>) {
    continuation.resumeCancellableWith(result)
}

/**
 * Plain == on doubles is false for NaN, so the explicit NaN check makes NaN equal NaN. For
 * example, doubleEquals(NaN, NaN) is true and doubleEquals(0.0, -0.0) is true.
 */
fun doubleEquals(a: Double, b: Double): Boolean = 0.0.plus(a) == 0.0.plus(b) || a.isNaN() && b.isNaN()

fun nestedDoubleEquals(a: Double, b: Double): Boolean = 0.0.plus(a) == 0.0.plus(b) || a.isNaN() && b.isNaN()

/**
 * This is the Float version of doubleEquals, with the same treatment of NaN and signed zero.
 */
fun floatEquals(a: Float, b: Float): Boolean = 0.0f.plus(a) == 0.0f.plus(b) || a.isNaN() && b.isNaN()

fun nestedFloatEquals(a: Float, b: Float): Boolean = 0.0f.plus(a) == 0.0f.plus(b) || a.isNaN() && b.isNaN()
