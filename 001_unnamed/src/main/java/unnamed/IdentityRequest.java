package unnamed;

/** A control-plane request: the runtime identity the caller expects. */
public final class IdentityRequest {
    public final SessionRecord record;

    public IdentityRequest(SessionRecord record) {
        this.record = record;
    }
}
