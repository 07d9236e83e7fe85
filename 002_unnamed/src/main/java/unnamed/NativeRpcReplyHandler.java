/*
 * Wraps another ScreencastHandler to record how a native RPC call ended. It decodes optional error
 * details from the reply buffer into a property map. Then it logs a completion event with method,
 * request, duration and outcome, reports a failure code if one is present, and queues a
 * diagnostics event for recognised methods. Only after that does it hand the buffer to the next
 * handler. Any parse exception falls back to an empty map, so an unreadable reply is logged as
 * "returned".
 */
package unnamed;

import android.os.SystemClock;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public final class NativeRpcReplyHandler implements ScreencastHandler {
    public final String method;
    public final String request;
    public final long startTime;
    public final String requestId;
    public final ScreencastHandler next;

    public NativeRpcReplyHandler(String str, String str2, long j, String str3, ScreencastHandler screencastHandler) {
        super();
        this.method = str;
        this.request = str2;
        this.startTime = j;
        this.requestId = str3;
        this.next = screencastHandler;
    }

    @Override
    public final void accept(ByteBuffer byteBuffer) {
        // The empty map is the default result: every early break leaves it in place, which means
        // no code and outcome "returned".
        Map map = EmptyMapHolder.INSTANCE;
        Object result = map;
        parse:
        {
            Object outcome;
            try {
                if (byteBuffer == null) {
                    // A null buffer means no reply arrived, and it is logged as a failure with
                    // this code.
                    map = Collections.singletonMap("code", "NATIVE_RPC_NO_REPLY");
                    break parse;
                }
                // Working on a duplicate keeps the caller's position and limit intact for the next
                // handler. flip makes the written bytes from 0 to position readable, and native
                // order governs the multi-byte reads below.
                ByteBuffer reply = byteBuffer.duplicate().order(ByteOrder.nativeOrder());
                ((Buffer) reply).flip();
                // Only replies tagged 12 with error kind 3 carry error details.
                if ((reply.get() & 0xff) != 12) {
                    break parse;
                }
                // Length-prefixed integer: a byte of 254 means an unsigned 2-byte value follows,
                // 255 means a 4-byte int follows, and otherwise the byte is the value itself. The
                // bytes 12, 3 therefore give errorKind 3.
                int errorKind = reply.get() & 0xff;
                if (errorKind == 254) {
                    errorKind = reply.getShort() & 0xffff;
                } else if (errorKind == 255) {
                    errorKind = reply.getInt();
                }
                if (errorKind != 3) {
                    break parse;
                }
                // Strings are read with length caps. The first, capped at 100, is required, and
                // its absence abandons the parse. The second, capped at 200, is optional. A third,
                // capped at 16384, is read only if bytes remain.
                String readBoundedString = BufferReader.readBoundedString(reply, 100);
                if (readBoundedString == null) {
                    break parse;
                }
                String readBoundedString2 = BufferReader.readBoundedString(reply, 200);
                String rawLocations;
                String locations;
                if (reply.hasRemaining() && (rawLocations = BufferReader.readBoundedString(reply, 16384)) != null) {
                    locations = Hashing.formatLocations(rawLocations);
                } else {
                    locations = null;
                }
                String code = Hashing.sanitizeCode(readBoundedString);
                // An UNKNOWN code falls back to an upper-case token at the end of the message. For
                // example, "timeout: DEVICE_BUSY" yields DEVICE_BUSY, and a match must be 2 to 80
                // characters starting with a letter. If nothing matches, the code becomes
                // NATIVE_RPC_FAILED.
                if (code.equals("UNKNOWN")) {
                    if (readBoundedString2 != null) {
                        Pattern pattern = Pattern.compile("(?:^|: )([A-Z][A-Z0-9_]{1,79})$");
                        Matcher matcher = pattern.matcher(readBoundedString2);
                        MatcherResult match = BridgeHelpers.findMatchAt(matcher, 0, readBoundedString2);
                        code = match != null ? (String) ((GroupOrListView) match.getGroups()).get(1) : null;
                    } else {
                        code = null;
                    }
                    if (code == null) {
                        code = "NATIVE_RPC_FAILED";
                    }
                }
                KeyValue[] pairArr = new KeyValue[2];
                pairArr[0] = new KeyValue("code", code);
                pairArr[1] = new KeyValue("kind", Hashing.redactAddress(readBoundedString));
                Map mapOf = MapUtils.mapOf(pairArr);
                if (locations != null) {
                    map = Collections.singletonMap("locations", locations);
                }
                // Key order is code, then kind, then locations when present.
                AbstractMap map1 = new LinkedHashMap<>(mapOf);
                map1.putAll(map);
                outcome = Results.constructor_impl(map1);
            } catch (Throwable th) {
                // Truncated replies typically end here through a buffer underflow, and the failure
                // leaves result as the empty map.
                outcome = ResultSupport.createFailure(th);
            }
            if (!Results.isFailure_impl(outcome)) {
                result = outcome;
            }
            map = (Map) result;
        }
        // Only the presence of a code decides the outcome, so a parsed error always counts as
        // "failed".
        String str = (String) map.get("code");
        KeyValue[] pairArr2 = new KeyValue[4];
        pairArr2[0] = new KeyValue("method", this.method);
        pairArr2[1] = new KeyValue("request", this.request);
        // Duration uses elapsedRealtime, so startTime must come from the same clock.
        pairArr2[2] = new KeyValue("duration_ms", String.valueOf(SystemClock.elapsedRealtime() - this.startTime));
        pairArr2[3] = new KeyValue("outcome", str == null ? "returned" : "failed");
        AbstractMap mergedProps = new LinkedHashMap<>(MapUtils.mapOf(pairArr2));
        // Parsed error fields are appended after the four base fields.
        mergedProps.putAll(map);
        Analytics.track("rpc_completed", this.requestId, mergedProps);
        if (str != null) {
            Analytics.trackError(str, this.requestId, mergedProps);
        }
        String str2;
        // Maps each method to its diagnostics event name. Some methods share a name, such as both
        // pair variants and both scan starts. Unlisted methods queue no event.
        switch (this.method) {
            case "connect":
                str2 = "connect_start";
                break;
            case "disconnect":
                str2 = "disconnect";
                break;
            case "probe":
                str2 = "device_probe";
                break;
            case "pair":
                str2 = "device_pair";
                break;
            case "executeTool":
                str2 = "device_tool";
                break;
            case "runScript":
                str2 = "script_run";
                break;
            case "sendFile":
                str2 = "file_send";
                break;
            case "receiveFile":
                str2 = "file_receive";
                break;
            case "appOperation":
                str2 = "app_operation";
                break;
            case "pairWithQr":
                str2 = "device_pair";
                break;
            case "startScan":
                str2 = "scan_start";
                break;
            case "startWirelessScan":
                str2 = "scan_start";
                break;
            case "startGroup":
                str2 = "group_start";
                break;
            case "stopGroup":
                str2 = "group_stop";
                break;
            default:
                str2 = null;
        }
        if (str2 != null) {
            DiagnosticsReporter resolver = Analytics.reporter;
            if (resolver != null) {
                resolver.enqueueEvent(str2, this.requestId, mergedProps, true);
            }
        }
        // The original buffer is forwarded unchanged, since all reads used the duplicate.
        this.next.accept(byteBuffer);
    }
}
