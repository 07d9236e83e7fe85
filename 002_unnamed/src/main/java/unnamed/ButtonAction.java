/*
 * Seven button actions, each carrying a fixed integer code, 0 to 6 in declaration order.
 */
package unnamed;

public enum ButtonAction {

    INFO(0),

    COMMAND(1),

    TEXT(2),

    HOME(3),

    BACK(4),

    SCREENSHOT(5),

    UNINSTALL(6);

    public static final ProfileInstallerHelper LOOKUP = new ProfileInstallerHelper(5);

    public final int code;

    ButtonAction(int code) {
        this.code = code;
    }
}
