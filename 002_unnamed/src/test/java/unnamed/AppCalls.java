package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtator.cast.vmos_cast_mobile.MainActivity;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** The started app and the Dart side's calls to it through the engine messenger (test helper). */
final class AppCalls {
    static final String PIGEON = "dev.flutter.pigeon.cast_native.";
    final EngineHandle engine;

    AppCalls() {
        engine = Robolectric.buildActivity(MainActivity.class).setup().get().delegate.engine;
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
    static List await(Object[] holder) {
        waitFor(() -> holder[1] != null);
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

    static void waitFor(Callable<Boolean> condition) {
        try {
            for (int waited = 0; !condition.call(); waited += 10) {
                if (waited > 10000) {
                    throw new AssertionError("timed out");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
