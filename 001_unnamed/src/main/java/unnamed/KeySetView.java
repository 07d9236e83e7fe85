package unnamed;

import kotlin.sequences.Sequence;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

// a regular expression whose matches in a text are walked as a sequence
public final class KeySetView {
    public final Regex regex;

    public KeySetView(String pattern) {
        this.regex = new Regex(pattern);
    }

    public static Sequence<MatchResult> split(KeySetView view, String input) {
        return view.regex.findAll(input, 0);
    }
}
