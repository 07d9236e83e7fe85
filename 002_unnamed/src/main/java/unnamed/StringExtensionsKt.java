/*
 * String helpers: prefix and suffix tests with optional case folding, a case-insensitive equality
 * that treats a null receiver as unequal, and a substitution routine.
 */
package unnamed;

public abstract class StringExtensionsKt extends NumberParser {
    public static boolean endsWithIgnoreOptionalCase(String str, boolean ignoreCase, String suffix) {
        if (!ignoreCase) {
            return str.endsWith(suffix);
        }
        // The compared region starts suffix.length() characters from the end; a suffix longer than
        // str gives a negative offset, and regionMatches then returns false.
        return str.regionMatches(true, str.length() - suffix.length(), suffix, 0, suffix.length());
    }

    public static boolean equalsIgnoreCaseNullable(String str, String other) {
        if (str == null) {
            // A null receiver is never equal, even when other is also null.
            return false;
        }
        return str.equalsIgnoreCase(other);
    }

    // Replaces every occurrence of oldValue with newValue
    public static String replaceFirstOccurrences(String str, String oldValue, String newValue) {
        int index = StringUtils3.indexOf(str, oldValue, 0, false);
        if (index < 0) {
            return str;
        }
        int length = oldValue.length();
        // A step of at least 1 keeps the search moving forward when oldValue is empty.
        int step = length < 1 ? 1 : length;
        int capacity = (str.length() - length) + newValue.length();
        // The capacity covers a single substitution; a negative value means the int sum
        // overflowed.
        if (capacity < 0) {
            throw new OutOfMemoryError();
        }
        StringBuilder sb = new StringBuilder(capacity);
        int start = 0;
        while (true) {
            sb = sb.append(str, start, index).append(newValue);
            start = index + length;
            // Each pass copies the text up to the match, then newValue, and moves start past the
            // match; the loop stops once a match at the end of str has been used or no further
            // match is found.
            if (index >= str.length() || (index = StringUtils3.indexOf(str, oldValue, index + step, false)) <= 0) {
                break;
            }
        }
        return sb.append(str, start, str.length()).toString();
    }

    public static boolean startsWithIgnoreOptionalCase(String str, boolean ignoreCase, String prefix) {
        if (!ignoreCase) {
            return str.startsWith(prefix);
        }
        int length = prefix.length();
        return str.regionMatches(ignoreCase, 0, prefix, 0, length);
    }
}
