package unnamed;

public final class SuspendStateMachine extends ThreadEventLoop {
    public final Thread thread;

    public SuspendStateMachine(Thread thread) {
        this.thread = thread;
    }

    @Override // unnamed.ThreadEventLoop
    public final Thread getThread() {
        return this.thread;
    }
}
