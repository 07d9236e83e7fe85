package unnamed;

public interface Defaults2 {
    /**
     * Interface constant giving implementors the shared CastHostApiSetup instance.
     */
    CastHostApiSetup instance = CastHostApiSetup.INSTANCE;
}
