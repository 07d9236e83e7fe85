package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class Charsets {
    private Charsets() {
    }

    public static final Charset ISO_8859_1 = StandardCharsets.ISO_8859_1;

    public static final Charset US_ASCII = StandardCharsets.US_ASCII;

    public static final Charset utf_8 = StandardCharsets.UTF_8;

    public static final Charset UTF_8 = StandardCharsets.UTF_8;
}
