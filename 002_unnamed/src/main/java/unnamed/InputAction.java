/*
 * Enumerates scripted input steps, each paired with a fixed numeric code from 0 to 5.
 */
package unnamed;

public enum InputAction {
    TAP(0),
    SWIPE(1),
    KEY(2),
    TEXT(3),
    WAIT(4),
    LONG_PRESS(5);

    public static final InsetsTypeHelper companion = new InsetsTypeHelper(0);
    public final int code;

    private InputAction(int code) {
        this.code = code;
    }

}
