package unnamed;

public final class ListUtilsKt {
    public final int codedHeight;
    public final int codedWidth;
    public final int height;
    public final int left;
    public final int top;
    public final int width;

    public ListUtilsKt(int codedWidth, int codedHeight, int left, int top, int width, int height) {
        this.codedWidth = codedWidth;
        this.codedHeight = codedHeight;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        boolean invalid = true;
        if (16 <= codedWidth && codedWidth < 4097 && 16 <= codedHeight && codedHeight < 4097) {
            if (left >= 0 && top >= 0 && 16 <= width && width <= codedWidth && 16 <= height && height <= codedHeight) {
                invalid = false;
            }
            if (!invalid) {
                if (left > codedWidth - width || top > codedHeight - height) {
                    Logger3.fail("Failed requirement.");
                    throw null;
                }
                return;
            }
            Logger3.fail("Failed requirement.");
            throw null;
        }
        Logger3.fail("Failed requirement.");
        throw null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ListUtilsKt)) {
            return false;
        }
        ListUtilsKt appleVideoGeometry = (ListUtilsKt) obj;
        if (this.codedWidth != appleVideoGeometry.codedWidth) {
            return false;
        }
        if (this.codedHeight != appleVideoGeometry.codedHeight) {
            return false;
        }
        if (this.left != appleVideoGeometry.left) {
            return false;
        }
        if (this.top != appleVideoGeometry.top) {
            return false;
        }
        if (this.width != appleVideoGeometry.width) {
            return false;
        }
        if (this.height != appleVideoGeometry.height) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.height) + ErrorReporter.addHash(this.width, ErrorReporter.addHash(this.top, ErrorReporter.addHash(this.left, ErrorReporter.addHash(this.codedHeight, Integer.hashCode(this.codedWidth) * 31, 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        int codedWidth = this.codedWidth;
        int codedHeight = this.codedHeight;
        int left = this.left;
        int top = this.top;
        int width = this.width;
        int height = this.height;
        return "AppleVideoGeometry(codedWidth=" + codedWidth + ", codedHeight=" + codedHeight + ", left=" + left + ", top=" + top + ", width=" + width + ", height=" + height + ")";
    }
}
