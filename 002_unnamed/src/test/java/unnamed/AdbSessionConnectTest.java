package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtator.cast.vmos_cast_mobile.MainActivity;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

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
 * Connecting with the stored key, from the cast session the plugin starts (CastSession.connect):
 * RSA auth, or TLS where the host was paired; the session then knows the device's identity and
 * model. (The run goes on to the device runtime, which is another job's.)
 */
@RunWith(RobolectricTestRunner.class)
public class AdbSessionConnectTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AdbDeviceStandIn device;
    private WirelessCastPlugin plugin;
    private CastSession session;

    @Before
    public void start() {
        AndroidKeyStoreStandIn.install();
        EngineHandle engine = Robolectric.buildActivity(MainActivity.class).setup().get().delegate.engine;
        plugin = (WirelessCastPlugin) engine.pluginRegistry.plugins.get(WirelessCastPlugin.class);
    }

    @After
    public void stop() throws Exception {
        if (session != null) {
            session.close();
        }
        device.close();
    }

    /** Connects a new session as the plugin does; gives the identity it found. */
    private String connect() throws Exception {
        if (session != null) {
            session.close();
        }
        session = new CastSession("s1", plugin.binding.applicationContext, plugin.binding.renderer.createSurfaceProducer(1), null,
                SharpnessMode.BALANCED, false, false, false, 30, new PluginCallback(plugin, 8),
                new PluginResultCallback(plugin, 1), 640);
        session.connect("127.0.0.1", device.port());
        for (int waited = 0; session.sessionLabel == null && waited < 20000; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("StandIn", session.sessionLabel);
        return session.deviceId;
    }

    private static String identity() throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest("STANDIN0001\n5f3c0a1b2d4e6f70".getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void connectsByRsaAuthWithTheStoredKey() throws Exception {
        device = new AdbDeviceStandIn(folder.newFolder(), false);
        assertEquals(identity(), connect());
        assertEquals(1, device.authorizedKeys.size());
        // The device takes no new key now: the second session signs with the stored one.
        device.acceptNewKeys = false;
        assertEquals(identity(), connect());
    }

    @Test
    public void connectsOverTlsWhereTheHostWasPaired() throws Exception {
        device = new AdbDeviceStandIn(folder.newFolder(), true);
        int pairingPort = device.startPairing("482913");
        String guid = new PairingConnection(new Socket(), new KeyState(true))
                .pair("127.0.0.1", "482913".getBytes(StandardCharsets.UTF_8), pairingPort);
        assertNotNull(guid);
        plugin.binding.applicationContext.getSharedPreferences("wireless_adb", 0).edit()
                .putString("paired:127.0.0.1", guid).commit();
        assertEquals(identity(), connect());
    }
}
