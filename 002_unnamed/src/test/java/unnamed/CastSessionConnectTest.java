package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.galtator.cast.vmos_cast_mobile.MainActivity;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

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
 * A cast session from the started app, past the connect's hidden rules: the session WirelessCastPlugin.connectApple
 * makes and connects, then the Dart side's calls on it through Pigeon. The daemon the session pushes and starts
 * refuses its plain launch arguments at its hidden mode check, so no session gets past that start. The session's
 * phases are read as the Dart side gets them, from CastFlutterApi.onCastEvent.
 */
@RunWith(RobolectricTestRunner.class)
public class CastSessionConnectTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainActivity activity;
    private EngineHandle engine;
    private WirelessCastPlugin plugin;
    private AdbDeviceStandIn device;
    private ServerSocket silent;
    private List events;

    @Before
    public void start() {
        AndroidKeyStoreStandIn.install();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        engine = activity.delegate.engine;
        plugin = (WirelessCastPlugin) engine.pluginRegistry.get(WirelessCastPlugin.class);
        events = new AppCalls(engine).events("CastFlutterApi.onCastEvent");
    }

    @After
    public void stop() throws Exception {
        if (device != null) device.close();
        if (silent != null) silent.close();
    }

    /** What connectApple does past its session id, host, port, identity and frame-rate rules. */
    CastSession open(int port) {
        CastSession session = new CastSession("s1", plugin.binding.applicationContext, plugin.binding.renderer.createSurfaceProducer(1), null,
                SharpnessMode.BALANCED, true, true, false, 30, new PluginCallback(plugin, 8), new PluginResultCallback(plugin, 1), 640);
        plugin.session = session;
        session.connect("127.0.0.1", port);
        return session;
    }

    List call(String method, Object... args) {
        return CastSessionPigeonTest.call(engine, method, args);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int waited = 0; !done.getAsBoolean() && waited < 30000; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Until the session has published its last phase and the plugin has let it go. */
    void awaitEnd() throws InterruptedException {
        await(() -> phases().matches("(?s).*(FAILED|DISCONNECTED) \\w+\n") && plugin.session == null);
    }

    /** The phases the Dart side got, in order, with their codes. */
    String phases() {
        StringBuilder text = new StringBuilder();
        synchronized (events) {
            for (Object event : events) {
                CastEvent status = (CastEvent) event;
                assertEquals("s1", status.sessionId);
                text.append(status.phase).append(' ').append(status.errorCode == null ? "none" : status.errorCode).append('\n');
            }
        }
        return text.toString();
    }

    /** The error code of a reply: a PluginException's code or the message of another exception. */
    static String code(List reply) {
        if (reply.isEmpty()) return "(empty reply)";
        String text = String.valueOf(reply.get(1));
        return reply.get(0).toString().endsWith("Exception") ? text.substring(text.lastIndexOf(": ") + 2) : String.valueOf(reply.get(0));
    }

    @Test
    public void connectStartsTheDaemonOnTheDeviceAndStopsAtItsModeCheck() throws Exception {
        device = new AdbDeviceStandIn(folder.newFolder(), false);
        open(device.port());
        awaitEnd();
        assertEquals("CONNECTING none\nAWAITING_AUTHORIZATION none\nCLOSING VCS_ENSURE_UNAVAILABLE\nCLOSING VCS_ENSURE_UNAVAILABLE\n"
                + "FAILED VCS_ENSURE_UNAVAILABLE\n", phases());
        // The installed runtime first, then the bundled one pushed as a candidate: both refused at the mode check.
        List<String> launches = device.deviceCommands();
        assertEquals(2, launches.size());
        int size = InsetsTypeHelper.readRuntimeJar(activity).length;
        assertTrue(launches.get(1), launches.get(1).startsWith("app_process / com.galtator.cast.daemon.Main 4.0 mode=ensure ")
                && launches.get(1).endsWith(" candidate_size=" + size));
        assertEquals(List.of(), Arrays.asList(device.file("/data/local/tmp/vcs/staging").list()));
        assertEquals("STALE_SESSION", code(call("touch", "s1", 1L, InputEvent2.DOWN, 0.5, 0.5)));
    }

    @Test
    public void connectWhereNothingListensFails() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        open(port);
        awaitEnd();
        assertEquals("CONNECTING none\nCLOSING CONNECTION_FAILED\nCLOSING CONNECTION_FAILED\nFAILED CONNECTION_FAILED\n", phases());
    }

    @Test
    public void jobsBeforeTheDaemonRunsAnswerNotReadyThenDisconnect() throws Exception {
        silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        CastSession session = open(silent.getLocalPort());
        assertEquals("STALE_SESSION", code(call("touch", "s1", 1L, InputEvent2.DOWN, 0.5, 0.5)));
        assertEquals("STALE_SESSION", code(call("touchTimed", "s1", 1L, 2L, InputEvent2.DOWN, 0.5, 0.5, 0L)));
        assertEquals("STALE_SESSION", code(call("touchPointer", "s1", 1L, 2L, InputEvent2.DOWN, 0.5, 0.5)));
        assertEquals("SESSION_NOT_READY", code(call("key", "s1", 4L)));
        assertEquals("SESSION_NOT_READY", code(call("hardwareKey", "s1", 24L, true, 0L)));
        assertEquals("SESSION_NOT_READY", code(call("pasteText", "s1", "hi")));
        assertEquals("(empty reply)", code(call("wakeScreen", "s1")));
        assertEquals("(empty reply)", code(call("setAudio", "s1", false)));
        assertEquals("SESSION_NOT_READY", code(call("setClipboardSync", "s1", true)));
        assertEquals("(empty reply)", code(call("getClipboard", "s1")));
        assertEquals("SESSION_NOT_READY", code(call("setClipboard", "s1", "hi")));
        assertEquals("(empty reply)", code(call("captureScreenshot", "s1")));
        assertEquals(Arrays.asList((Object) null), call("setVolumeKeyForwarding", "s1", true));
        assertTrue(session.keyState.wireless);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(((java.util.Set) session.keyState.keyStore).isEmpty());

        assertEquals(Arrays.asList((Object) null), call("disconnect", "s1"));
        awaitEnd();
        assertEquals("CONNECTING none\nCLOSING none\nDISCONNECTED none\n", phases());
    }
}
