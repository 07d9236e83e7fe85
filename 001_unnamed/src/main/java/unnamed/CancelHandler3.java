package unnamed;

import java.util.Map;

// a form (application/x-www-form-urlencoded) request body: its fields
public final class CancelHandler3 extends BaseRecord2 {
    public final Map<String, Object> entries;

    public CancelHandler3(Map<String, Object> entries) {
        this.entries = entries;
    }
}
