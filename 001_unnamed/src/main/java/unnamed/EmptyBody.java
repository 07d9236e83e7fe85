package unnamed;

import java.util.Map;

// a request without a body the router reads: fields given by the route itself (none by default)
public final class EmptyBody extends BaseRecord2 {
    public final Map<String, Object> entries;

    public EmptyBody(Map<String, Object> entries) {
        this.entries = entries;
    }
}
