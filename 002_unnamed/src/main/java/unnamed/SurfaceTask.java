/*
 * Captures everything needed to update one stream's crop rectangle and, when invoked as a Job2,
 * passes it all to the static CastStreamSession.updateCropRect, then returns Unit. The constructor
 * takes the reserved-surface holder first and the rect holder third, which differs from the field
 * declaration order. The call restores that constructor order, so the two ObjectHolder arguments
 * must not be swapped when the signature changes.
 */
package unnamed;

import io.flutter.view.TextureRegistry;
import io.flutter.view.TextureRegistry.SurfaceProducer;

import kotlin.Unit;

public final class SurfaceTask implements Job2 {
    public final ObjectHolder producerRect;
    public final ObjectHolder reservedSurface;
    public final TextureRegistry.SurfaceProducer surfaceProducer;
    public final AppleReceiverManager manager;
    public final AppleDecodePacket producerState;
    public final CastStreamSession provider;
    public final int streamId;
    public final SerialExecutor textureEntry;

    public SurfaceTask(ObjectHolder objectHolder, TextureRegistry.SurfaceProducer textureRegistry$SurfaceProducer, ObjectHolder objectHolder2, AppleReceiverManager appleReceiverManager, CastStreamSession castStreamSession, int i, SerialExecutor serialExecutor, AppleDecodePacket producerState) {
        this.reservedSurface = objectHolder;
        this.surfaceProducer = textureRegistry$SurfaceProducer;
        this.producerRect = objectHolder2;
        this.manager = appleReceiverManager;
        this.provider = castStreamSession;
        this.streamId = i;
        this.textureEntry = serialExecutor;
        this.producerState = producerState;
    }

    @Override
    public final Object invoke() {
        CastStreamSession.updateCropRect(this.reservedSurface, this.surfaceProducer, this.producerRect, this.manager, this.provider, this.streamId, this.textureEntry, this.producerState);
        return Unit.INSTANCE;
    }
}
