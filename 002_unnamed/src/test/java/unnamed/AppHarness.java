package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtator.cast.vmos_cast_mobile.MainActivity;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** The started app as the Dart side sees it: Pigeon calls on its engine messenger and the events it sends back. */
final class AppHarness {
    static final String PREFIX = "dev.flutter.pigeon.cast_native.";
    final PigeonCodec codec = new PigeonCodec();
    final EngineHandle engine = Robolectric.buildActivity(MainActivity.class).setup().get().delegate.engine;
    final WirelessCastPlugin plugin = (WirelessCastPlugin) engine.pluginRegistry.get(WirelessCastPlugin.class);

    /** Sends a call; the returned list fills with the reply ([result] or [code, message, details]). */
    List send(String channel, Object... args) {
        List reply = Collections.synchronizedList(new ArrayList());
        engine.messenger.send(PREFIX + channel, codec.encodeMessage(Arrays.asList(args)), new ScreencastHandler() {
            @Override
            public void reply(ByteBuffer answer) {
                reply.addAll((List) codec.decodeMessage(answer));
            }
        });
        return reply;
    }

    List call(String channel, Object... args) {
        List reply = send(channel, args);
        await(() -> !reply.isEmpty());
        return reply;
    }

    /** Collects the values the app sends on one Flutter API channel (each event's first argument). */
    List events(String channel) {
        List received = Collections.synchronizedList(new ArrayList());
        engine.messenger.setMessageHandler(PREFIX + channel, (message, reply) -> {
            received.add(((List) codec.decodeMessage(message)).get(0));
            reply.reply(codec.encodeMessage(Collections.singletonList(null)));
        });
        return received;
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    static void await(BooleanSupplier condition) {
        for (int waited = 0; !condition.getAsBoolean(); waited += 10) {
            if (waited > 20000) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
