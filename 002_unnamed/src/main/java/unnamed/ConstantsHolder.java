package unnamed;

public interface ConstantsHolder {
    /**
     * Shared handle to the single AppleHostApiChannels instance.
     */
    public static final AppleHostApiChannels DEFAULTS = AppleHostApiChannels.instance;
}
