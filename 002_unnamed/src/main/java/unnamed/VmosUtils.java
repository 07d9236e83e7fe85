package unnamed;

import android.content.Context;

import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.Objects;
import kotlin.UninitializedPropertyAccessException;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class VmosUtils {
    private VmosUtils() {
    }

    public static boolean objectsEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    /**
     * After a TLS pairing, reads the target's ephemeral port range (where its wireless debugging
     * port is picked from) over the paired connection and caches it with the paired identity in the
     * "wireless_adb" preferences under "port-range:address:port". Best effort: a failed read or an
     * unexpected reply caches nothing.
     */
    public static void cacheEphemeralPortRange(Context context, AdbConnection connection, String address, int port, String identity) {
        try {
            String[] parts = connection.shell("cat /proc/sys/net/ipv4/ip_local_port_range").trim().split("\\s+");
            int low = Integer.parseInt(parts[0]);
            int high = Integer.parseInt(parts[parts.length - 1]);
            String value = new JSONObject().put("identity", identity).put("low", low).put("high", high).toString();
            context.getSharedPreferences("wireless_adb", 0).edit().putString("port-range:" + address + ":" + port, value).apply();
        } catch (Exception e) {
            // Nothing is cached.
        }
    }

    public static RuntimeException throwUninitialized(String propertyName) {
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }
}
