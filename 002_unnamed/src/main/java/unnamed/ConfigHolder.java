package unnamed;

public interface ConfigHolder {
    /**
     * Implementers share this single Defaults.INSTANCE object as their default.
     */
    public static final Defaults DEFAULT = Defaults.INSTANCE;
}
