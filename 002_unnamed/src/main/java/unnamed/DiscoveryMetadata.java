package unnamed;

/**
 * What a discovery probe learned from the first ADB packet: kind 1 the host asks for TLS (STLS),
 * 2 a CNXN banner (identity holds the device name from it, or null), 3 authentication or nothing usable.
 */
public final class DiscoveryMetadata {
    /** The probe sent to a candidate port: the same CNXN the connection opens with. */
    public static final byte[] PROBE_BYTES = AdbPacketCodec.serialize(new AdbMessage(AdbPacketCodec.CNXN, 0x01000000, 0x100000,
            "host::features=shell_v2,cmd\u0000".getBytes(java.nio.charset.StandardCharsets.UTF_8)));

    public final String identity;
    public final int kind;
    public final boolean tls;

    public DiscoveryMetadata(String identity, int kind) {
        this.identity = identity;
        this.kind = kind;
        this.tls = kind == 1;
    }
}
