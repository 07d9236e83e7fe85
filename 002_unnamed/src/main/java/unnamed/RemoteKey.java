/*
 * Remote keys, each fixed to an integer code from 0 to 6 in declaration order.
 */
package unnamed;

public enum RemoteKey {
    HOME(0),
    ENTER(1),
    BACKSPACE(2),
    ESCAPE(3),
    SPACE(4),
    APP_SWITCHER(5),
    BACK(6);

    public static final ControlPackets lookup = new ControlPackets(17);
    public final int code;

    private RemoteKey(int code) {
        this.code = code;
    }
}
