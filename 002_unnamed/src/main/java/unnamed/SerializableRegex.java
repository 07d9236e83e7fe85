/*
 * Wraps a compiled Pattern and offers a whole-string match test, a limit-aware split, and a
 * LineSequence built from MultiTask and NextMatchFunction.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SerializableRegex implements Serializable {
    public final Pattern pattern;

    public SerializableRegex(String value) {
        Pattern pattern = Pattern.compile(value);
        pattern.getClass();
        this.pattern = pattern;
    }

    public static LineSequence lines(SerializableRegex serializableRegex, String input) {
        input.getClass();
        if (input.length() >= 0) {
            MultiTask multiTask = new MultiTask(8, serializableRegex, input);
            return new LineSequence(multiTask, NextMatchFunction.INSTANCE);
        }
        Errors.outOfBounds("Start index out of bounds: ", 0, ", input length: ", input.length());
        return null;
    }

    public final boolean matches(String str) {
        str.getClass();
        // matches requires the whole string to match the pattern, not just a substring of it.
        return this.pattern.matcher(str).matches();
    }

    public final List split(String str, int limit) {
        str.getClass();
        Strings.requireNonNegativeLimit(limit);
        Matcher matcher = this.pattern.matcher(str);
        // A limit of 1, or an input with no match, returns the input as the only element.
        if (limit == 1 || !matcher.find()) {
            return BufferReader.listOf(str.toString());
        }
        // The initial capacity is limit when limit is between 1 and 10, and 10 otherwise; it only
        // presizes the list and does not cap the result.
        ArrayList parts = new ArrayList(limit > 0 && limit <= 10 ? limit : 10);
        int start = 0;
        int lastIndex = limit - 1;
        do {
            parts.add(str.subSequence(start, matcher.start()).toString());
            start = matcher.end();
            // lastIndex is limit - 1, so limit 0 gives -1 and the loop never stops early. For
            // example, limit 2 on "a,b,c" with pattern "," stops after "a" and yields ["a",
            // "b,c"].
            if (lastIndex >= 0 && parts.size() == lastIndex) {
                break;
            }
        } while (matcher.find());
        // The remainder is always appended, so trailing empty parts are kept: with limit 0, "a,b,"
        // splits to ["a", "b", ""].
        parts.add(str.subSequence(start, str.length()).toString());
        return parts;
    }

    @Override
    public final String toString() {
        String string = this.pattern.toString();
        string.getClass();
        return string;
    }
}
