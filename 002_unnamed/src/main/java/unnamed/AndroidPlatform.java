/*
 * Checks whether a cast session is still current, using the session and the geometry generation
 * captured when the check was built.
 */
package unnamed;

public final class AndroidPlatform implements Job2 {
    public final CastSession session;
    public final long generation;

    public AndroidPlatform(CastSession clipboardSync, long token) {
        this.session = clipboardSync;
        this.generation = token;
    }

    @Override
    public final Object invoke() {
        CastSession clipboardSync = this.session;
        long generation = this.generation;
        // True only if the session is not closed, is ready, and has not moved on. For example, a
        // check built with generation 4 returns false once geometryVersion becomes 5.
        return Boolean.valueOf(!clipboardSync.closed.get() && clipboardSync.sessionReady && generation == clipboardSync.geometryVersion);
    }
}
