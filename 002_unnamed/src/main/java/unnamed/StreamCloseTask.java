/*
 * Runnable that acts on a NetworkListenerFour transfer according to kind. Kind 0 cancels the
 * transfer as TRANSFER_TIMEOUT, and any other kind closes its input and output streams.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;

public final class StreamCloseTask implements Runnable {
    public final int kind;
    public final NetworkListenerFour transfer;

    public StreamCloseTask(NetworkListenerFour networkListenerFour, int i) {
        this.kind = i;
        this.transfer = networkListenerFour;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        NetworkListenerFour networkListenerFour = this.transfer;
        switch (i) {
            case 0:
                networkListenerFour.cancel("TRANSFER_TIMEOUT");
                return;
            default:
                // Each stream is closed in its own try block, so a failure closing the input
                // stream still lets the output stream close. A null stream is skipped, and errors
                // go to ErrorReporter.report instead of leaving run.
                try {
                    Unit unit;
                    InputStream inputStream = networkListenerFour.inputStream;
                    if (inputStream != null) {
                        inputStream.close();
                        unit = Unit.INSTANCE;
                    } else {
                        unit = null;
                    }
                    Results.constructor_impl(unit);
                } catch (Throwable th) {
                    ErrorReporter.report(th);
                }
                try {
                    Unit unit2;
                    OutputStream outputStream = networkListenerFour.outputStream;
                    if (outputStream != null) {
                        outputStream.close();
                        unit2 = Unit.INSTANCE;
                    } else {
                        unit2 = null;
                    }
                    Results.constructor_impl(unit2);
                    return;
                } catch (Throwable th2) {
                    ErrorReporter.report(th2);
                    return;
                }
        }
    }
}
