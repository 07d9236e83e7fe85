// Stand-in for androidx.versionedparcelable.VersionedParcel (androidx AAR, not served): the base of the
// Parcel-backed writer (ParcelSectionWriter), with its three caches and the block steps a subclass gives.
package unnamed;

public abstract class ParcelWriter {
    public final CompactHashMap firstCache;
    public final CompactHashMap secondCache;
    public final CompactHashMap thirdCache;

    public ParcelWriter(CompactHashMap firstCache, CompactHashMap secondCache, CompactHashMap thirdCache) {
        this.firstCache = firstCache;
        this.secondCache = secondCache;
        this.thirdCache = thirdCache;
    }

    public abstract ParcelWriter createChild();

    public abstract boolean skipUntil(int fieldNumber);

    public abstract void beginBlock(int key);
}
