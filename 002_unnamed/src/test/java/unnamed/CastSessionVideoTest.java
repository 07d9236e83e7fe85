package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtator.cast.vmos_cast_mobile.MainActivity;

import io.flutter.view.TextureRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * Video frames into the SurfaceProducer, from the point a media run learns the stream's size (reconfigureVideo, as
 * the video relay's first format reaches it once the daemon streams): the session sizes the Flutter texture, builds
 * its H.264 decoder on the texture's surface and renders each decoded frame there. Robolectric's codec copies input
 * to output; its codec has no name, which the decoder's diagnostics event would redact, so no diagnostics reporter
 * runs here.
 */
@RunWith(RobolectricTestRunner.class)
public class CastSessionVideoTest {
    @Test
    public void framesAreDecodedOntoTheSurfaceProducer() throws Exception {
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(1 << 16, 1 << 16, (in, out) -> out.put(in)));
        EngineHandle engine = Robolectric.buildActivity(MainActivity.class).setup().get().delegate.engine;
        WirelessCastPlugin plugin = (WirelessCastPlugin) engine.pluginRegistry.get(WirelessCastPlugin.class);
        Analytics.reporter = null;
        TextureRegistry.SurfaceProducer producer = plugin.binding.renderer.createSurfaceProducer(1);
        CastSession session = new CastSession("s1", plugin.binding.applicationContext, producer, null,
                SharpnessMode.BALANCED, true, false, false, 30, new PluginCallback(plugin, 8), new PluginResultCallback(plugin, 1), 640);
        plugin.session = session;
        ValueTransformer media = new ValueTransformer(session.sessionTracker.awaitNextVersion());
        session.currentMedia = media;

        session.reconfigureVideo(new VideoSize(64, 48), media);
        assertEquals(64, producer.getWidth());
        assertEquals(48, producer.getHeight());
        assertEquals(1, session.geometryVersion);
        session.decoder.queueFrame(new DecodePacket(0, true, new byte[] {0, 0, 0, 1, 0x67}));
        session.decoder.queueFrame(new DecodePacket(1000, false, new byte[] {0, 0, 0, 1, 0x65, 1, 2}));
        FrameTiming frame = (FrameTiming) session.decoder.frameTracker.frames.get(1000L);
        for (int waited = 0; frame.renderedAtNs == null && waited < 5000; waited += 10) Thread.sleep(10);
        assertNotNull("frame released to the surface for rendering", frame.renderedAtNs);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("VmosCastMobile").get(0).msg.contains("phase=AWAITING_FRAME geometry=1"));
    }
}
