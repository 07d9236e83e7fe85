package unnamed;

/**
 * A TLS pairing record as stored in the "wireless_adb" preferences under "host:port": the guid
 * (null when stored empty) and the paired device identity.
 */
public final class StoredPairing {
    public final String guid;
    public final String identity;

    public StoredPairing(String guid, String identity) {
        this.guid = guid;
        this.identity = identity;
    }
}
