/*
 * Reads and writes keyed sections in an Android Parcel, each laid out as an int length, an int
 * key, then the payload. beginBlock writes the header with a zero length and patches the previous
 * block's length only when the next block starts. skipUntil walks the headers forward. createChild
 * gives a nested writer bounded by the current section that shares the three caches.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

public final class ParcelSectionWriter extends ParcelWriter {
    public final int endPosition;
    public final SparseIntArray offsets;
    public final Parcel parcel;
    public final String prefix;
    public int currentKey;
    public int openKey;
    public int position;
    public final int startPosition;

    public ParcelSectionWriter(Parcel parcel2) {
        this(parcel2, parcel2.dataPosition(), parcel2.dataSize(), "", new CompactHashMap(), new CompactHashMap(), new CompactHashMap());
    }

    @Override
    public final ParcelSectionWriter createChild() {
        Parcel parcel2 = this.parcel;
        int dataPosition = parcel2.dataPosition();
        int current = this.position;
        // After skipUntil has read a header, the parcel sits just past it and position sits at
        // that section's end, so the child spans the payload. If nothing has been read yet, the
        // child keeps this writer's end.
        int end = current == startPosition ? endPosition : current;
        String childPrefix = ErrorReporter.appendTo(new StringBuilder(), prefix, "  ");
        return new ParcelSectionWriter(parcel2, dataPosition, end, childPrefix, firstCache, secondCache, thirdCache);
    }

    @Override
    public final boolean skipUntil(int fieldNumber) {
        while (true) {
            int p = this.position;
            int key = this.currentKey;
            if (p >= this.endPosition) {
                return key == fieldNumber;
            }
            if (key == fieldNumber) {
                break;
            }
            // keys are compared by their decimal text
            if (String.valueOf(key).compareTo(String.valueOf(fieldNumber)) > 0) {
                // The scan stops early by text order, not numeric order. Key 2 against field 10
                // stops, because "2" sorts after "10", while key 10 against field 9 keeps
                // scanning; the initial key -1 always continues.
                return false;
            }
            Parcel parcel2 = this.parcel;
            parcel2.setDataPosition(this.position);
            int length = parcel2.readInt();
            this.currentKey = parcel2.readInt();
            // The length was measured from the section start, so it covers the 8-byte header and
            // moves position to the next section.
            this.position += length;
        }
        return true;
    }

    @Override
    public final void beginBlock(int key) {
        int i = this.openKey;
        SparseIntArray sparseIntArray = this.offsets;
        Parcel parcel2 = this.parcel;
        if (i >= 0) {
            int start = sparseIntArray.get(i);
            int end = parcel2.dataPosition();
            parcel2.setDataPosition(start);
            parcel2.writeInt(end - start);
            parcel2.setDataPosition(end);
        }
        this.openKey = key;
        sparseIntArray.put(key, parcel2.dataPosition());
        parcel2.writeInt(0);
        parcel2.writeInt(key);
    }

    public ParcelSectionWriter(Parcel parcel2, int startPosition2, int endPosition2, String prefix2, CompactHashMap map, CompactHashMap map2, CompactHashMap map3) {
        super(map, map2, map3);
        this.offsets = new SparseIntArray();
        this.openKey = -1;
        this.currentKey = -1;
        this.parcel = parcel2;
        this.startPosition = startPosition2;
        this.endPosition = endPosition2;
        this.position = startPosition2;
        this.prefix = prefix2;
    }
}
