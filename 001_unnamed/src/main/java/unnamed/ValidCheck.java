package unnamed;

/** The executable matches its metadata. */
public final class ValidCheck implements CheckResult {
    public final Metadata metadata;

    public ValidCheck(Metadata metadata) {
        this.metadata = metadata;
    }
}
