package unnamed;

/**
 * What one member event changed: whether the member takes input now, and whether its geometry
 * moved away from the one the group knew.
 */
public final class MemberUpdate {
    public final boolean inputReady;
    public final boolean geometryChanged;

    public MemberUpdate(boolean inputReady, boolean geometryChanged) {
        this.inputReady = inputReady;
        this.geometryChanged = geometryChanged;
    }
}
