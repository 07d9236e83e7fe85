/*
 * Three permission outcomes with codes 0 to 2 in declaration order, plus one shared ControlPackets
 * helper.
 */
package unnamed;

public enum PermissionResult {
    GRANTED(0),
    DENIED(1),
    SETTINGS(2);

    public static final ControlPackets HELPER = new ControlPackets(16);
    public final int code;

    PermissionResult(int code) {
        this.code = code;
    }
}
