package unnamed;

/** A job's empty state, new or active (ProtocolUtils.CANCEL_NOT_ALLOWED / CANCEL_ALLOWED). */
public final class EmptyState2 {
    public final boolean isActive;

    public EmptyState2(boolean isActive) {
        this.isActive = isActive;
    }
}
