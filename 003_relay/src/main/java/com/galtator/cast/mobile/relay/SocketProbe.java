/*
 * Loads a native library once and wraps its per-descriptor sampler, turning failures into marker
 * arrays that callers can record.
 */
package com.galtator.cast.mobile.relay;

/** Loads the native socket probe and samples the state of a socket descriptor. */
public final class SocketProbe {
    private static boolean loaded;

    public static synchronized boolean load(String libraryPath) {
        if (!loaded) {
            // A failed load leaves loaded false, so a later call tries again.
            try { System.load(libraryPath); loaded = true; }
            catch (LinkageError | SecurityException unavailable) { }
        }
        return loaded;
    }

    public static long[] sample(int fd) {
        // -1 means the library is not loaded; -2 means the native method could not be linked.
        if (!loaded) return new long[]{-1};
        try { return read(fd); } catch (LinkageError unavailable) { return new long[]{-2}; }
    }

    public static void progress(FrameTimeline timeline, long slice, long seq, long begin, long[] stats) {
        // Requires at least 15 values with 1 in slot 0; the record kind is offset by 100, so slice
        // 4 becomes 104.
        if (stats.length >= 15 && stats[0] == 1)
            timeline.record(100 + slice, seq, begin, stats[11], stats[13], new long[]{stats[12], stats[0], stats[14]});
    }
    private static native long[] read(int fd);
    private SocketProbe() {}
}
