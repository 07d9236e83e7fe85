package unnamed;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class EmptySequenceInstance {
    private EmptySequenceInstance() {
    }

    public static final Sequence INSTANCE = SequencesKt.emptySequence();
}
