/*
 * Holds an optional cause for a cancelled state, with two shared instances without a cause that
 * stay null when BaseRecord2.DEBUG is set, so callers must handle null defaults.
 */
package unnamed;

public final class CancelState {
    public static CancelState FALSE_STATE$default;
    public static CancelState TRUE_STATE$default;
    public final Throwable cause;

    public CancelState(Throwable th, boolean z) {
        this.cause = th;
    }

    static {
        if (BaseRecord2.DEBUG) {
            FALSE_STATE$default = null;
            TRUE_STATE$default = null;
        } else {
            FALSE_STATE$default = new CancelState(null, false);
            TRUE_STATE$default = new CancelState(null, true);
        }
    }
}
