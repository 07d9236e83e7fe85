package unnamed;

import java.util.Collections;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.Collections;
import java.util.Set;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class EmptySetInstance {
    private EmptySetInstance() {
    }

    public static final Set INSTANCE = Collections.emptySet();
}
