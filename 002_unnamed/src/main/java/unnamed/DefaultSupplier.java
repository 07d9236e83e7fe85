package unnamed;

/** The default readiness check of a cast session (kind 12): always ready. */
public final class DefaultSupplier implements Job2 {
    public final int kind;

    public DefaultSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return Boolean.TRUE;
    }
}
