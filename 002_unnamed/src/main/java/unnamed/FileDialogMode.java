/*
 * Dialog modes with fixed integer codes 0 to 3, plus a shared default helper.
 */
package unnamed;

public enum FileDialogMode {
    OPEN(0),
    OPEN_MULTIPLE(1),
    SAVE(2),
    UNKNOWN(3);

    public static final ProfileInstallerHelper DEFAULT = new ProfileInstallerHelper(7);

    public final int code;

    FileDialogMode(int code) {
        this.code = code;
    }
}
