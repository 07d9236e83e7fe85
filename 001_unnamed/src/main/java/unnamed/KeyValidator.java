package unnamed;

import kotlin.text.Regex;

/** A pattern that a whole key must match. */
public final class KeyValidator {
    private final Regex regex;

    public KeyValidator(String pattern) {
        this.regex = new Regex(pattern);
    }

    public boolean isValid(String key) {
        return regex.matches(key);
    }
}
