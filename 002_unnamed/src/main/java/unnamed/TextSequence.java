package unnamed;

import java.util.Iterator;

import kotlin.sequences.Sequence;
import kotlin.text.StringsKt;

/** A text read as a sequence (kind 2: its lines, Kotlin's lineSequence). */
public final class TextSequence implements Sequence<String> {
    public final int kind;
    public final CharSequence text;

    public TextSequence(int kind, CharSequence text) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Iterator<String> iterator() {
        return StringsKt.lineSequence(text).iterator();
    }
}
