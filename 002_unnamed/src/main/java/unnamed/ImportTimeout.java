package unnamed;

import android.os.CancellationSignal;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One pair-record import (importAppleWifiPairing after the document picker): the id and the
 * temporary file the record is copied to, the streams and helper process it runs, and its 25-second
 * timeout (task, DispatchTask kind 5). cancel stops all of it; checkCancelled ends the import task at
 * its next step.
 */
public final class ImportTimeout {
    public final PairingController host;
    public final int generation;
    public final String pairId = UUID.randomUUID().toString();
    public final File pairFile;
    public final DispatchTask task;
    public final Object lock = new Object();
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final CancellationSignal cancellationSignal = new CancellationSignal();
    public final ArrayList opened = new ArrayList();
    public Process process;

    public ImportTimeout(PairingController host, int generation) {
        this.host = host;
        this.generation = generation;
        this.pairFile = new File(host.pairDir, this.pairId + ".import");
        this.task = new DispatchTask(5, host, this);
    }

    public final void register(AutoCloseable closeable) {
        boolean open;
        synchronized (this.lock) {
            open = !this.cancelled.get();
            if (open) {
                this.opened.add(closeable);
            }
        }
        if (!open) {
            Closer.closeSafely(closeable, null);
        }
    }

    public final void checkCancelled() {
        if (this.cancelled.get()) {
            throw new IllegalStateException("APPLE_WIFI_TIMEOUT");
        }
    }

    public final void cancel() {
        Process running;
        ArrayList toClose;
        synchronized (this.lock) {
            this.cancelled.set(true);
            running = this.process;
            toClose = new ArrayList(this.opened);
            this.opened.clear();
        }
        this.cancellationSignal.cancel();
        if (running != null) {
            running.destroyForcibly();
        }
        for (Object closeable : toClose) {
            Closer.closeSafely((AutoCloseable) closeable, null);
        }
    }
}
