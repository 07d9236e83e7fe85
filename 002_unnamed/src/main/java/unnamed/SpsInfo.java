package unnamed;

/** The picture size an H.264 sequence parameter set gives, after cropping. */
public final class SpsInfo {
    public final int width;
    public final int height;

    public SpsInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
