package unnamed;

/**
 * Hands one endpoint found by an mDNS scan to the scanner's callback on the main thread, unless
 * the scanner has been closed meanwhile.
 */
public final class TaggedRunnable implements Runnable {
    public final int tag;
    public final MdnsScanner scanner;
    public final Endpoint endpoint;

    public TaggedRunnable(int tag, MdnsScanner scanner, Endpoint endpoint) {
        this.tag = tag;
        this.scanner = scanner;
        this.endpoint = endpoint;
    }

    @Override
    public final void run() {
        if (!this.scanner.closed.get()) {
            this.scanner.callback.invoke(this.endpoint);
        }
    }
}
