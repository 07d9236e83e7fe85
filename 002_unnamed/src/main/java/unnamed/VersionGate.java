package unnamed;

/** Marker object the decoder touches before using API 31 codec features. */
public final class VersionGate {
    public static final VersionGate INSTANCE = new VersionGate();

    private VersionGate() {
    }
}
