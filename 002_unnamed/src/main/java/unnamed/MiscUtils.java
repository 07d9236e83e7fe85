package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import kotlin.io.TextStreamsKt;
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

    public static String readLine(InputStream input) {
        return TextStreamsKt.readText(new InputStreamReader(input, StandardCharsets.UTF_8));
    }
}
