package unnamed;

/**
 * A paired wireless-debugging device as stored in the "wireless_adb" preferences.
 */
public final class DeviceInfo {
    public final String host;
    public final long port;
    public final String identity;

    public DeviceInfo(String host, long port, String identity) {
        this.host = host;
        this.port = port;
        this.identity = identity;
    }
}
