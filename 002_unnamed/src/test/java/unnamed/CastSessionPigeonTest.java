package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtator.cast.vmos_cast_mobile.MainActivity;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The CastHostApi as the Dart side calls it on the started app. */
@RunWith(RobolectricTestRunner.class)
public class CastSessionPigeonTest {
    private final PigeonCodec codec = new PigeonCodec();
    private EngineHandle engine;

    @Before
    public void start() {
        engine = Robolectric.buildActivity(MainActivity.class).setup().get().delegate.engine;
    }

    List call(String method, Object... args) {
        Object[] reply = new Object[1];
        engine.messenger.send("dev.flutter.pigeon.cast_native.CastHostApi." + method, codec.encodeMessage(Arrays.asList(args)),
                new ScreencastHandler() {
                    @Override
                    public void reply(ByteBuffer answer) {
                        reply[0] = codec.decodeMessage(answer);
                    }
                });
        for (int waited = 0; reply[0] == null && waited < 5000; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return (List) reply[0];
    }

    @Test
    public void explore() {
        System.out.println("CAP " + call("capabilities"));
        System.out.println("PERM " + call("requestNetworkPermission"));
        System.out.println("CONNECT " + call("connect", "s1", "127.0.0.1", 5555L, null, SharpnessMode.BALANCED, 30L, true, true));
        System.out.println("CONNECT0 " + call("connect", "", "", 5555L, null, SharpnessMode.BALANCED, 30L, true, true));
    }
}
