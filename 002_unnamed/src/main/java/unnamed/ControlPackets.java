package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.view.accessibility.AccessibilityNodeInfo;

import com.galtator.cast.mobile.nativecast.CastConnectionService;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import kotlin.Result;
import kotlin.Unit;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Static helpers for finding native libraries in the installed APKs, building fixed-size control
 * packets, reading and writing the preferences proto, and caching device names under a
 * 64-character hex key, plus an instance JSON codec for method calls and envelopes. Instances
 * differ only in code.
 */
public class ControlPackets implements ChannelSpec, WebViewProviderBoundary, MessageCodec, ChannelHandler2 {
    public static final ControlPackets CODEC_0 = new ControlPackets(0);
    public static final ControlPackets CODEC_1 = new ControlPackets(1);
    public static final ControlPackets CODEC_2 = new ControlPackets(2);
    public static final ControlPackets CODEC_3 = new ControlPackets(3);
    public static final ControlPackets CODEC_4 = new ControlPackets(4);
    /**
     * Set once in the constructor; the shared instances below differ only in this value.
     */
    public final int code;
    public static final ControlPackets CODEC_6 = new ControlPackets(6);
    public static final ControlPackets CODEC_7 = new ControlPackets(7);
    public static final ControlPackets CODEC_8 = new ControlPackets(8);
    public static final ControlPackets CODEC_11 = new ControlPackets(11);
    public static final ControlPackets CODEC_12 = new ControlPackets(12);
    public static final ControlPackets CODEC_13 = new ControlPackets(13);
    /**
     * Shared zero-length array, so returning it hands out no mutable contents.
     */
    public static final String[] EMPTY_STRINGS = new String[0];
    /**
     * saveDeviceName spells this file name as a literal, so a rename must change both places.
     */
    private static final String DEVICE_PREFS = "device_names_v1";
    private static final String KEY_NAME = "name";
    private static final String KEY_UPDATED = "updated";

    public ControlPackets(int i) {
        this.code = i;
    }

    /**
     * Null is ignored and an IOException from close is swallowed, so this never throws it.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * The base APK always comes first, then the splits in their declared order, so the result is
     * never empty. Example: two splits give three paths.
     */
    public static String[] getApkPaths(Context context) {
        ApplicationInfo application = context.getApplicationInfo();
        String[] strArr = application.splitSourceDirs;
        if (strArr == null || strArr.length == 0) {
            return new String[]{application.sourceDir};
        }
        String[] strArr2 = new String[strArr.length + 1];
        strArr2[0] = application.sourceDir;
        System.arraycopy(strArr, 0, strArr2, 1, strArr.length);
        return strArr2;
    }

    /**
     * Searches APKs in getApkPaths order and, within each, ABI names in array order, so earlier
     * entries win. On success the pair holds the still-open ZipFile in first and the entry in
     * second, and the caller must close the file. Null means no APK held the library.
     */
    public static HttpStatusCodeContent findNativeLibrary(Context context, String[] strArr, String str, NetworkScanner scanner) {
        for (String apkPath : getApkPaths(context)) {
            ZipFile zipFile = null;
            int i = 0;
            // up to five attempts to open the APK
            while (true) {
                // An APK that fails to open five times is skipped rather than failing the whole
                // search.
                if (i < 5) {
                    try {
                        // Mode 1 is ZipFile.OPEN_READ.
                        zipFile = new ZipFile(new File(apkPath), 1);
                        break;
                    } catch (IOException e) {
                        i++;
                    }
                } else {
                    break;
                }
            }
            if (zipFile != null) {
                for (int i2 = 0; i2 < 5; i2++) {
                    for (String str3 : strArr) {
                        scanner.logFormatted("Looking for %s in APK %s...", new Object[]{"lib" + File.separatorChar + str3 + File.separatorChar + str, apkPath});
                        ZipEntry entry = zipFile.getEntry("lib" + File.separatorChar + str3 + File.separatorChar + str);
                        if (entry != null) {
                            HttpStatusCodeContent found = new HttpStatusCodeContent(false, 0);
                            found.first = zipFile;
                            found.second = entry;
                            return found;
                        }
                    }
                }
                // Only reached when this APK lacked the library; a file holding a match stays open
                // for the caller.
                try {
                    zipFile.close();
                } catch (IOException e2) {
                }
            }
        }
        return null;
    }

