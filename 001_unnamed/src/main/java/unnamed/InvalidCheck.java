package unnamed;

/** The executable is there but its metadata is missing or does not match it; its stamp as found. */
public final class InvalidCheck implements CheckResult {
    public final Stamp stamp;

    public InvalidCheck(Stamp stamp) {
        this.stamp = stamp;
    }
}
