package unnamed;

/**
 * Posted on the manager's handler when stopping a resolve failed: the resolver completes without a
 * service, as on the other end callbacks; errorCode is NSD's failure code.
 */
public final class SystemUiRunnable implements Runnable {
    public final int errorCode;
    public final ServiceResolver resolver;

    public SystemUiRunnable(int errorCode, ServiceResolver resolver) {
        this.errorCode = errorCode;
        this.resolver = resolver;
    }

    @Override
    public final void run() {
        this.resolver.complete(null);
    }
}
