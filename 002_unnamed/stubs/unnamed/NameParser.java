// Stand-in for kotlin.collections.CollectionsKt.listOf(element) as the webview plugin's Pigeon
// handlers wrap one reply value.
package unnamed;

import java.util.Collections;
import java.util.List;

public final class NameParser {
    private NameParser() {
    }

    public static List parse(Object value) {
        return Collections.singletonList(value);
    }
}
