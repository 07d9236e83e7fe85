package unnamed;

/**
 * Orientation (0 to 3) and logical size of display 0, as read from the display dump. Script
 * coordinates are checked against it and mapped onto it.
 */
public final class DisplayInfo {
    public final int orientation;
    public final int width;
    public final int height;

    public DisplayInfo(int orientation, int width, int height) {
        this.orientation = orientation;
        this.width = width;
        this.height = height;
    }

    public final boolean contains(long x, long y) {
        return 0 <= x && x < this.width && 0 <= y && y < this.height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DisplayInfo)) {
            return false;
        }
        DisplayInfo other = (DisplayInfo) o;
        return this.orientation == other.orientation && this.width == other.width && this.height == other.height;
    }

    @Override
    public int hashCode() {
        return (this.orientation * 31 + this.width) * 31 + this.height;
    }

    @Override
    public String toString() {
        return "DisplayInfo(orientation=" + this.orientation + ", width=" + this.width + ", height=" + this.height + ')';
    }
}
