package unnamed;

/**
 * Mutable state record with two uses: a drawable's tint (tint list and mode, each with its set
 * flag), and a decoder input source's pending request (callback, active, closed, enabled,
 * pendingId).
 */
public final class OutputState {
    public Object tintList;
    public Object tintMode;
    public boolean hasTintList;
    public boolean hasTintMode;
    public Object callback;
    public boolean active;
    public boolean closed;
    public boolean enabled;
    public Object pendingId;
}
