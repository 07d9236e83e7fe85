package unnamed;

import java.util.List;

/** The request path being matched against routes, as its segments. */
public final class PathContext {
    public final List segments;

    public PathContext(List segments) {
        this.segments = segments;
    }
}
