package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.Map;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.Collections;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class EmptyMapHolder {
    private EmptyMapHolder() {
    }

    public static final Map INSTANCE = Collections.emptyMap();
}
