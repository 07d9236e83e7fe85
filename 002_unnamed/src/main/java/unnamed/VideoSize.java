package unnamed;

/** Width and height of the cast video in pixels. */
public final class VideoSize {
    public final int width;
    public final int height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof VideoSize && ((VideoSize) obj).width == width && ((VideoSize) obj).height == height;
    }

    @Override
    public final int hashCode() {
        return width * 31 + height;
    }

    @Override
    public final String toString() {
        return "VideoSize(width=" + width + ", height=" + height + ")";
    }
}
