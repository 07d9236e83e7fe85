/*
 * Serves a GET command that returns an encoded image. respond delegates to buildResponse, which
 * suspends in loadImage, and loadImage suspends in ImageEncoder.encode. Both steps are
 * hand-written state machines over a continuation frame: its label records the resume point, and
 * its fields keep the request or the content type across suspension. A successful load becomes a
 * 200 response carrying the bytes as a stream body, plus four headers for cache status, the
 * encoder stamp, secure-window state and screen-off state. Any failure becomes a 500 error body
 * with only the secure and screen-off headers, recomputed through probe methods.
 */
package unnamed;

import android.graphics.Bitmap;

import com.galtator.cast.control.service.ScreenStateService;
import com.galtator.cast.control.service.SecureWindowService;

import java.io.ByteArrayInputStream;
import java.util.Map;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.json.JSONException;

public class FileHandle extends CommandBase {
    /**
     * Header names are decoded once at class load and shared by every response.
     */
    public static final String CACHE_HEADER = StringDecoder.decode(Text.of(""),
            Text.of(""));
    public static final String STAMP_HEADER = StringDecoder.decode(Text.of(""), Text.of(""));
    public static final String SECURE_HEADER = StringDecoder.decode(Text.of(""),
            Text.of(""));
    public static final String SCREEN_OFF_HEADER = StringDecoder.decode(Text.of(""),
            Text.of(""));

    public FileHandle(String str) {
        super(str, Mode.GET);
        StringDecoder.decode(Text.of(""), Text.of(""));
    }

    public static Object buildResponse(FileHandle fileHandle, ProviderConfig request, kotlin.coroutines.Continuation completion) {
        FileResponseContinuation cont;
        int i;
        // A frame of this type with the sign bit of label set is being resumed, so the bit is
        // cleared and the frame reused. Otherwise a fresh frame wraps completion, so a first call
        // always starts at label 0.
        if (completion instanceof FileResponseContinuation) {
            cont = (FileResponseContinuation) completion;
            i = cont.label;
            if ((i & 0x80000000) != 0) {
                cont.label = i - 0x80000000;
            } else {
                cont = new FileResponseContinuation(fileHandle, completion);
            }
        } else {
            cont = new FileResponseContinuation(fileHandle, completion);
        }
        Object obj = cont.data;
        Object coroutineSingletons = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Label 0 means first entry and 1 means resumed after loadImage. Any other value is an
        // invalid state.
        int label = cont.label;
        String screenOffHeader = SCREEN_OFF_HEADER;
        String secureHeader = SECURE_HEADER;
        Throwable failure;
        // any failure while loading or packing the image ends in a 500 response
        failed: {
            if (label != 0) {
                if (label != 1) {
                    throw new IllegalStateException(
                            StringDecoder.decode(Text.of(""), Text.of("")));
                }
                // On resume, the request saved before suspending is restored, so the argument
                // passed in this call is not relied on.
                request = cont.request;
                try {
                    // A failed result from loadImage is rethrown here and routed to the 500
                    // branch.
                    Errors.throwOnFailure(obj);
                } catch (Throwable th) {
                    failure = th;
                    break failed;
                }
            } else {
                // On first entry, a failure carried in data is thrown outside the try. It
                // therefore propagates to the caller instead of becoming a 500.
                Errors.throwOnFailure(obj);
                try {
                    // The request and label are stored before calling loadImage, so a later resume
                    // continues at label 1 with the same request.
                    cont.request = request;
                    cont.label = 1;
                    obj = fileHandle.loadImage(request, cont);
                    // If loadImage suspended, the marker is passed up the chain and this method is
                    // re-entered later.
                    if (obj == coroutineSingletons) {
                        return coroutineSingletons;
                    }
                } catch (Throwable th) {
                    failure = th;
                    break failed;
                }
            }
            try {
                // ImageResult carries the bytes, the content type and whether the bitmap cache was
                // hit.
                ImageResult result = (ImageResult) obj;
                byte[] bytes = (byte[]) result.first;
                String contentType = (String) result.second;
                boolean cacheHit = (Boolean) result.third;
                String cacheHeader = CACHE_HEADER;
                // The cache header value is one of two strings, chosen by the cache-hit flag.
                String cacheValue = cacheHit ? StringDecoder.decode(Text.of(""), Text.of(""))
                        : StringDecoder.decode(Text.of(""), Text.of(""));
                Argument[] headers = new Argument[4];
                headers[0] = new Argument(cacheHeader, cacheValue);
                String stampHeader = STAMP_HEADER;
                // The stamp is a number read from ImageEncoder.stamp and sent as decimal text.
                String stamp = String.valueOf(((Number) ImageEncoder.stamp.getValue()).longValue());
                headers[1] = new Argument(stampHeader, stamp);
                String secure = String.valueOf(SecureWindowService.INSTANCE.isSecureNow());
                headers[2] = new Argument(secureHeader, secure);
                String screenOff = String.valueOf(ScreenStateService.INSTANCE.isScreenOffNow());
                headers[3] = new Argument(screenOffHeader, screenOff);
                // The four name/value pairs become the header map.
                Map map = PairMaps.mapOf(headers);
                ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
                StreamBody body = new StreamBody(stream, contentType);
                return new Response(200, map, body);
            } catch (Throwable th) {
                failure = th;
            }
        }
        Argument[] headers = new Argument[2];
        // The error path uses probe methods for secure and screen-off state, not the isNow methods
        // of the success path.
        String secure = String.valueOf(SecureWindowService.INSTANCE.probeSecureNow());
        headers[0] = new Argument(secureHeader, secure);
        String screenOff = String.valueOf(ScreenStateService.INSTANCE.probeScreenOffNow());
        headers[1] = new Argument(screenOffHeader, screenOff);
        Map map = PairMaps.mapOf(headers);
        String path = request.path;
        String message = failure.getMessage();
        // A failure without a message gets a fixed fallback text.
        String text = message == null ? StringDecoder.decode(Text.of(""), Text.of(""))
                : message;
        // The error body carries the request path and status 500. Its last two arguments are null.
        ErrorBody body = new ErrorBody(path, 500, text, null, null);
        return new Response(500, map, body);
    }

