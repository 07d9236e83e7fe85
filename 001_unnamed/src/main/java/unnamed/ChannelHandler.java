package unnamed;

public final class ChannelHandler implements AppleHostApiChannels {
    @Override
    public final void handle(Throwable th) {
    }

    @Override
    public final String toString() {
        return "CancelHandler.UserSupplied[" + Qj.class.getSimpleName() + "@" + Scope.hexAddress(this) + ']';
    }
}
