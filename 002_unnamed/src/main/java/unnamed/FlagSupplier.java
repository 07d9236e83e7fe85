package unnamed;

public final class FlagSupplier implements Job2 {
    public final int kind;
    public final CastWallSession owner;

    public FlagSupplier(CastWallSession castWallSession, int kind) {
        this.kind = kind;
        this.owner = castWallSession;
    }

    @Override
    public final Object invoke() {
        // Kind 0 marks the surface valid (true). Any other kind marks it lost (false).
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(this.owner.sessionState.setSurfaceValid(true));
            default:
                return Boolean.valueOf(this.owner.sessionState.setSurfaceValid(false));
        }
    }
}
