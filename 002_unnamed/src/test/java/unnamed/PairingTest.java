package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.galtator.cast.vmos_cast_mobile.MainActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Result;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AdbDeviceStandIn;
import standin.AndroidKeyStoreStandIn;

/**
 * Wireless pairing by code, from the started app: the device probe (FileConstants.probe) runs an
 * AdbPairingAction against the device stand-in, its stages go to the Dart side as
 * DeviceFlutterApi.onDeviceStage, and the stored pairing is what the plugin's CredentialsApi lists.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    private static final String CODE = "482913";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AdbDeviceStandIn device;
    private EngineHandle engine;
    private final List<String> stages = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        AndroidKeyStoreStandIn.install();
        device = new AdbDeviceStandIn(folder.newFolder(), true);
        engine = Robolectric.buildActivity(MainActivity.class).setup().get().delegate.engine;
        CertificateValueFactory codec = (CertificateValueFactory) SettingsHolder.DEFAULT_LIMITER.getValue();
        engine.messenger.setMessageHandler("dev.flutter.pigeon.cast_native.DeviceFlutterApi.onDeviceStage", (message, reply) -> {
            stages.add(((DeviceStageEvent) ((List) codec.decodeMessage(message)).get(0)).stage);
            reply.reply(null);
        });
    }

    @After
    public void stop() throws Exception {
        device.close();
    }

    /** Runs the probe with the typed code; gives the PairingResult or the PluginException. */
    private Object pair(String typedCode) throws Exception {
        int pairingPort = device.startPairing(CODE);
        FileConstants probes = new FileConstants(engine.applicationContext,
                new PigeonCallbackHandler(8, new SettingsHolder(new CastNativeMessageHandler(engine.messenger))));
        AtomicReference<Object> outcome = new AtomicReference<>();
        probes.probe("standin", value -> {
            outcome.set(Results.unbox_impl(value));
            return null;
        }, 60000L, new AdbPairingAction("127.0.0.1", pairingPort, typedCode, probes, device.port()));
        for (int waited = 0; outcome.get() == null && waited < 30000; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Object value = outcome.get();
        return value instanceof Result.Failure ? ((Result.Failure) value).exception : value;
    }

    private SharedPreferences pairings() {
        return engine.applicationContext.getSharedPreferences("wireless_adb", 0);
    }

    private CredentialSummary credential(int index) {
        WirelessCastPlugin plugin = (WirelessCastPlugin) engine.pluginRegistry.plugins.get(WirelessCastPlugin.class);
        List credentials = plugin.listCredentials();
        assertEquals(2, credentials.size());
        return (CredentialSummary) credentials.get(index);
    }

    private CredentialSummary wireless() {
        return credential(1);
    }

    @Test
    public void pairsByCodeThenConnectsOverTlsAndStoresThePairing() throws Exception {
        Object outcome = pair(CODE);
        assertTrue(String.valueOf(outcome), outcome instanceof PairingResult);
        PairingResult result = (PairingResult) outcome;
        assertEquals(List.of("pairing", "connecting", "identifying"), stages);
        assertTrue(result.tls);
        assertEquals("StandIn", result.model);
        assertEquals("Loopback", result.manufacturer);
        assertEquals("15", result.androidVersion);
        assertEquals(35, result.sdk);
        assertTrue(result.inputSupported);
        // The identity is the SHA-256 of the device's serial and android id lines.
        assertEquals(64, result.identity.length());
        assertEquals(1, device.authorizedKeys.size());

        assertEquals(device.guid, pairings().getString("paired:127.0.0.1", null));
        assertEquals(result.identity, pairings().getString("paired-id:127.0.0.1", null));
        JSONObject record = new JSONObject(pairings().getString("127.0.0.1:" + device.port(), null));
        assertEquals(device.guid, record.getString("guid"));
        assertEquals(result.identity, record.getString("identity"));

        CredentialSummary wireless = wireless();
        assertEquals("wireless", wireless.kind);
        assertEquals(1, wireless.pairedCount);
        assertEquals(64, wireless.keyId.length());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        Object outcome = pair("111111");
        assertTrue(String.valueOf(outcome), outcome instanceof PluginException);
        assertEquals("PAIR_AUTH_FAILED", ((PluginException) outcome).code);
        assertEquals(List.of("pairing"), stages);
        assertNull(pairings().getString("paired:127.0.0.1", null));
        assertTrue(device.authorizedKeys.isEmpty());
        assertEquals(0, wireless().pairedCount);
    }

    @Test
    public void credentialsCountEachPairedHostOnce() {
        assertTrue(pairings().edit().putString("paired:10.0.0.2", "adb-a").putString("paired:10.0.0.3", "adb-b")
                .putString("paired-id:10.0.0.2", "0".repeat(64)).putString("10.0.0.2:5555", "{}").commit());
        assertEquals(2, wireless().pairedCount);
        assertEquals("", credential(0).kind);
        assertEquals(0, credential(0).pairedCount);
    }
}
