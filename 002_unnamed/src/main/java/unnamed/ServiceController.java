package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Map;

/**
 * The Apple HID controller's remembered peers: preference keys of the form prefix + sha256 hex of
 * the device model, each holding the Bluetooth address last connected for that model.
 */
public final class ServiceController {
    public PrefsHandler callback;
    public CoroutineStateMachine listener;
    public CancellableTask state;
    public String prefix;

    public static String sha256Hex(byte[] bytes) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public String get(String key) {
        return (String) callback.invoke(key);
    }

    public void put(String key, String value) {
        listener.invoke(key, value);
    }

    /** Forgets every remembered model that points at this address. */
    public void removeKeysWithValue(String value) {
        Map<String, ?> all = (Map<String, ?>) state.invoke();
        for (String key : new ArrayList<>(all.keySet())) {
            if (key.startsWith(prefix) && value.equals(all.get(key))) {
                listener.invoke(key, null);
            }
        }
    }
}
