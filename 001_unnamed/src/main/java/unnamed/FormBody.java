package unnamed;

import java.util.Map;

// a form (application/x-www-form-urlencoded) request body: its fields
public final class FormBody extends BaseRecord2 {
    public final Map<String, Object> entries;

    public FormBody(Map<String, Object> entries) {
        this.entries = entries;
    }
}
