package unnamed;

import kotlin.text.Regex;

/** A pattern that a whole input must match (kotlin.text.Regex). */
public final class Ng {
    private final Regex regex;

    public Ng(String pattern) {
        this.regex = new Regex(pattern);
    }

    public boolean d(CharSequence input) {
        return regex.matches(input);
    }
}
