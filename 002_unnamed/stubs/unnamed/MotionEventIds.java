// Stand-in for io.flutter.embedding.android.MotionEventTracker.MotionEventId (Flutter engine, not rebuilt):
// the counter that numbers the tracked motion events.
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class MotionEventIds {
    public static final AtomicLong counter = new AtomicLong(0L);
}
