package unnamed;

import android.os.Handler;

import io.flutter.view.TextureRegistry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The error callback a stream hands to its decoder: posts the decoder failure of this decoder
 * generation to the receiver's handler (as PostedCallback), where a stream still current fails.
 */
public final class FormatListener implements Function0<Object> {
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
    public final Object invoke() {
        ((Handler) this.manager.handler).post(new PostedCallback(this.generation, this.session, this.sink, this.packet, 1));
        return Unit.INSTANCE;
    }
}
