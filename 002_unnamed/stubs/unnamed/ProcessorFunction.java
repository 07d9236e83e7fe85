// Stand-in for androidx.datastore.core.CorruptionException (androidx datastore, not served): a
// datastore file that cannot be read.
package unnamed;

import java.io.IOException;

public class ProcessorFunction extends IOException {
    public ProcessorFunction(String message, Throwable cause) {
        super(message, cause);
    }
}
