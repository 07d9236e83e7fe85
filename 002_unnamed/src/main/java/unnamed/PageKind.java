/*
 * Six page states, each with a fixed code from 0 to 5 in declaration order.
 */
package unnamed;

public enum PageKind {
    STARTING(0),
    WAITING(1),
    CONNECTING(2),
    STREAMING(3),
    STOPPED(4),
    FAILED(5);

    public static final ControlPackets BY_CODE = new ControlPackets(19);
    public final int code;

    private PageKind(int c) {
        this.code = c;
    }
}
