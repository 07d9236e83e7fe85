package unnamed;

import io.flutter.view.TextureRegistry;

/** A wall session's texture callback: losing or getting back the surface pauses or resumes its stream. */
public final class IndexedCallback implements TextureRegistry.SurfaceProducer.Callback {
    public final int kind;
    public final CastWallSession session;

    public IndexedCallback(int kind, CastWallSession session) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final void onSurfaceAvailable() {
        session.pauseMedia(new FlagSupplier(session, 0));
    }

    @Override
    public final void onSurfaceCleanup() {
        session.pauseMedia(new FlagSupplier(session, 1));
    }
}
