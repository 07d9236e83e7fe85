package unnamed;

import io.flutter.view.TextureRegistry;

/** The session's texture callback: losing or getting back the surface pauses or resumes its media. */
public final class SurfaceCallbackAdapter implements TextureRegistry.SurfaceProducer.Callback {
    public final int kind;
    public final CastSession session;

    public SurfaceCallbackAdapter(int kind, CastSession session) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final void onSurfaceAvailable() {
        session.pauseMedia(new VisibilityCheck(session, true, 1));
    }

    @Override
    public final void onSurfaceCleanup() {
        session.pauseMedia(new VisibilityCheck(session, false, 1));
    }
}
