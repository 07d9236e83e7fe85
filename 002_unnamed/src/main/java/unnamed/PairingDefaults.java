package unnamed;

public abstract class PairingDefaults {

    public static final DispatcherOptions DEFAULT_OPTIONS = DispatcherOptions.INSTANCE;

    // Forces initialization of the flags class.
    static {
        // The value is unused. The read only triggers the class load.
        int initFlag = Flags.NONE;
    }
}
