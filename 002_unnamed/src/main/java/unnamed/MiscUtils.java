package unnamed;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import kotlin.ranges.RangesKt;
import java.io.InputStream;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class MiscUtils {
    private MiscUtils() {
    }

    public static int coerceIn(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    /** One line without its newline, read byte by byte so nothing past it is taken from the stream; null at its end. */
    public static String readLine(InputStream input) throws java.io.IOException {
        java.io.ByteArrayOutputStream line = new java.io.ByteArrayOutputStream();
        int read;
        while ((read = input.read()) != '\n') {
            if (read < 0) {
                return line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8.name());
            }
            line.write(read);
        }
        return line.toString(StandardCharsets.UTF_8.name());
    }
}
