package unnamed;

import kotlin.text.Regex;

/** Patterns for launch, instance and contract ids, release hashes and control socket names (hidden). */
public final class IdentityPatterns {
    public static final Regex idPattern = new Regex(Messages.decode(StringTable.get(""), StringTable.get("")));
    public static final Regex hashPattern = new Regex(Messages.decode(StringTable.get(""), StringTable.get("")));
    public static final Regex socketPattern = new Regex(Messages.decode(StringTable.get(""), StringTable.get("")));

    private IdentityPatterns() {
    }
}
