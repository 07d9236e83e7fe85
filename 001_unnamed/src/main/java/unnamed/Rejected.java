package unnamed;

/** Ledger look-up: nothing runs and this caller's own launch claim is now written; it is to start the runtime. */
public final class Rejected {
    public final LaunchDescriptor descriptor;

    public Rejected(LaunchDescriptor descriptor) {
        this.descriptor = descriptor;
    }
}
