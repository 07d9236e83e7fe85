package unnamed;

import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.List;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class SequenceUtils {
    private SequenceUtils() {
    }

    public static Sequence map(Sequence sequence, Function1 transform) {
        return SequencesKt.map(sequence, transform);
    }

    /** Kotlin's mapNotNull (a filtering sequence over the mapped one): the nulls a transform gives are dropped. */
    public static Sequence map(Sequence sequence, ConnectionFactory transform) {
        return SequencesKt.mapNotNull(sequence, transform::openConnection2);
    }

    public static List toList(Sequence sequence) {
        return SequencesKt.toList(sequence);
    }
}
