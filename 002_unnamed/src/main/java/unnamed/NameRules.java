package unnamed;

import java.util.Iterator;

import kotlin.text.StringsKt;

/**
 * Two sequences under one name: kind 1 walks the given iterator (Iterator.asSequence), kind 2 the
 * lines of the given text (CharSequence.lineSequence).
 */
public final class NameRules implements FilterableIterable {
    public final int kind;
    public final Object source;

    public NameRules(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        if (this.kind == 1) {
            return (Iterator) this.source;
        }
        return StringsKt.lineSequence((CharSequence) this.source).iterator();
    }
}
