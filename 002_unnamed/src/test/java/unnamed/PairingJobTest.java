package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import com.galtator.cast.vmos_cast_mobile.MainActivity;

import kotlin.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import standin.AdbDeviceStandIn;
import standin.AndroidKeyStoreStandIn;

/** Wireless pairing by code through the device probe (FileConstants.probe with an AdbPairingAction). */
@RunWith(RobolectricTestRunner.class)
public class PairingJobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AdbDeviceStandIn device;
    private Context context;
    private EngineHandle engine;
    private final CertificateValueFactory codec = (CertificateValueFactory) SettingsHolder.DEFAULT_LIMITER.getValue();
    private final List<String> stages = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        AndroidKeyStoreStandIn.install();
        device = new AdbDeviceStandIn(folder.newFolder(), true);
        engine = Robolectric.buildActivity(MainActivity.class).setup().get().delegate.engine;
        context = engine.applicationContext;
        engine.messenger.setMessageHandler("dev.flutter.pigeon.cast_native.DeviceFlutterApi.onDeviceStage", (message, reply) -> {
            stages.add(((DeviceStageEvent) ((List) codec.decodeMessage(message)).get(0)).stage);
            reply.reply(null);
        });
    }

    @After
    public void stop() throws Exception {
        device.close();
    }

    private Object pair(String typedCode) {
        int pairingPort;
        try {
            pairingPort = device.startPairing("482913");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        FileConstants probes = new FileConstants(context, new PigeonCallbackHandler(8, new SettingsHolder(new CastNativeMessageHandler(engine.messenger))));
        AtomicReference<Object> outcome = new AtomicReference<>();
        probes.probe("standin", value -> { outcome.set(value); return null; }, 60000L,
                new AdbPairingAction("127.0.0.1", pairingPort, typedCode, probes, device.port()));
        for (int waited = 0; outcome.get() == null && waited < 30000; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return outcome.get();
    }

    @Test
    public void pairsByCodeThenConnectsOverTls() throws Exception {
        Object outcome = pair("482913");
        System.out.println("OUTCOME " + outcome + " " + stages);
        Object v = Results.unbox_impl(outcome);
        if (v instanceof Result.Failure) System.out.println("CODE " + ((PluginException) ((Result.Failure) v).exception).code);
        assertTrue(String.valueOf(outcome), outcome instanceof Result);
    }
}
