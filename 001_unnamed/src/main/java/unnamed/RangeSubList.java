/*
 * A read-only view of the source list from fromIndex up to but excluding toIndex. Each read shifts
 * the index by the offset.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class RangeSubList extends ReadOnlyList implements RandomAccess {
    public final ReadOnlyList source;
    public final int offset;
    public final int size;

    public RangeSubList(ReadOnlyList source, int fromIndex, int toIndex) {
        super(0);
        this.source = source;
        this.offset = fromIndex;
        // Bounds are checked against the source size before the size is stored.
        Errors.checkRangeIndexes(fromIndex, toIndex, source.size4());
        this.size = toIndex - fromIndex;
    }

    @Override
    public final int size4() {
        return this.size;
    }

    @Override
    public final Object get(int index) {
        int i = this.size;
        if (index < 0 || index >= i) {
            throw new IndexOutOfBoundsException(MiscUtils.buildKey("index: ", index, ", size: ", i));
        }
        return this.source.get(index + this.offset);
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        Errors.checkRangeIndexes(fromIndex, toIndex, this.size);
        // Nested sublists point at the original source with the offsets added, so views never
        // chain. A view of 2..5 inside a view starting at 3 reads source indices 5..8.
        return new RangeSubList(this.source, fromIndex + this.offset, toIndex + this.offset);
    }
}
