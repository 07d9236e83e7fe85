package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtator.cast.vmos_cast_mobile.MainActivity;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.AdbDeviceStandIn;
import standin.AndroidKeyStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class CastSessionConnectTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private WirelessCastPlugin plugin;
    private AdbDeviceStandIn device;

    @Before
    public void start() {
        AndroidKeyStoreStandIn.install();
        EngineHandle engine = Robolectric.buildActivity(MainActivity.class).setup().get().delegate.engine;
        plugin = (WirelessCastPlugin) engine.pluginRegistry.get(WirelessCastPlugin.class);
    }

    @After
    public void stop() throws Exception {
        if (device != null) device.close();
    }

    /** What WirelessCastPlugin.connectApple does past its session id, host and frame-rate rules. */
    CastSession open(int port) {
        CastSession session = new CastSession("s1", plugin.binding.applicationContext, plugin.binding.renderer.a(1), null,
                SharpnessMode.BALANCED, true, true, false, 30, new PluginCallback(plugin, 8), new PluginResultCallback(plugin, 1), 640);
        plugin.session = session;
        session.connect("127.0.0.1", port);
        return session;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int waited = 0; !done.getAsBoolean() && waited < 30000; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static String phases() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VmosCastMobile")) text.append(item.msg).append('\n');
        return text.toString();
    }

    @Test
    public void explore() throws Exception {
        device = new AdbDeviceStandIn(folder.newFolder(), false);
        CastSession session = open(device.port());
        await(() -> plugin.session == null);
        System.out.println("PHASES " + phases());
        System.out.println("DEV " + device.deviceCommands());
    }

    @Test
    public void exploreDead() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        CastSession session = open(port);
        await(() -> plugin.session == null);
        System.out.println("PHASES " + phases());
    }
}
