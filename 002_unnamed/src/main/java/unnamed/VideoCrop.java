/*
 * Immutable value holding a coded frame size and a crop rectangle given by left, top, width and
 * height. Equality, hashing and the string form all use all six fields in declaration order.
 */
package unnamed;

public final class VideoCrop {
    public final int codedWidth;

    public final int codedHeight;

    public final int left;

    public final int top;

    public final int width;

    public final int height;

    /**
     * Values are taken as given, with no check that the crop fits inside the coded size or that
     * any value is non-negative.
     */
    public VideoCrop(int codedWidth, int codedHeight, int left, int top, int width, int height) {
        this.codedWidth = codedWidth;
        this.codedHeight = codedHeight;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object otherValue) {
        if (this == otherValue) {
            return true;
        }
        if (!(otherValue instanceof VideoCrop)) {
            return false;
        }
        VideoCrop dimensions = (VideoCrop) otherValue;
        if (this.codedWidth != dimensions.codedWidth) {
            return false;
        }
        if (this.codedHeight != dimensions.codedHeight) {
            return false;
        }
        if (this.left != dimensions.left) {
            return false;
        }
        if (this.top != dimensions.top) {
            return false;
        }
        if (this.width != dimensions.width) {
            return false;
        }
        return this.height == dimensions.height;
    }

    @Override
    public final int hashCode() {
        // Hash follows the data-class pattern: the first field's hash is multiplied by 31, the
        // middle fields are folded in through ErrorReporter.combineHash, and the height's hash is
        // added last with no further multiply. Equal crops therefore always hash the same.
        int result = Integer.hashCode(this.codedWidth);
        result = result * 31;
        result = ErrorReporter.combineHash(this.codedHeight, result, 31);
        result = ErrorReporter.combineHash(this.left, result, 31);
        result = ErrorReporter.combineHash(this.top, result, 31);
        result = ErrorReporter.combineHash(this.width, result, 31);
        return Integer.hashCode(this.height) + result;
    }

    @Override
    public final String toString() {
        return "VideoCrop(codedWidth=" + this.codedWidth + ", codedHeight=" + this.codedHeight + ", left=" + this.left + ", top=" + this.top + ", width=" + this.width + ", height=" + this.height + ')';
    }
}