    @Override
    public Object respond(ProviderConfig receiptConfig, kotlin.coroutines.Continuation completion) throws JSONException {
        return buildResponse(this, receiptConfig, completion);
    }

    /**
     * Reads receipt parameters, picks a compress format and content type, and suspends in
     * ImageEncoder.encode. It returns an ImageResult or the suspension marker.
     */
    public final Object loadImage(ProviderConfig receiptConfig, kotlin.coroutines.Continuation completion) {
        FileHandleContinuation cont;
        int label;
        int i;
        // The frame reuse rule is the same as in buildResponse: the sign bit of label marks a
        // resumed frame.
        if (completion instanceof FileHandleContinuation) {
            cont = (FileHandleContinuation) completion;
            i = cont.label;
            if ((i & 0x80000000) != 0) {
                cont.label = i - 0x80000000;
            } else {
                cont = new FileHandleContinuation(this, completion);
            }
        } else {
            cont = new FileHandleContinuation(this, completion);
        }
        Object obj = cont.data;
        Object coroutineSingletons =
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
        label = cont.label;
        String str;
        switch (label) {
            case 0:
                Errors.throwOnFailure(obj);
                // The last receipt value defaults to 80 and the two earlier integers to 0 when
                // absent. A missing string parameter gets a fixed fallback.
                int i2 = receiptConfig.getInt(0, StringDecoder.decode(Text.of(""), Text.of("")));
                int i3 = receiptConfig.getInt(0,
                        StringDecoder.decode(Text.of(""), Text.of("")));
                String string =
                        receiptConfig.getString(StringDecoder.decode(Text.of(""), Text.of("")));
                if (string == null) {
                    string = StringDecoder.decode(Text.of(""), Text.of(""));
                }
                FileReceipt receipt =
                        new FileReceipt(string, i2, i3, receiptConfig.getInt(80,
                                StringDecoder.decode(Text.of(""), Text.of(""))));
                // Maps the receipt format to a pair of an Android compress format and a content
                // type string.
                Argument ne = ImageFormats.formatFor(receipt.format);
                Bitmap.CompressFormat androidCompressFormat = (Bitmap.CompressFormat) ne.first;
                str = (String) ne.second;
                // The requested width defaults to 0 and is clamped to 0..2000. A request for 5000
                // becomes 2000, and a negative one becomes 0.
                int maxWidth = SocketUtils.coerceIn(receiptConfig.getInt(0,
                        StringDecoder.decode(Text.of(""), Text.of(""))), 0, 2000);
                // The cache key combines the format name with three receipt values but not the
                // width, so requests that differ only in width share a key.
                BitmapKey bitmapCacheKey = new BitmapKey(androidCompressFormat.name(),
                        receipt.bytes, receipt.height, receipt.quality);
                ImageEncoder imageEncoder = ImageEncoder.INSTANCE;
                AccessibilityListener listener =
                        new AccessibilityListener(receipt, 16);
                // The content type is saved in the frame because it is needed after encode
                // resumes.
                cont.contentType = str;
                cont.label = 1;
                obj = imageEncoder.encode(bitmapCacheKey, maxWidth, listener, cont);
                if (obj == coroutineSingletons) {
                    return coroutineSingletons;
                }
                break;
            case 1:
                // Resumed after encode: the content type is restored, and a failed encode result
                // is rethrown.
                str = cont.contentType;
                Errors.throwOnFailure(obj);
                break;
            default:
                throw new IllegalStateException(
                        StringDecoder.decode(Text.of(""), Text.of("")));
        }
        // encode yields a pair of bytes and a cache-hit flag, which is repackaged with the content
        // type.
        Argument pair = (Argument) obj;
        return new ImageResult((byte[]) pair.first, str, ((Boolean) pair.second).booleanValue());
    }

}
