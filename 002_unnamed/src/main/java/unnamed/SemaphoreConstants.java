package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class SemaphoreConstants {
    private SemaphoreConstants() {
    }

    public static final Sentinel2 CANCELLED = SemaphoreSegmentHolder.CANCELLED;

    public static final int SEGMENT_SIZE = SemaphoreSegmentHolder.SEGMENT_SIZE;

    public static final int MAX_SPIN_CYCLES = SemaphoreSegmentHolder.DEFAULT_MAX_SPIN_CYCLES;
}
