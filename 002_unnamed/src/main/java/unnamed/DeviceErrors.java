package unnamed;

/**
 * Fails a device tool with an error code.
 */
public final class DeviceErrors {
    private DeviceErrors() {
    }

    public static void raise(String code) {
        throw new DeviceException(code);
    }
}
