package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.KeyEvent;

import com.galtator.cast.vmos_cast_mobile.MainActivity;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.AdbDeviceStandIn;
import standin.AndroidKeyStoreStandIn;

/**
 * The rules the control jobs rest on, on a session in the state its control channel leaves it in once the daemon
 * runs (ready, input and text supported, this client the control owner, geometry 1 on a 1080x2400 screen): the
 * packets each CastHostApi call queues for the channel writer, and the calls it refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class CastSessionControlTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ActivityController<MainActivity> controller;
    private EngineHandle engine;
    private WirelessCastPlugin plugin;
    private CastSession session;
    private AdbDeviceStandIn device;

    @Before
    public void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        engine = controller.get().delegate.engine;
        plugin = (WirelessCastPlugin) engine.pluginRegistry.get(WirelessCastPlugin.class);
        session = new CastSession("s1", plugin.binding.applicationContext, plugin.binding.renderer.createSurfaceProducer(1), null,
                SharpnessMode.BALANCED, true, false, false, 30, new PluginCallback(plugin, 8), new PluginResultCallback(plugin, 1), 640);
        VcsClient client = new VcsClient(session.context, null, "control", null, null);
        client.controlOwner = true;
        session.targetDevice = client;
        session.controlCapability = new ControlCapability(true, true, null);
        session.controlReady = true;
        session.geometryVersion = 1;
        session.videoSize = new VideoSize(1080, 2400);
        session.sessionReady = true;
        plugin.session = session;
    }

    @After
    public void stop() throws Exception {
        if (device != null) device.close();
    }

    List call(String method, Object... args) {
        return CastSessionPigeonTest.call(engine, method, args);
    }

    /** The packets queued since the last look. */
    List<String> sent() {
        List<String> packets = new ArrayList<>();
        for (Object request; (request = session.controlQueue.queue.poll()) != null; ) {
            packets.add(hex(((WriteRequest) request).bytes));
        }
        return packets;
    }

    static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte value : bytes) text.append(String.format("%02x", value));
        return text.toString();
    }

    static final List<Object> OK = Arrays.asList((Object) null);

    @Test
    public void keysTextAndClipboard() {
        assertEquals(OK, call("key", "s1", 4L));
        assertEquals(OK, call("hardwareKey", "s1", 24L, true, 1L));
        assertEquals(OK, call("pasteText", "s1", "hi"));
        assertEquals(OK, call("setClipboard", "s1", "hi"));
        assertEquals(Arrays.asList(
                "0000000000040000000000000000" + "0001000000040000000000000000",
                "0000000000180000000000000001",
                "09" + "0000000000000000" + "01" + "00000002" + "6869",
                "09" + "0000000000000000" + "00" + "00000002" + "6869"), sent());
    }

    @Test
    public void keyAndTextRules() {
        assertEquals("Failed requirement.", CastSessionConnectTest.code(call("key", "s1", 5L)));
        assertEquals("INVALID_KEY", CastSessionConnectTest.code(call("hardwareKey", "s1", 289L, true, 0L)));
        assertEquals("TEXT_TOO_LONG", CastSessionConnectTest.code(call("pasteText", "s1", "")));
        assertEquals("CLIPBOARD_TOO_LARGE", CastSessionConnectTest.code(call("setClipboard", "s1", "x".repeat(16385))));
        assertEquals(List.of(), sent());
    }

    @Test
    public void touchAndPointer() {
        assertEquals(OK, call("touch", "s1", 1L, InputEvent2.DOWN, 0.5, 0.5));
        assertEquals("TOUCH_ALREADY_DOWN", CastSessionConnectTest.code(call("touch", "s1", 1L, InputEvent2.DOWN, 0.5, 0.5)));
        assertEquals(OK, call("touch", "s1", 1L, InputEvent2.UP, 1.0, 1.0));
        assertEquals("TOUCH_NOT_DOWN", CastSessionConnectTest.code(call("touch", "s1", 1L, InputEvent2.MOVE, 0.5, 0.5)));
        assertEquals("STALE_SESSION", CastSessionConnectTest.code(call("touch", "s1", 2L, InputEvent2.DOWN, 0.5, 0.5)));
        assertEquals(OK, call("touchPointer", "s1", 1L, 3L, InputEvent2.DOWN, 0.0, 0.0));
        assertEquals(OK, call("touchTimed", "s1", 1L, 3L, InputEvent2.UP, 0.0, 0.0, 0L));
        // Type 2, action, pointer id (-2 the primary touch), x and y scaled to the last pixel, width, height, pressure.
        assertEquals(Arrays.asList("0200fffffffffffffffe0000021b000004af043809607fff0000000000000000",
                "0201fffffffffffffffe000004370000095f0438096000000000000000000000",
                "020000000000000000030000000000000000043809607fff0000000000000000",
                "0201000000000000000300000000000000000438096000000000000000000000"), sent());
    }

    @Test
    public void volumeKeysForwardedWhileOn() {
        controller.windowFocusChanged(true);
        assertEquals(OK, call("setVolumeKeyForwarding", "s1", true));
        assertTrue(controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Turning forwarding off releases the key still held on the device; its up, whose down was forwarded,
        // is still taken, and the next down goes to the phone.
        assertEquals(OK, call("setVolumeKeyForwarding", "s1", false));
        assertTrue(controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(session.handleVolumeKey(true, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(Arrays.asList("0000000000180000000000000000", "0001000000180000000000000000"), sent());
    }

    @Test
    public void clipboardSyncSendsTheLocalClipAndGetAwaitsTheDevice() throws Exception {
        session.context.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "copied"));
        assertEquals(OK, call("setClipboardSync", "s1", true));
        assertEquals(Arrays.asList("09" + "0000000000000000" + "00" + "00000006" + hex("copied".getBytes())), sent());
        // The device's answer, as the control channel's clipboard reader completes the pending request.
        Thread reader = new Thread(() -> {
            for (long end = System.nanoTime() + 5_000_000_000L; session.pendingRequest.get() == null && System.nanoTime() < end; ) {
                Thread.onSpinWait();
            }
            ((CompletableFuture) session.pendingRequest.getAndSet(null)).complete("on device");
        });
        reader.setDaemon(true);
        reader.start();
        assertEquals(Arrays.asList("on device"), call("getClipboard", "s1"));
        assertEquals(Arrays.asList("0800"), sent());
    }

    @Test
    public void wakeSendsTheWakeKeyOverAdb() throws Exception {
        device = new AdbDeviceStandIn(folder.newFolder(), false);
        AndroidKeyStoreStandIn.install();
        AdbConnection adb = new AdbConnection(new KeyState(false), false);
        adb.connect("127.0.0.1", device.port(), () -> Unit.INSTANCE);
        session.adbConnection = adb;
        session.capabilitiesKnown = true;
        session.controlProbe = new ControlCapability(true, true, null);
        assertEquals(OK, call("wakeScreen", "s1"));
        assertEquals(List.of("input keyevent 224"), device.deviceCommands());
        adb.close();
    }

    /**
     * The capture goes to PixelCopy on the session's texture surface; Robolectric's PixelCopy copies only surfaces of
     * views in a window, so here it refuses, and the refusal frees the capture for the next one.
     */
    @Test
    public void screenshotReachesPixelCopyAndFreesTheCaptureOnFailure() {
        List reply = call("captureScreenshot", "s1");
        assertTrue(reply.toString(), reply.get(2).toString().contains("at android.view.PixelCopy.request"));
        assertFalse(session.videoEnabled.get());
    }

    /**
     * Audio off answers at once; audio on pushes the relay (003) and starts it on the device, then builds the relay's
     * config, whose socket-name and host patterns are empty in the tree: the config is refused, and the audio ends as
     * AUDIO_UNAVAILABLE. The refusal is shown through the class the plugin calls for the audio transport.
     */
    @Test
    public void audioOffAndOn() throws Exception {
        device = new AdbDeviceStandIn(folder.newFolder(), false);
        AndroidKeyStoreStandIn.install();
        AdbConnection adb = new AdbConnection(new KeyState(false), false);
        adb.connect("127.0.0.1", device.port(), () -> Unit.INSTANCE);
        session.adbConnection = adb;
        // As startVideo sets up the audio of a media run.
        ValueTransformer media = new ValueTransformer(session.sessionTracker.awaitNextVersion());
        session.currentMedia = media;
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        session.audioTunnel = new AudioSession(session.context, new FileNode(session, media, 0),
                new DispatchLambda(session, adb, new MediaSessionInfo("p", false, 0, 0, port), 1), new FileUtils(session, media, 0));
        assertEquals(OK, call("setAudio", "s1", false));
        assertEquals("AUDIO_UNAVAILABLE", CastSessionConnectTest.code(call("setAudio", "s1", true)));
        assertEquals(List.of("app_process / com.galtator.cast.mobile.relay.DirectControlRelay"), device.deviceCommands());
        assertEquals("DIRECT_VIDEO_CONFIG", assertThrows(IllegalStateException.class,
                () -> new CastControlRelay(session.context, adb, true).connect(false, port)).getMessage());
        adb.close();
    }
}
