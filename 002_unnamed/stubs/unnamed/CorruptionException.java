// Stand-in for androidx.datastore.core.CorruptionException (androidx datastore, not served): a
// datastore file that cannot be read.
package unnamed;

import java.io.IOException;

public class CorruptionException extends IOException {
    public CorruptionException(String message, Throwable cause) {
        super(message, cause);
    }
}
