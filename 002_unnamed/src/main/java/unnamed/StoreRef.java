package unnamed;

/** The saved Apple Wi-Fi pairing as the Dart side sees it (savedAppleWifiPairing, importAppleWifiPairing): its id and device name. */
public final class StoreRef {
    public final String id;
    public final String name;

    public StoreRef(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
