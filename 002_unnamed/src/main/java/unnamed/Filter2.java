package unnamed;

import java.io.IOException;

/** A control channel message the app does not accept, such as clipboard text over its size limit. */
public final class Filter2 extends IOException {
    public Filter2(String message) {
        super(message);
    }
}
