package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtator.cast.vmos_cast_mobile.MainActivity;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** The started app and the Dart side's calls to it through the engine messenger (test helper). */
final class AppCalls {
    static final String PIGEON = "dev.flutter.pigeon.cast_native.";
    final EngineHandle engine;
    final WirelessCastPlugin plugin;
    /** How long await and the calls wait for an answer. */
    int timeoutMs = 10000;

    AppCalls() {
        this(Robolectric.buildActivity(MainActivity.class).setup().get().delegate.engine);
    }

    AppCalls(EngineHandle engine) {
        this.engine = engine;
        plugin = (WirelessCastPlugin) engine.pluginRegistry.get(WirelessCastPlugin.class);
    }

    /** Sends args to channel with codec; the answer arrives in the returned holder ([reply, done]). */
    Object[] start(String channel, CertificateValueFactory codec, Object... args) {
        Object[] holder = new Object[2];
        engine.messenger.send(channel, codec.encodeMessage(Arrays.asList(args)), new ScreencastHandler() {
            @Override
            public void reply(ByteBuffer answer) {
                holder[0] = answer == null ? null : codec.decodeMessage(answer);
                holder[1] = true;
            }
        });
        return holder;
    }

    /** Waits (idling the main looper) for the decoded answer in holder. */
    List await(Object[] holder) {
        waitFor(() -> holder[1] != null, timeoutMs, "");
        return (List) holder[0];
    }

    List send(String channel, CertificateValueFactory codec, Object... args) {
        return await(start(channel, codec, args));
    }

    List call(String channel, Object... args) {
        return send(PIGEON + channel, new PigeonCodec(), args);
    }

    /** The value of a successful call. */
    Object value(String channel, Object... args) {
        List reply = call(channel, args);
        if (reply == null || reply.size() != 1) {
            throw new AssertionError(channel + " answered " + reply);
        }
        return reply.get(0);
    }

    /** Collects the values the app sends on one Flutter API channel (each event's first argument). */
    List events(String channel) {
        PigeonCodec codec = new PigeonCodec();
        List received = Collections.synchronizedList(new ArrayList());
        engine.messenger.setMessageHandler(PIGEON + channel, (message, reply) -> {
            received.add(((List) codec.decodeMessage(message)).get(0));
            reply.reply(codec.encodeMessage(Collections.singletonList(null)));
        });
        return received;
    }

    static void waitFor(Callable<Boolean> condition) {
        waitFor(condition, 10000, "");
    }

    /** Runs the main looper until the condition holds; past timeoutMs it fails, telling detail. */
    static void waitFor(Callable<Boolean> condition, int timeoutMs, Object detail) {
        try {
            for (int waited = 0; !condition.call(); waited += 10) {
                if (waited > timeoutMs) {
                    throw new AssertionError("timed out " + detail);
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
