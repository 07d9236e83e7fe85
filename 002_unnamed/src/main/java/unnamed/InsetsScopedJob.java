package unnamed;

public class InsetsScopedJob extends ScopedJob {
    public InsetsScopedJob() {
    }

    /**
     * The insets are passed straight to ScopedJob.
     */
    public InsetsScopedJob(WindowInsetsCompat windowInsetsCompat) {
        super(windowInsetsCompat);
    }
}
