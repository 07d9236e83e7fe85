package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class EncodingDefaults {
    private EncodingDefaults() {
    }

    public static final Charset charset = StandardCharsets.UTF_8;
}
