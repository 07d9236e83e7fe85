package unnamed;

/** The size of an Apple device's mirrored display, as recorded for a device and key. */
public final class DisplayGeometry {
    public final Long width;
    public final Long height;

    public DisplayGeometry(Long width, Long height) {
        this.width = width;
        this.height = height;
    }
}
