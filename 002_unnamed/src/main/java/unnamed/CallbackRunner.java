package unnamed;

public final class CallbackRunner implements Runnable {
    public final int kind;
    public final WallStream stream;

    public CallbackRunner(int kind, WallStream stream) {
        this.kind = kind;
        this.stream = stream;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches do the same thing: stop the stream with a null argument.
        switch (this.kind) {
            case 0:
                this.stream.stop(null);
                return;
            default:
                this.stream.stop(null);
                return;
        }
    }
}
