/*
 * Lists the preview lifecycle states; each code equals the state's declaration position, from
 * CONNECTING at 0 to PROTECTED_CONTENT at 6.
 */
package unnamed;

public enum PreviewState {
    CONNECTING(0),
    AWAITING_AUTHORIZATION(1),
    READY(2),
    STOPPED(3),
    FAILED(4),
    SLEEPING(5),
    PROTECTED_CONTENT(6);

    public static final ProfileInstallerHelper Companion = new ProfileInstallerHelper(23);
    public final int code;

    PreviewState(int i) {
        this.code = i;
    }
}
