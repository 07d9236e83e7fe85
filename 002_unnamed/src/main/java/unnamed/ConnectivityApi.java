package unnamed;

/** The ConnectivityApi Pigeon host API, implemented by ConnectivityHost. */
public interface ConnectivityApi {
    ConnectivityApiCompanion Companion = ConnectivityApiCompanion.INSTANCE;
}
