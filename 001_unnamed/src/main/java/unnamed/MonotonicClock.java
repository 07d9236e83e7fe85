package unnamed;

/** The clock ensure times its steps with: System.nanoTime. */
public final class MonotonicClock implements Callback {
    public static final MonotonicClock INSTANCE = new MonotonicClock();

    private MonotonicClock() {
    }

    @Override
    public Object invoke() {
        return System.nanoTime();
    }
}
