package unnamed;

/**
 * The deadlines of one scan: kind 2 ends the mDNS phase (12 s), kind 3 ends the whole scan
 * (35 s) with what it has found.
 */
public final class ScanRunnable implements Runnable {
    public final AdbConnector connector;
    public final int kind;

    public ScanRunnable(AdbConnector connector, int kind) {
        this.connector = connector;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AdbConnector connector = this.connector;
        if (this.kind == 2) {
            connector.mdnsFinished = true;
            connector.checkComplete();
        } else {
            connector.timedOut = true;
            connector.finish(ScanStatus.COMPLETED, "SCAN_TIMEOUT");
        }
    }
}
