package unnamed;

/**
 * Each code equals the constant's declaration position, 0 through 2.
 */
public enum IndexOption {
    LAUNCH(0),
    STOP(1),
    UNINSTALL(2);

    public final int code;
    public static final ControlPackets CODEC_15 = new ControlPackets(15);

    IndexOption(int i) {
        this.code = i;
    }
}
