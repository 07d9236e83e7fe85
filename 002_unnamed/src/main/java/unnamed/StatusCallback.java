package unnamed;

import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Called once the sweep's last worker ends; on the main thread the probing phase is marked done
 * and the scan completes if nothing else is pending.
 */
public final class StatusCallback implements Function0 {
    public final NetworkScanner scanner;
    public final AdbConnector connector;

    public StatusCallback(NetworkScanner scanner, AdbConnector connector) {
        this.scanner = scanner;
        this.connector = connector;
    }

    @Override
    public final Object invoke() {
        AdbConnector connector = this.connector;
        ((Handler) this.scanner.links).post(() -> {
            connector.probingFinished = true;
            connector.checkComplete();
        });
        return Unit.INSTANCE;
    }
}
