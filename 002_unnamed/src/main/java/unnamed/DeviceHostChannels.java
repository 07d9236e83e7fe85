package unnamed;

/** The companion of the TextPart Pigeon host API (its channel set-up); nothing in the tree calls a member of it but INSTANCE. */
public final class DeviceHostChannels {
    public static final DeviceHostChannels INSTANCE = new DeviceHostChannels();
}
