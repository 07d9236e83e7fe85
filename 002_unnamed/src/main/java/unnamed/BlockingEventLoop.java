package unnamed;

public final class BlockingEventLoop extends ThreadEventLoop {
    public final Thread thread;

    public BlockingEventLoop(Thread thread) {
        this.thread = thread;
    }

    @Override // unnamed.ThreadEventLoop
    public final Thread getThread() {
        return this.thread;
    }
}
