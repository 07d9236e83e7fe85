package unnamed;

/** Ledger look-up: another caller's launch is under way; this caller joined it as one more generation. */
public final class Matched {
    public final LaunchDescriptor descriptor;

    public Matched(LaunchDescriptor descriptor) {
        this.descriptor = descriptor;
    }
}
