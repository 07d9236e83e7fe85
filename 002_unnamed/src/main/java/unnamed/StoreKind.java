/*
 * Four store states, each with a stable integer code from 0 to 3 in declaration order.
 */
package unnamed;

public enum StoreKind {
    CONNECTING(0),
    READY(1),
    STOPPED(2),
    FAILED(3);

    public static final ControlPackets $ENTRIES = new ControlPackets(21);
    public final int code;

    StoreKind(int code) {
        this.code = code;
    }
}
