package unnamed;

/**
 * A device request the runtime refused; the message is the error code (DEVICE_ACTION_FORBIDDEN and
 * the like).
 */
public final class DeviceException extends IllegalStateException {
    public DeviceException(String code) {
        super(code);
    }
}
