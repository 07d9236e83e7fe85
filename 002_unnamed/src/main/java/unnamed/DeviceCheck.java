package unnamed;

/**
 * Tells whether a device may take a file transfer now (the transfer controller's gate); gives back
 * a Boolean.
 */
public interface DeviceCheck {
    Object check(String deviceId);
}
