package unnamed;

/** The SupportApi Pigeon host API, implemented by SupportHandler. */
public interface SupportApi {
    SupportApiCompanion Companion = SupportApiCompanion.INSTANCE;
}
