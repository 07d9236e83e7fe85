/*
 * Starts Android trace sections with names capped at a fixed length.
 */
package unnamed;

import android.os.Trace;

public abstract class TraceUtil implements AutoCloseable {
    public static String truncateTraceName(String name) {
        // Names of 124 characters or more are cut to 124 and given "..." at the end, so a
        // 200-character name becomes 127 characters.
        if (name.length() < 124) {
            return name;
        }
        return name.substring(0, 124).concat("...");
    }

    public static void beginTrace(String name) {
        Trace.beginSection(BridgeHelpers.truncateString(truncateTraceName(name)));
    }
}
