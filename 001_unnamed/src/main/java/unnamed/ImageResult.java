package unnamed;

/** Three values (as kotlin.Triple): image bytes, content type, whether the cache answered. */
public final class ImageResult {
    public final Object first;
    public final Object second;
    public final Object third;

    public ImageResult(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ", " + third + ")";
    }
}
