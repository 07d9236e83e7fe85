package unnamed;

public class InsetsScopedJob extends BuilderImpl {
    public InsetsScopedJob() {
    }

    /**
     * The insets are passed straight to BuilderImpl.
     */
    public InsetsScopedJob(WindowInsetsCompat windowInsetsCompat) {
        super(windowInsetsCompat);
    }
}
