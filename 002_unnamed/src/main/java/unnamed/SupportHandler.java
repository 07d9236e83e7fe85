package unnamed;

/** The SupportApi implementer. */
public final class SupportHandler implements SupportApi {
    public final int kind;

    public SupportHandler(int kind) {
        this.kind = kind;
    }
}
