package unnamed;

/** One section of a profile metadata file: its type (1 to 5), its bytes, and whether it is stored deflated. */
public final class SectionData {
    public final int type;
    public final byte[] data;
    public final boolean compressed;

    public SectionData(int type, byte[] data, boolean compressed) {
        this.type = type;
        this.data = data;
        this.compressed = compressed;
    }
}
