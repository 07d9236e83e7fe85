package unnamed;

/** Ledger look-up: nothing runs and no launch is claimed. */
public final class Idle {
    public static final Idle INSTANCE = new Idle();

    private Idle() {
    }
}
