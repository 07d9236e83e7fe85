package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.List;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class CollectionUtilsKt {
    private CollectionUtilsKt() {
    }

    public static String joinToString(Iterable values, String separator, String prefix, String postfix, ConnectionFactory transform, int mask) {
        Function1<Object, CharSequence> mapping = transform == null ? null : value -> (CharSequence) transform.openConnection2(value);
        return CollectionsKt.joinToString((Iterable<Object>) values, separator, prefix == null ? "" : prefix, postfix == null ? "" : postfix, -1, "...", mapping);
    }

    public static <T> T first(List<? extends T> values) {
        return CollectionsKt.first(values);
    }
}
