package unnamed;

import io.flutter.view.TextureRegistry;

/**
 * The format listener a stream hands to its decoder: keeps the decoder's output geometry as the
 * stream's crop and passes it on to the texture through CastStreamSession.updateCropRect.
 */
public final class FormatListener implements DecoderListener {
    public final ObjectHolder decoderHolder;
    public final TextureRegistry.SurfaceProducer producer;
    public final ObjectHolder outputHolder;
    public final AppleReceiverManager manager;
    public final CastStreamSession session;
    public final int generation;
    public final SerialExecutor sink;
    public final AppleDecodePacket packet;

    public FormatListener(ObjectHolder decoderHolder, TextureRegistry.SurfaceProducer producer, ObjectHolder outputHolder, AppleReceiverManager manager,
                          CastStreamSession session, int generation, SerialExecutor sink, AppleDecodePacket packet) {
        this.decoderHolder = decoderHolder;
        this.producer = producer;
        this.outputHolder = outputHolder;
        this.manager = manager;
        this.session = session;
        this.generation = generation;
        this.sink = sink;
        this.packet = packet;
    }

    @Override
    public final void onFormatChanged(VideoCrop geometry) {
        this.decoderHolder.value = new ListUtilsKt(geometry.codedWidth, geometry.codedHeight, geometry.left, geometry.top, geometry.width, geometry.height);
        CastStreamSession.updateCropRect(this.decoderHolder, this.producer, this.outputHolder, this.manager, this.session, this.generation, this.sink, this.packet);
    }
}
