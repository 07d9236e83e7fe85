package unnamed;

public interface PairingTransport {
    /**
     * Interface fields are static and final, so every implementer shares this single
     * BuildConfig instance.
     */
    BuildConfig PROVIDER = BuildConfig.INSTANCE;
}
