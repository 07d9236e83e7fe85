package unnamed;

import io.flutter.view.TextureRegistry;

/**
 * The group preview's texture callback (kind 13). Nothing in the preview acts on losing or getting
 * back its surface, so both events keep the callback's default (nothing).
 */
public final class PreviewSurfaceCallback implements TextureRegistry.SurfaceProducer.Callback {
    public final int kind;
    public final Object session;

    public PreviewSurfaceCallback(int kind, Object session) {
        this.kind = kind;
        this.session = session;
    }
}
