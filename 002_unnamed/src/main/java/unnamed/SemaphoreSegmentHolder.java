/*
 * Constants for a segment-based semaphore: a spin limit and a segment size, read through
 * systemProp from kotlinx.coroutines properties with 100 and 16, plus four named sentinels for
 * cell states.
 */
package unnamed;

public abstract class SemaphoreSegmentHolder {
    public static final int DEFAULT_MAX_SPIN_CYCLES = BufferReader.systemProp("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 12);
    public static final int SEGMENT_SIZE = BufferReader.systemProp("kotlinx.coroutines.semaphore.segmentSize", 16, 12);

    public static final Sentinel2 PERMIT = new Sentinel2("PERMIT", 3);
    public static final Sentinel2 TAKEN = new Sentinel2("TAKEN", 3);
    public static final Sentinel2 BROKEN = new Sentinel2("BROKEN", 3);
    public static final Sentinel2 CANCELLED = new Sentinel2("CANCELLED", 3);
}