    /**
     * Returns the names of the lib/ subdirectories that hold str directly. Example: entry
     * "lib/arm64-v8a/libx.so" with str "libx.so" yields "arm64-v8a". An ABI found in several APKs
     * appears once, order is unspecified, and APKs that fail to open are skipped.
     */
    public static String[] listAbiDirs(Context context, String str) {
        Pattern pattern = Pattern.compile("lib" + File.separatorChar + "([^\\" + File.separatorChar + "]*)" + File.separatorChar + str);
        HashSet hashSet = new HashSet();
        Enumeration<? extends ZipEntry> entries;
        for (String apkPath : getApkPaths(context)) {
            try {
                ZipFile zipFile = new ZipFile(new File(apkPath), 1);
                entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    Matcher matcher = pattern.matcher(entries.nextElement().getName());
                    if (matcher.matches()) {
                        hashSet.add(matcher.group(1));
                    }
                }
                closeQuietly(zipFile);
            } catch (IOException e) {
            }
        }
        return (String[]) hashSet.toArray(new String[hashSet.size()]);
    }

    // key packet: type 0, action (0 or 1), key code
    public static byte[] encodeHeader(int i, int i2) {
        if (i < 0 || i >= 2 || !CollectionsUtilKt.asListOf(new Integer[]{3, 4, 24, 25, 26, 187, 224}).contains(i2)) {
            ErrorLog.requirementFailed("Failed requirement.");
            return null;
        }
        return ByteBuffer.allocate(14).put((byte) 0).put((byte) i).putInt(i2).putInt(0).putInt(0).array();
    }

    /**
     * Only a key of exactly 64 lowercase hex characters is looked up. The stored name is sanitized
     * again on read; a missing entry, unparsable JSON or a rejected name all give null.
     */
    public static String getDeviceName(Context context, String str) {
        try {
            if (Pattern.compile("[a-f0-9]{64}").matcher(str).matches()) {
                String string = context.getSharedPreferences(DEVICE_PREFS, 0).getString(str, null);
                if (string == null) {
                    return null;
                }
                return sanitizeDeviceName(new JSONObject(string).optString(KEY_NAME));
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Builds a MutablePreferences from the proto map, one typed key per entry. A value with no
     * case set, or an unknown case, throws. Any throwable, checked ones included, leaves through
     * rethrow unchanged.
     */
    public static MutablePreferences readPreferences(FileInputStream fileInputStream) {
        try {
            PreferenceMap parsed;
            try {
                // makes the checked parse exception catchable here
                if (false) {
                    throw (ParseException) null;
                }
                parsed = PreferenceMap.parseFrom(fileInputStream);
            } catch (ParseException errorHandler) {
                throw new CorruptionException("Unable to parse preferences proto.", errorHandler);
            }
            Extension[] extensionArr = new Extension[0];
            MutablePreferences mutable = new MutablePreferences(false);
            Extension[] extensions = Arrays.copyOf(extensionArr, 0);
            mutable.assertMutable();
            if (extensions.length <= 0) {
                Map preferenceValue = parsed.getPreferences();
                preferenceValue.getClass();
                for (Map.Entry entry : (Set<Map.Entry>) preferenceValue.entrySet()) {
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    key.getClass();
                    PreferenceValue value2 = (PreferenceValue) value;
                    value2.getClass();
                    int c = value2.getValueCase();
                    // Case 0 maps to -1 so an unset value is reported apart from an unknown one.
                    switch (c == 0 ? -1 : PreviewStateOrdinalMap.ordinalMap[ErrorReporter.ordinalOf(c)]) {
                        case -1:
                            throw new CorruptionException("Value case is null.", null);
                        case 1:
                            PreferenceKey key2 = new PreferenceKey(key);
                            Boolean bool = value2.getBoolean();
                            mutable.put(key2, bool);
                            break;
                        case 2:
                            PreferenceKey key3 = new PreferenceKey(key);
                            Float aFloat = value2.getFloat();
                            mutable.put(key3, aFloat);
                            break;
                        case 3:
                            PreferenceKey key4 = new PreferenceKey(key);
                            Double w = value2.getDouble();
                            mutable.put(key4, w);
                            break;
                        case 4:
                            PreferenceKey key5 = new PreferenceKey(key);
                            Integer i = value2.getInteger();
                            mutable.put(key5, i);
                            break;
                        case 5:
                            PreferenceKey key6 = new PreferenceKey(key);
                            Long aLong = value2.getLong();
                            mutable.put(key6, aLong);
                            break;
                        case 6:
                            PreferenceKey key7 = new PreferenceKey(key);
                            String string = value2.getString();
                            mutable.put(key7, string);
                            break;
                        case 7:
                            PreferenceKey key8 = new PreferenceKey(key);
                            StringListProto stringListProto = value2.getStringSet().getStrings();
                            stringListProto.getClass();
                            Set strings = CollectionUtils2.toSet(stringListProto);
                            mutable.put(key8, strings);
                            break;
                        case 8:
                            PreferenceKey key9 = new PreferenceKey(key);
                            ByteString byteString = value2.getBytes();
                            int size = byteString.size();
                            byte[] bArr;
                            // A zero-length value reuses the shared empty array instead of
                            // allocating.
                            if (size == 0) {
                                bArr = ByteArrays.EMPTY;
                            } else {
                                bArr = new byte[size];
                                byteString.copyTo(size, bArr);
                            }
                            mutable.put(key9, bArr);
                            break;
                        case 9:
                            throw new CorruptionException("Value not set.", null);
                        default:
                            throw new BridgeException();
                    }
                }
                // Copying into a LinkedHashMap keeps the iteration order of the built map.
                Map map = mutable.asMap();
                LinkedHashMap copy = new LinkedHashMap<>(map);
                return new MutablePreferences(copy, true);
            }
            Extension extension = extensions[0];
            throw null;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // touch packet: type 2, action, pointer id, position scaled to the screen, screen size, pressure
    public static byte[] encodeTouch(int action, double x, double y, int width, int height, long pointerId) {
        // Only actions 0 to 3 are accepted. Every rejection is reported through ErrorLog and
        // returns null. NaN fails the Math.abs comparison, so it is rejected along with the
        // infinities.
        if (CollectionsUtilKt.asListOf(new Integer[]{0, 1, 2, 3}).contains(action)) {
            // finite and normalized to [0, 1]
            if (Math.abs(x) <= Double.MAX_VALUE && Math.abs(y) <= Double.MAX_VALUE && 0.0 <= x && x <= 1.0 && 0.0 <= y
                    && y <= 1.0) {
                // Width and height must each be 1 to 16384, which fits the 2-byte fields.
                if (1 <= width && width < 16385 && 1 <= height && height < 16385) {
                    // Big-endian, 32 bytes: type, action, 8-byte pointer id, 4-byte x, 4-byte y,
                    // 2-byte width, 2-byte height, 2-byte pressure, then two zero ints.
                    // Coordinates scale by width - 1 and height - 1 so the far edge stays on
                    // screen: x = 1.0 on a 1080-wide screen gives 1079, and x = 0.5 gives 539.
                    // Actions 1 and 3 send pressure 0; the others send 32767.
                    return ByteBuffer.allocate(32).put((byte) 2).put((byte) action).putLong(pointerId)
                            .putInt((int) ((width - 1) * x)).putInt((int) ((height - 1) * y)).putShort((short) width)
                            .putShort((short) height).putShort(action != 1 && action != 3 ? (short) 32767 : (short) 0)
                            .putInt(0).putInt(0).array();
                }
                ErrorLog.requirementFailed("Failed requirement.");
                return null;
            }
            ErrorLog.requirementFailed("Failed requirement.");
            return null;
        }
        ErrorLog.requirementFailed("Failed requirement.");
        return null;
    }

    /**
     * Writes each entry by its runtime type: Boolean, Float, Double, Integer, Long, String, Set
     * (as a string set) or byte[]. Any other type is reported through ErrorLog and returns null
     * before anything reaches output.
     */
    public static Unit writePreferences(Object preferences, OutputTarget output) throws IOException {
        Map map = ((MutablePreferences) preferences).asMap();
        MessageBuilder mapBuilder = PreferenceMap.newBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            PreferenceKey key = (PreferenceKey) entry.getKey();
            Object value = entry.getValue();
            String name = key.name;
            PreferenceValue preferenceValue;
            if (value instanceof Boolean) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                boolean booleanValue = (Boolean) value;
                valueBuilder.copyOnWrite();
                PreferenceValue.setBoolean((PreferenceValue) valueBuilder.instance, booleanValue);
                preferenceValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof Float) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                float floatValue = ((Number) value).floatValue();
                valueBuilder.copyOnWrite();
                PreferenceValue.setFloat((PreferenceValue) valueBuilder.instance, floatValue);
                preferenceValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof Double) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                double doubleValue = ((Number) value).doubleValue();
                valueBuilder.copyOnWrite();
                PreferenceValue.setDouble((PreferenceValue) valueBuilder.instance, doubleValue);
                preferenceValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof Integer) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                int intValue = ((Number) value).intValue();
                valueBuilder.copyOnWrite();
                PreferenceValue.setInteger((PreferenceValue) valueBuilder.instance, intValue);
                preferenceValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof Long) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                long longValue = ((Number) value).longValue();
                valueBuilder.copyOnWrite();
                PreferenceValue.setLong((PreferenceValue) valueBuilder.instance, longValue);
                preferenceValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof String) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                String s = (String) value;
                valueBuilder.copyOnWrite();
                PreferenceValue.setString((PreferenceValue) valueBuilder.instance, s);
                preferenceValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof Set) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                MessageBuilder setBuilder = StringSet.newBuilder();
                Set set = (Set) value;
                setBuilder.copyOnWrite();
                StringSet.addAllStrings((StringSet) setBuilder.instance, set);
                valueBuilder.copyOnWrite();
                PreferenceValue.setStringSet((PreferenceValue) valueBuilder.instance, (StringSet) setBuilder.build());
                preferenceValue = (PreferenceValue) valueBuilder.build();
            } else {
                if (!(value instanceof byte[])) {
                    ErrorLog.stateFailed("PreferencesSerializer does not support type: ".concat(value.getClass().getName()));
                    return null;
                }
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                byte[] bs = (byte[]) value;
                ByteString bytes = ByteString.copyFrom(0, bs.length, bs);
                valueBuilder.copyOnWrite();
                PreferenceValue.setBytes((PreferenceValue) valueBuilder.instance, bytes);
                preferenceValue = (PreferenceValue) valueBuilder.build();
            }
            mapBuilder.copyOnWrite();
            PreferenceMap.mutablePreferencesMap((PreferenceMap) mapBuilder.instance).put(name, preferenceValue);
        }
        SerializableMessage message = (PreferenceMap) mapBuilder.build();
        int size = message.serializedSize(null);
        Logger logger = CodedOutput.LOGGER;
        // The buffer is the message size capped at 4096. A 300-byte message gets 300 and a
        // 10000-byte one gets 4096.
        int bufferSize = size > 4096 ? 4096 : size;
        CodedOutput codedOutput = new CodedOutput(output, bufferSize);
        message.writeTo(codedOutput);
        // Bytes still held in the buffer are flushed so the end of the message reaches output.
        if (codedOutput.position > 0) {
            codedOutput.flush();
        }
        return Unit.INSTANCE;
    }

    public void onNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo, ApplicationCall applicationCall) {
    }

    /**
     * Preference order: sanitized display name, then brand plus model, then model alone. Returns
     * null when neither the name nor the model survives sanitizing. The brand is not prefixed when
     * the model already starts with it. A combined name that fails sanitizing, for example by
     * exceeding 160 characters, falls back to the model. Example: brand "Foo" and model "Bar 5"
     * give "Foo Bar 5", while model "Foo Bar 5" stays as it is.
     */
    public static String resolveDeviceName(DeviceIdentity deviceIdentity) {
        String str = deviceIdentity.displayName;
        String sanitizeDeviceName = sanitizeDeviceName(str);
        if (sanitizeDeviceName != null) {
            return sanitizeDeviceName;
        }
        String sanitizeDeviceName2 = sanitizeDeviceName(deviceIdentity.model);
        String sanitizeDeviceName3;
        if (sanitizeDeviceName2 != null) {
            String brand = sanitizeDeviceName(deviceIdentity.brand);
            if (brand != null && !StringExtensionsKt.startsWithIgnoreOptionalCase(sanitizeDeviceName2, true, brand)) {
                String sanitizeDeviceName4 = sanitizeDeviceName(brand + " " + sanitizeDeviceName2);
                if (sanitizeDeviceName4 != null) {
                    return sanitizeDeviceName4;
                }
            }
            sanitizeDeviceName3 = sanitizeDeviceName2;
        } else {
            sanitizeDeviceName3 = null;
        }
        return sanitizeDeviceName3;
    }

    /**
     * Returns the trimmed text. Gives null when the input is null, is empty after trimming, is
     * longer than 160 characters, holds any ISO control character, equals "null" or "unknown" in
     * any case, or starts with "adb-".
     */
    public static String sanitizeDeviceName(String str) {
        if (str != null) {
            String trimmed = StringUtils3.trim(str).toString();
            if (trimmed != null && trimmed.length() > 0 && trimmed.length() <= 160) {
                for (int i = 0; i < trimmed.length(); i++) {
                    if (Character.isISOControl(trimmed.charAt(i))) {
                        return null;
                    }
                }
                Set placeholders = ListUtils.setOf(new String[]{"null", "unknown"});
                String toLowerCase = trimmed.toLowerCase(Locale.ROOT);
                toLowerCase.getClass();
                return (placeholders.contains(toLowerCase) || StringExtensionsKt.startsWithIgnoreOptionalCase(trimmed, true, "adb-")) ? null : trimmed;
            }
        }
        return null;
    }

    /**
     * A success envelope is a one-element JSON array holding the value, encoded as a string.
     */
    @Override
    public ByteBuffer encodeSuccessEnvelope(Object obj) {
        JSONArray jSONArray = new JSONArray();
        jSONArray.put(ListUtils.wrap(obj));
        if (jSONArray == null) {
            return null;
        }
        Object wrapped = ListUtils.wrap(jSONArray);
        if (wrapped instanceof String) {
            String quote = JSONObject.quote((String) wrapped);
            return Utf8StringCodec.encodeString(quote);
        } else {
            String obj2 = wrapped.toString();
            return Utf8StringCodec.encodeString(obj2);
        }
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage) {
        JSONArray jSONArray = new JSONArray();
        jSONArray.put("error").put(ListUtils.wrap(errorCode)).put(JSONObject.NULL).put(ListUtils.wrap(errorMessage));
        if (jSONArray == null) {
            return null;
        }
        Object wrapped = ListUtils.wrap(jSONArray);
        if (wrapped instanceof String) {
            String quote = JSONObject.quote((String) wrapped);
            return Utf8StringCodec.encodeString(quote);
        } else {
            String obj = wrapped.toString();
            return Utf8StringCodec.encodeString(obj);
        }
    }

    @Override
    public ByteBuffer encodeEvent(String str, String str2, Object obj) {
        JSONArray jSONArray = new JSONArray();
        jSONArray.put(str).put(ListUtils.wrap(str2)).put(ListUtils.wrap(obj));
        if (jSONArray == null) {
            return null;
        }
        Object wrapped = ListUtils.wrap(jSONArray);
        if (wrapped instanceof String) {
            String quote = JSONObject.quote((String) wrapped);
            return Utf8StringCodec.encodeString(quote);
        } else {
            String obj2 = wrapped.toString();
            return Utf8StringCodec.encodeString(obj2);
        }
    }

    @Override
    public ByteBuffer encodeMethodCall(HttpStatusCodeContent call) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("method", (String) call.first);
            jSONObject.put("args", ListUtils.wrap(call.second));
            Object wrapped = ListUtils.wrap(jSONObject);
            if (wrapped instanceof String) {
                String quote = JSONObject.quote((String) wrapped);
                return Utf8StringCodec.encodeString(quote);
            } else {
                String obj = wrapped.toString();
                return Utf8StringCodec.encodeString(obj);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public HttpStatusCodeContent decodeMethodCall(ByteBuffer byteBuffer) {
        Object json;
        if (byteBuffer == null) {
            json = null;
        } else {
            try {
                String decodeString = Utf8StringCodec.decodeString(byteBuffer);
                JSONTokener jSONTokener = new JSONTokener(decodeString);
                json = jSONTokener.nextValue();
                if (jSONTokener.more()) {
                    throw new IllegalArgumentException("Invalid JSON");
                }
            } catch (JSONException e) {
                throw new IllegalArgumentException("Invalid JSON", e);
            }
        }
        try {
            if (json instanceof JSONObject) {
                JSONObject jSONObject = (JSONObject) json;
                Object obj = jSONObject.get("method");
                Object opt = jSONObject.opt("args");
                if (opt == JSONObject.NULL) {
                    opt = null;
                }
                if (obj instanceof String) {
                    return new HttpStatusCodeContent((String) obj, opt, 17, false);
                }
            }
            throw new IllegalArgumentException("Invalid method call: " + json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public Object decodeEnvelope(ByteBuffer byteBuffer) {
        Object jSON;
        try {
            String decodeString = Utf8StringCodec.decodeString(byteBuffer);
            JSONTokener jSONTokener = new JSONTokener(decodeString);
            jSON = jSONTokener.nextValue();
            if (jSONTokener.more()) {
                throw new IllegalArgumentException("Invalid JSON");
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }

        try {
            if (jSON instanceof JSONArray) {
                JSONArray jSONArray = (JSONArray) jSON;
                int length = jSONArray.length();
                Object errorDetails = null;
                if (length == 1) {
                    Object obj = jSONArray.opt(0);
                    if (obj == JSONObject.NULL) {
                        return null;
                    }
                    return obj;
                }
                if (jSONArray.length() == 3) {
                    Object errorCode = jSONArray.get(0);
                    Object errorMessage = jSONArray.opt(1);
                    Object nullValue = JSONObject.NULL;
                    if (errorMessage == nullValue) {
                        errorMessage = null;
                    }
                    Object details = jSONArray.opt(2);
                    if (details != nullValue) {
                        errorDetails = details;
                    }
                    if (errorCode instanceof String && (errorMessage == null || errorMessage instanceof String)) {
                        throw new EnvelopeException((String) errorCode, (String) errorMessage, errorDetails);
                    }
                }
            }
            throw new IllegalArgumentException("Invalid envelope: " + jSON);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        throw new UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily");
    }

    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        throw new UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily");
    }

    @Override
    public String[] supportedFeatures() {
        return EMPTY_STRINGS;
    }

    @Override
    public void handleUnimplemented(HttpStatusCodeContent call, Result2 result2) {
        result2.success(null);
    }

    /**
     * Caches the resolved name under a 64-character lowercase hex key, keeping at most 256
     * entries. Other keys, names that resolve to null, and any storage or JSON error leave the
     * store unchanged. Saves on one instance run one at a time.
     */
    public void saveDeviceName(Context context, String str, DeviceIdentity deviceIdentity) {
        Long fallback = 0L;
        synchronized (this) {
            Pattern compile = Pattern.compile("[a-f0-9]{64}");
            compile.getClass();
            if (compile.matcher(str).matches()) {
                String resolveDeviceName = ControlPackets.resolveDeviceName(deviceIdentity);
                if (resolveDeviceName == null) {
                    return;
                }
                try {
                    SharedPreferences.Editor referenceDeviceName = context.getSharedPreferences("device_names_v1", 0).edit();
                    SharedPreferences referenceName2 = context.getSharedPreferences("device_names_v1", 0);
                    // An existing key is overwritten in place and never triggers eviction, so the
                    // count stays at most 256.
                    if (referenceName2.contains(str) || referenceName2.getAll().size() < 256) {
                        referenceDeviceName.putString(str, new JSONObject().put(KEY_NAME, resolveDeviceName).put(KEY_UPDATED, System.currentTimeMillis()).toString()).apply();
                    } else {
                        // full: evict the entry with the oldest update time
                        Iterator it = referenceName2.getAll().entrySet().iterator();
                        Map.Entry oldestEntry;

                        if (!it.hasNext()) {
                            oldestEntry = null;
                        } else {
                            oldestEntry = (Map.Entry) it.next();
                            if (it.hasNext()) {
                                Object updated;
                                try {
                                    Object value2 = oldestEntry.getValue();
                                    value2.getClass();
                                    updated = Results.constructor_impl(new JSONObject((String) value2).optLong(KEY_UPDATED));
                                } catch (Throwable th) {
                                    updated = Results.constructor_impl(new Result.Failure(th));
                                }
                                // An entry whose value fails to parse counts as updated at 0, so
                                // it is evicted first.
                                long timestamp = ((Number) (Results.isFailure_impl(updated) ? fallback : updated)).longValue();
                                do {
                                    Map.Entry next = (Map.Entry) it.next();
                                    Object value;
                                    try {
                                        Object nextValue = next.getValue();
                                        nextValue.getClass();
                                        value = Results.constructor_impl(new JSONObject((String) nextValue).optLong(KEY_UPDATED));
                                    } catch (Throwable th) {
                                        value = Results.constructor_impl(new Result.Failure(th));
                                    }
                                    if (Results.isFailure_impl(value)) {
                                        value = fallback;
                                    }
                                    long longValue = ((Number) value).longValue();
                                    // The comparison is strict, so when times are equal the entry
                                    // seen first in iteration order is evicted.
                                    if (timestamp > longValue) {
                                        oldestEntry = next;
                                        timestamp = longValue;
                                    }
                                } while (it.hasNext());
                            }
                        }
                        Map.Entry entry = oldestEntry;
                        if (entry != null) {
                            referenceDeviceName.remove((String) entry.getKey());
                        }
                        referenceDeviceName.putString(str, new JSONObject().put(KEY_NAME, resolveDeviceName).put(KEY_UPDATED, System.currentTimeMillis()).toString()).apply();
                    }
                } catch (Throwable ignored) {
                }
                return;
            }
        }
    }

    /**
     * Registers job2 under a fresh owner id before starting the service, so the owner is already
     * in the registry when the id goes out in the "owner" extra. If the start throws, the
     * registration is released and the exception is rethrown.
     */
    public synchronized EmptyState startCastService(Context context, Job2 job2) {
        Server2 sessionRegistry = CastConnectionService.sessionRegistry;
        long ownerId;
        synchronized (sessionRegistry) {
            // Allocation and registration happen under the registry lock, so concurrent callers
            // never share an id.
            ownerId = sessionRegistry.lastOwnerId + 1L;
            sessionRegistry.lastOwnerId = ownerId;
            sessionRegistry.sessions.put(ownerId, job2);
        }
        try {
            context.startForegroundService(new Intent(context, CastConnectionService.class).putExtra("owner", ownerId));
        } catch (Exception th2) {
            CastConnectionService.sessionRegistry.release(ownerId);
            throw th2;
        }
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        return new EmptyState(atomicBoolean, context, ownerId);
    }

    /**
     * Throws its argument unchanged, checked exceptions included, without declaring them. It never
     * returns; the RuntimeException return type only lets callers write throw rethrow(th).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable errorHandler) throws T {
        throw (T) errorHandler;
    }

}
