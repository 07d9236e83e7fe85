/*
 * A shared path matcher that matches when segment i exists and is non-empty. It renders as "*".
 */
package unnamed;

import java.util.List;

public final class NonEmptyAtIndex extends ContinuationImpl4 {
    public static final NonEmptyAtIndex INSTANCE = new NonEmptyAtIndex();

    @Override
    public final Match matchAt(PathContext pathContext, int i) {
        // An index past the last segment, or an empty segment, yields NO_MATCH.
        if (i < ((List) pathContext.segments).size() && ((CharSequence) ((List) pathContext.segments).get(i)).length() > 0) {
            return Match.MATCH;
        }
        return Match.NO_MATCH;
    }

    @Override
    public final String toString() {
        return "*";
    }
}
