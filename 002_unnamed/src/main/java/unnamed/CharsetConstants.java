package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class CharsetConstants {
    private CharsetConstants() {
    }

    public static final Charset DEFAULT = StandardCharsets.UTF_8;

    public static final Charset UTF_8 = StandardCharsets.UTF_8;
}
