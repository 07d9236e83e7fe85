package unnamed;

/**
 * Answers the DevelopmentHostApi channels (0 defaults, 1 inspect, 2 connect, 3 select, 4 disconnect).
 * The development host exists only in development builds; this app answers every call with the
 * DEVELOPMENT_ONLY error.
 */
public final class DevelopmentOnlyCallback implements ResultCallback2 {
    public final ProfileInstallerHelper api;
    public final int kind;

    public DevelopmentOnlyCallback(ProfileInstallerHelper api, int kind) {
        this.api = api;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object message, CacheState2 reply) {
        reply.send(CollectionsUtilKt.asListOf(new Object[]{"DEVELOPMENT_ONLY", "The development host is not part of this build.", null}));
    }
}
