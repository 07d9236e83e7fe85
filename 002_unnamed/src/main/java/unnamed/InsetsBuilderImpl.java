package unnamed;

public class InsetsBuilderImpl extends BuilderImpl {
    public InsetsBuilderImpl() {
    }

    /**
     * The insets are passed straight to BuilderImpl.
     */
    public InsetsBuilderImpl(WindowInsetsCompat windowInsetsCompat) {
        super(windowInsetsCompat);
    }
}
