/*
 * Holds a header value's main content and a list of name/value parameters, with case-insensitive
 * parameter lookup and rendering back to header text. toString writes the content, then ";
 * name=value" for each parameter. A value is quoted and escaped when it is empty or contains a
 * character from HeaderTokens.SEPARATORS, unless it is already a well-formed quoted string. For
 * example, a parameter q with an empty value renders as ; q="".
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public abstract class HeaderValue {
    public final String content;
    public final List parameters;

    public HeaderValue(String str, List list) {
        ContinuationImpl4.checkNotNullParameter(str, "content");
        ContinuationImpl4.checkNotNullParameter(list, "parameters");
        this.content = str;
        this.parameters = list;
    }

    /**
     * Scans parameters in order and returns the value of the first whose name matches ignoring
     * case. It returns null when none matches or the list is empty.
     */
    public final String getParameter(String str) {
        ContinuationImpl4.checkNotNullParameter(str, "name");
        List list = this.parameters;
        int lastIndex = ListUtilsKt.lastIndex(list);
        if (lastIndex >= 0) {
            int i = 0;
            while (true) {
                HeaderParameter headerParameter = (HeaderParameter) list.get(i);
                if (StringComparison.equalsIgnoreCase(headerParameter.name, str)) {
                    return headerParameter.value;
                }
                if (i == lastIndex) {
                    break;
                }
                i++;
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        List list = this.parameters;
        // With no parameters the content is returned unchanged, without building a string.
        if (list.isEmpty()) {
            return this.content;
        }
        String str = this.content;
        int length = str.length();
        Iterator it = list.iterator();
        int i = 0;
        while (it.hasNext()) {
            HeaderParameter headerParameter = (HeaderParameter) it.next();
            String str2 = headerParameter.name;
            // Each parameter adds its name and value plus three characters for "; " and "=". The
            // sum sets the builder's initial capacity, which quoting can still exceed.
            i += str2.length() + headerParameter.value.length() + 3;
        }
        StringBuilder sb = new StringBuilder(length + i);
        sb.append(str);
        int lastIndex = ListUtilsKt.lastIndex(list);
        if (lastIndex >= 0) {
            int i2 = 0;
            while (true) {
                HeaderParameter headerParameter2 = (HeaderParameter) list.get(i2);
                sb.append("; ");
                sb.append(headerParameter2.name);
                sb.append("=");
                Set set = HeaderTokens.SEPARATORS;
                String str3 = headerParameter2.value;
                // empty values and values with separators are quoted, unless already properly quoted
                boolean needsQuotes = str3.length() == 0;
                if (!needsQuotes) {
                    boolean alreadyQuoted = false;
                    // A value counts as already quoted only if it has at least two characters,
                    // starts and ends with a quote, and every inner quote is escaped by an odd
                    // number of backslashes.
                    if (str3.length() >= 2) {
                        if (str3.length() == 0) {
                            throw new NoSuchElementException("Char sequence is empty.");
                        }
                        if (str3.charAt(0) == '\"' && StringUtils2.lastChar(str3) == '\"') {
                            alreadyQuoted = true;
                            int from = 1;
                            do {
                                // Each quote found from position from onward is checked. Reaching
                                // the closing quote at the last index ends the scan with the value
                                // accepted.
                                int quoteIndex = StringUtils2.indexOfChar(str3, '\"', from, 4);
                                if (quoteIndex == StringUtils2.lastIndex(str3)) {
                                    break;
                                }
                                int backslashes = 0;
                                // Counts the backslashes directly before the quote. An even count,
                                // including zero, means the quote is not escaped. For example,
                                // "a\"b" has one backslash and stays as it is, while "a"b" is not
                                // treated as already quoted.
                                for (int j = quoteIndex - 1; str3.charAt(j) == '\\'; j--) {
                                    backslashes++;
                                }
                                if (backslashes % 2 == 0) {
                                    alreadyQuoted = false;
                                    break;
                                }
                                from = quoteIndex + 1;
                            } while (from < str3.length());
                        }
                    }
                    // A value that is not already quoted needs quotes as soon as any of its
                    // characters is in the separator set.
                    if (!alreadyQuoted) {
                        int length5 = str3.length();
                        for (int i3 = 0; i3 < length5; i3++) {
                            Character valueOf = str3.charAt(i3);
                            if (set.contains(valueOf)) {
                                needsQuotes = true;
                                break;
                            }
                        }
                    }
                }
                // Quoting wraps the value in double quotes and escapes tab, newline, carriage
                // return, quote and backslash with a backslash. Other characters are copied as
                // they are.
                if (needsQuotes) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append('\"');
                    int length2 = str3.length();
                    int i4 = 0;
                    while (i4 < length2) {
                        char charAt = str3.charAt(i4);
                        if (charAt == '\t') {
                            sb2.append("\\t");
                        } else if (charAt != '\n') {
                            if (charAt != '\r') {
                                if (charAt != '\"') {
                                    if (charAt != '\\') {
                                        sb2.append(charAt);
                                    } else {
                                        sb2.append("\\\\");
                                    }
                                } else {
                                    sb2.append("\\\"");
                                }
                            } else {
                                sb2.append("\\r");
                            }
                        } else {
                            sb2.append("\\n");
                        }
                        i4++;
                    }
                    sb2.append('\"');
                    sb.append(sb2.toString());
                } else {
                    // Values that need no quotes are appended verbatim.
                    sb.append(str3);
                }
                if (i2 == lastIndex) {
                    break;
                }
                i2++;
            }
        }
        return sb.toString();
    }
}
