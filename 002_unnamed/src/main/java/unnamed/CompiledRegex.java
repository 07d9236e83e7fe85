package unnamed;

import java.util.List;
import kotlin.text.Regex;

/** A compiled regular expression (kotlin.text.Regex). */
public final class CompiledRegex {
    public final Regex regex;

    public CompiledRegex(String pattern) {
        this.regex = new Regex(pattern);
    }

    public final boolean matches(CharSequence input) {
        return this.regex.matches(input);
    }

    public final List<String> split(CharSequence input, int limit) {
        return this.regex.split(input, limit);
    }

    public final String toString() {
        return this.regex.toString();
    }
}
