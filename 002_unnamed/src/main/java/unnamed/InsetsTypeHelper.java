package unnamed;

/**
 * Companion object of the enums that hold one (InputAction, ScanStatus, SharpnessMode) and of
 * VcsClient's id lock; kind tells which owner made it.
 */
public final class InsetsTypeHelper {
    public final int kind;

    public InsetsTypeHelper(int kind) {
        this.kind = kind;
    }
}
