package unnamed;

/**
 * A verified ADB connection after pairing or reconnecting: the device identity and properties, the
 * transport (TLS or not) and whether input injection is allowed, with the code when it is not.
 */
public final class PairingResult {
    public final String identity;
    public final String model;
    public final String manufacturer;
    public final String androidVersion;
    public final long sdk;
    public final boolean tls;
    public final boolean inputSupported;
    public final String inputErrorCode;

    public PairingResult(String identity, String model, String manufacturer, String androidVersion, long sdk, boolean tls, boolean inputSupported, String inputErrorCode) {
        this.identity = identity;
        this.model = model;
        this.manufacturer = manufacturer;
        this.androidVersion = androidVersion;
        this.sdk = sdk;
        this.tls = tls;
        this.inputSupported = inputSupported;
        this.inputErrorCode = inputErrorCode;
    }
}
