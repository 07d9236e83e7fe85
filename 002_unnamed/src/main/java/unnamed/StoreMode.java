/*
 * Five named modes, each holding an integer code from 0 to 4 in declaration order.
 */
package unnamed;

public enum StoreMode {
    HOME(0),
    ENTER(1),
    BACKSPACE(2),
    ESCAPE(3),
    SPACE(4);

    public static final ControlPackets lookup = new ControlPackets(20);
    public final int code;

    StoreMode(int i) {
        this.code = i;
    }
}
