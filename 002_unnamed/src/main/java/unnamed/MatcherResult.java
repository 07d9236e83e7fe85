package unnamed;

import java.util.List;
import java.util.regex.Matcher;

/**
 * One regex match over an input (kotlin.text.MatchResult role): its group values as a list.
 */
public final class MatcherResult {
    public final Matcher matcher;
    public final CharSequence input;
    public final GroupOrListView groupValues;

    public MatcherResult(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
        this.groupValues = new GroupOrListView(matcher);
    }

    public final Object getGroups() {
        return this.groupValues;
    }

    public final List<String> groupValues() {
        return (List) this.groupValues;
    }
}
