package unnamed;

/**
 * A wireless ADB pairing record as stored under "host:port" in the "wireless_adb" preferences: the
 * device's adb guid (null when none was stored) and its identity, the SHA-256 hex of its serial and
 * android_id.
 */
public final class StoredPairing {
    public final String guid;
    public final String identity;

    public StoredPairing(String guid, String identity) {
        this.guid = guid;
        this.identity = identity;
    }
}
