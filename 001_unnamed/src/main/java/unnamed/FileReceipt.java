package unnamed;

// what a screenshot call asks for: image format, width (bytes) and height in pixels (0 keeps the screen's), quality
public final class FileReceipt {
    public final String format;
    public final int bytes;
    public final int height;
    public final int quality;

    public FileReceipt(String format, int bytes, int height, int quality) {
        this.format = format;
        this.bytes = bytes;
        this.height = height;
        this.quality = quality;
    }
}
