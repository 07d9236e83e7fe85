package unnamed;

/** One handler a plugin registered. */
public final class PhaseHolder {
    public final Action handler;

    public PhaseHolder(Action handler) {
        this.handler = handler;
    }
}
