package unnamed;

/** A control-plane request: the runtime identity the caller expects. */
public final class ai {
    public final SessionRecord record;

    public ai(SessionRecord record) {
        this.record = record;
    }
}
