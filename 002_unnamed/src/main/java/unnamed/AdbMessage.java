package unnamed;

/** One ADB packet: command, two arguments and the payload (see AdbPacketCodec for the framing). */
public final class AdbMessage {
    public final int command;
    public final int arg0;
    public final int arg1;
    public final byte[] payload;

    public AdbMessage(int command, int arg0, int arg1, byte[] payload) {
        this.command = command;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.payload = payload;
    }
}
