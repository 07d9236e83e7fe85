package unnamed;

public interface PairingTransport {
    /**
     * Interface fields are static and final, so every implementer shares this single
     * CastClientHolder instance.
     */
    CastClientHolder PROVIDER = CastClientHolder.INSTANCE;
}
