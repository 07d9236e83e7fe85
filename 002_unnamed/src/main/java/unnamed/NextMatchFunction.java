package unnamed;

import java.util.regex.Matcher;

/**
 * The step of a regex's lazy match sequence (kotlin.text's MatchResult.next()): the next match after
 * the given one, one character further on after an empty match, or null when there is none.
 */
public final class NextMatchFunction implements Handle {
    public static final NextMatchFunction INSTANCE = new NextMatchFunction();

    @Override
    public final Object invoke(Object match) {
        MatcherResult current = (MatcherResult) match;
        Matcher matcher = current.matcher;
        int end = matcher.end();
        int nextIndex = end + (end == matcher.start() ? 1 : 0);
        if (nextIndex > current.input.length()) {
            return null;
        }
        Matcher next = matcher.pattern().matcher(current.input);
        return next.find(nextIndex) ? new MatcherResult(next, current.input) : null;
    }
}
