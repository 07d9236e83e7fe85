package unnamed;

/**
 * A posted timeout or failure report, by kind: for an AppleRuntime, 0 the helper exited on its own,
 * 1 reading its events failed, 2 the session did not become ready in time, 4 its network was lost
 * (each stops the session with its code); 6 a device probe (NonEmptyAtIndex) ran out of time.
 */
public final class TimeoutTask implements Runnable {
    public final int kind;
    public final Object target;

    public TimeoutTask(AppleRuntime runtime, int kind) {
        this.kind = kind;
        this.target = runtime;
    }

    public TimeoutTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 6:
                ((NonEmptyAtIndex) this.target).cancel("PROBE_TIMEOUT");
                return;
            default: {
                String code = this.kind == 0 ? "APPLE_WIFI_CONNECTION_FAILED"
                        : this.kind == 1 ? "APPLE_WIFI_PROTOCOL"
                        : this.kind == 2 ? "APPLE_WIFI_TIMEOUT" : "APPLE_NO_NETWORK";
                ((AppleRuntime) this.target).fail(code, new ClassLoaderAction(29));
            }
        }
    }
}
