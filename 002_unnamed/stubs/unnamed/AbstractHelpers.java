// Stand-in for the long-to-long map the Flutter engine's KeyboardMap builds (Flutter engine, not rebuilt).
package unnamed;

import java.util.HashMap;

public class AbstractHelpers extends HashMap<Long, Long> {
    public AbstractHelpers() {
    }

    public AbstractHelpers(int initialCapacity) {
        super(initialCapacity);
    }
}
