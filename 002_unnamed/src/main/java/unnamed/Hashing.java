/*
 * Reduces string parameter maps to an allowlisted, value-checked form and converts them to JSON;
 * it also builds random ids and SHA-256 digests. sanitizeParams reads at most the first 40 entries
 * and drops keys outside allowedKeys. It routes each value by key category to formatLocations,
 * sanitizeCode, a device-key or boolean check, redactAddress or a numeric range check, and
 * rejected values become "unknown". toJson uses the same booleanKeys and numericKeys sets to emit
 * real booleans and numbers, and leaves other values as strings. The key sets are built once
 * during static initialization and are shared by both paths.
 */
package unnamed;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class Hashing {
    public static final Set allowedKeys;
    public static final Set booleanKeys;
    public static final SerializableRegex tokenPattern;
    /**
     * Keys whose values must parse as numbers within a fixed range; each of them is also in
     * allowedKeys and none is in booleanKeys.
     */
    public static final Set numericKeys = CollectionUtils.setOf(new String[]{"sequence", "geometry", "width", "height", "fps_limit", "fps", "latency_ms", "uncertainty_ms", "window_ms", "duration_ms", "count", "completed", "total", "bytes", "attempt", "pending", "dropped", "available_mb", "thermal", "api", "exit_reason", "exit_status", "pss_kb", "rss_kb", "elapsed_ms", "build", "arrival_ms", "input_wait_ms", "decode_ms", "local_wait_ms", "local_decode_ms", "valid_frames", "local_frames", "clock_age_ms", "max_gap_ms", "occurred_at_ms", "crash_build", "signal_dbm", "link_down_kbps", "link_up_kbps"});
    /**
     * Matches a dotted four-number IPv4-like group, or a name@domain shape, anywhere in a value; a
     * hit makes redactAddress return "unknown".
     */
    public static final SerializableRegex addressPattern = new SerializableRegex("(?:[0-9]{1,3}\\.){3}[0-9]{1,3}|[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+");
    public static final Set cancelReasons = CollectionUtils.setOf(new String[]{"NONE", "BACKGROUND_PAUSED", "TARGET_SLEEPING", "PROTECTED_CONTENT", "CANCELED", "CANCELLED", "REQUEST_CANCELLED", "REQUEST_CANCELED", "SCAN_CANCELED", "ENGINE_DETACHED", "ACTIVITY_DETACHED"});

    static {
        Set keys = CollectionUtils.setOf(new String[]{"action", "outcome", "code", "phase", "sequence", "geometry", "width", "height", "audio", "clipboard", "input", "text_supported", "quality", "fps_limit", "fps", "latency_ms", "uncertainty_ms", "window_ms", "duration_ms", "count", "completed", "total", "bytes", "source", "scope", "method", "direction", "page", "channel", "reason", "kind", "locations", "device_key", "session", "request", "automatic", "enabled", "retry", "attempt", "pending", "dropped", "fault", "mode", "stage", "success", "network", "validated", "metered", "low_memory", "available_mb", "thermal", "api", "exit_reason", "exit_status", "pss_kb", "rss_kb", "elapsed_ms", "build", "arrival_ms", "input_wait_ms", "decode_ms", "local_wait_ms", "local_decode_ms", "valid_frames", "local_frames", "clock_age_ms", "max_gap_ms", "codec", "occurred_at_ms", "audio_code", "crash_version", "crash_build", "signal_dbm", "link_down_kbps", "link_up_kbps"});
        allowedKeys = keys;
        // The required shape for free-text values: 1 to 100 characters drawn from letters, digits,
        // underscore, dot, colon and hyphen.
        tokenPattern = new SerializableRegex("[a-zA-Z0-9_.:-]{1,100}");
        booleanKeys = CollectionUtils.setOf(new String[]{"audio", "clipboard", "input", "text_supported", "automatic", "enabled", "retry", "success", "validated", "metered", "low_memory"});
    }

    public static String randomId() {
        String string = UUID.randomUUID().toString();
        return StringExtensionsKt.replaceFirstOccurrences(string, "-", "");
    }

    public static String sha256Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = text.getBytes(Charsets2.inputCharset);
            byte[] hash = digest.digest(bytes);
            // The text is encoded with Charsets2.inputCharset and hashed. Each of the 32 digest
            // bytes is rendered by the ConnectorArray transform and joined without separators, and
            // checked exceptions pass through sneakyThrow.
            return ByteUtils.joinToString(hash, "", new ConnectorArray(26), 30);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static Map sanitizeParams(Map map) {
        // Only the first 40 entries in the map's iteration order are considered, so any later keys
        // are dropped even when they are allowed.
        Iterable entries = Collections2.take(40, map.entrySet());
        ArrayList pairs = new ArrayList();
        for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            KeyValue pair = null;
            // Branch order matters: named keys are handled first, then boolean keys, then free
            // text for any key that isn't numeric, and only numeric keys reach the last branch.
            if (allowedKeys.contains(key)) {
                if (Equality.objectsEqual(key, "locations")) {
                    value = formatLocations(value);
                } else if (Equality.objectsEqual(key, "code") || Equality.objectsEqual(key, "fault") || Equality.objectsEqual(key, "audio_code")) {
                    value = sanitizeCode(value);
                } else if (Equality.objectsEqual(key, "device_key")) {
                    // A device key must be exactly 64 lowercase hex characters, so uppercase or
                    // shorter values become "unknown".
                    Pattern patternCompile = Pattern.compile("[a-f0-9]{64}");
                    value = patternCompile.matcher(value).matches() ? value : null;
                    if (value == null) {
                        value = "unknown";
                    }
                } else if (booleanKeys.contains(key)) {
                    // Boolean keys accept only the text true, false, null or unknown; for example,
                    // "yes" becomes "unknown".
                    value = CollectionUtils.setOf(new String[]{"true", "false", "null", "unknown"}).contains(value) ? value : null;
                    if (value == null) {
                        value = "unknown";
                    }
                } else if (!numericKeys.contains(key)) {
                    value = redactAddress(value);
                } else {
                    Number number = null;
                    // Values of 40 or more characters are not parsed and end up as "unknown".
                    if (value.length() < 40) {
                        try {
                            if (NumberParsing.isValidFloat(value)) {
                                number = Double.valueOf(Double.parseDouble(value));
                            }
                        } catch (NumberFormatException unused) {
                            // not a number
                        }
                    }
                    if (number != null) {
                        double doubleValue = number.doubleValue();
                        // Rejects NaN and infinities (the abs check fails for both) and anything
                        // outside -100000 to 1e16. For example, "-200000" becomes "unknown", while
                        // "42" keeps its original text rather than a reformatted number.
                        if (!(Math.abs(doubleValue) <= Double.MAX_VALUE) || !(-100000.0d <= doubleValue) || !(doubleValue <= 1.0E16d)) {
                            value = null;
                        }
                    } else {
                        value = null;
                    }
                    if (value == null) {
                        value = "unknown";
                    }
                }
                pair = new KeyValue(key, value);
            }
            if (pair != null) {
                pairs.add(pair);
            }
        }
        return AttributeMaps.toMap(pairs);
    }

    /**
     * Boolean keys become JSON booleans only for exactly "true" or "false", so "unknown" stays a
     * string. Numeric keys try a base-10 integer first and then a float, so "42" stays integral
     * and "1.5" becomes a double. Unparsable values and keys outside both sets are written as
     * strings.
     */
    public static JSONObject toJson(Map map) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            Object jsonValue = value;
            if (booleanKeys.contains(key) && CollectionUtils.setOf(new String[]{"true", "false"}).contains(jsonValue)) {
                jsonValue = Boolean.valueOf(Boolean.parseBoolean(value));
            } else if (numericKeys.contains(key)) {
                Number number = NumberParser.parseLongOrNull(value, 10);
                if (number == null) {
                    try {
                        if (NumberParsing.isValidFloat(value)) {
                            number = Double.valueOf(Double.parseDouble(value));
                        }
                    } catch (NumberFormatException unused) {
                        number = null;
                    }
                }
                if (number != null) {
                    jsonValue = number;
                }
            }
            json.put(key, jsonValue);
        }
        return json;
    }

    /**
     * Accepts an uppercase letter followed by up to 79 uppercase letters, digits or underscores,
     * so 80 characters at most. For example, "E_TIMEOUT" passes, while null, "timeout" and an
     * 81-character code all become "UNKNOWN".
     */
    public static String sanitizeCode(String code) {
        if (code != null) {
            if (!ErrorReporter.matchesRegex("[A-Z][A-Z0-9_]{0,79}", code)) {
                code = null;
            }
            if (code != null) {
                return code;
            }
        }
        return "UNKNOWN";
    }

    public static String formatLocations(String text) {
        try {
            String truncated = Strings.truncate(text, 65536);
            // Takes at most 80 items from the sequence built over the text (capped at 65536
            // characters), removes items whose ConnectorArray key repeats, and keeps at most 24.
            FilterableIterable lines = Sequences.take(Sequences.distinctBy(Sequences.take(new NameRules(2, truncated), 80), new ConnectorArray(25)), 24);
            StringBuilder sb = new StringBuilder();
            ((Appendable) sb).append((CharSequence) "");
            Iterator it = lines.iterator();
            int count = 0;
            // Items are separated by newlines, with none before the first item; the joined result
            // is then capped at 3000 characters.
            while (it.hasNext()) {
                Object next = it.next();
                count++;
                if (count > 1) {
                    ((Appendable) sb).append((CharSequence) "\n");
                }
                Closer.appendWithTransform(sb, next, null);
            }
            ((Appendable) sb).append((CharSequence) "");
            return Strings.truncate(sb.toString(), 3000);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static String redactAddress(String text) {
        String result = tokenPattern.matches(text) && !addressPattern.pattern.matcher(text).find() ? text : null;
        return result == null ? "unknown" : result;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
