package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.text.Regex;

/** Names in the artifact store: publication ids, release hashes, staged entries and the files of a release (hidden). */
public final class NameRules {
    public static final Regex PUBLICATION_ID = new Regex(Messages.unmask(Text.decode(""), Text.decode("")));
    public static final Regex RELEASE_HASH = new Regex(Messages.unmask(Text.decode(""), Text.decode("")));
    public static final Regex entryNamePattern = new Regex(Messages.unmask(Text.decode(""), Text.decode("")));
    public static final Regex releaseNamePattern = RELEASE_HASH;
    public static final Set<String> requiredFileNames = new LinkedHashSet<>();

    static {
        requiredFileNames.add(Messages.unmask(Text.decode(""), Text.decode("")));
        requiredFileNames.add(Messages.unmask(Text.decode(""), Text.decode("")));
    }

    private NameRules() {
    }
}
