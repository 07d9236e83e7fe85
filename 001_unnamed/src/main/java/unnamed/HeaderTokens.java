package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;

// the separator characters of HTTP header field values (RFC 7230 token delimiters, and whitespace)
public abstract class HeaderTokens {
    public static final Set<Character> SEPARATORS = SetsKt.setOf('(', ')', '<', '>', '@', ',', ';', ':', '\\', '"', '/', '[', ']', '?', '=', '{', '}', ' ', '\t', '\n', '\r');
}
