package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;

import com.galtator.cast.vmos_cast_mobile.MainActivity;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowNsdManager;

/**
 * The phone as an AirPlay receiver, from the app's start through AppleHostApi messages: the helper
 * libvmos_airplay.so is the stand-in stubs/native/libvmos_airplay.py, the Apple sender is
 * stubs/native/airplay_sender.py on loopback, the NSD service and the video decoder are
 * Robolectric's (the test answers the NSD registrations as the system service would).
 */
@RunWith(RobolectricTestRunner.class)
public class AppleReceiverJobsTest {
    private static final String PREFIX = "dev.flutter.pigeon.cast_native.";
    private final List<AppleEvent> events = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger decoded = new AtomicInteger();
    private EngineHandle engine;
    private WirelessCastPlugin plugin;
    private Process sender;

    @Before
    public void start() throws Exception {
        File lib = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lib");
        lib.mkdirs();
        File helper = new File(lib, "libvmos_airplay.so");
        Files.copy(new File("stubs/native/libvmos_airplay.py").toPath(), helper.toPath(), StandardCopyOption.REPLACE_EXISTING);
        helper.setExecutable(true);
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = lib.getPath();
        // The device's H.264 decoder: each access unit in gives one frame out.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> {
            out.put(in);
            decoded.incrementAndGet();
        }));
        engine = Robolectric.buildActivity(MainActivity.class).setup().get().delegate.engine;
        plugin = (WirelessCastPlugin) engine.pluginRegistry.plugins.get(WirelessCastPlugin.class);
        CertificateValueFactory codec = (CertificateValueFactory) ApiConfig.DEFAULT_CODEC.getValue();
        engine.messenger.setMessageHandler(PREFIX + "AppleFlutterApi.onAppleEvent", (message, reply) -> {
            events.add((AppleEvent) ((List) codec.decodeMessage(message)).get(0));
            reply.reply(null);
        });
    }

    @After
    public void stop() throws Exception {
        AppleReceiver receiver = receiver();
        if (receiver != null) {
            call("AppleHostApi.stopAppleReceiver", receiver.serviceName);
        }
        if (sender != null) {
            sender.destroyForcibly().waitFor(5, TimeUnit.SECONDS);
        }
    }

    private AppleReceiver receiver() {
        return (AppleReceiver) plugin.mirrorHost.activeSession;
    }

    private List call(String channel, Object... args) {
        CertificateValueFactory codec = (CertificateValueFactory) AppleHostApiChannels.messageCodec.getValue();
        Object[] reply = new Object[1];
        engine.messenger.send(PREFIX + channel, codec.encodeMessage(Arrays.asList(args)), new ScreencastHandler() {
            @Override
            public void reply(ByteBuffer answer) {
                reply[0] = codec.decodeMessage(answer);
            }
        });
        waitFor(() -> reply[0] != null);
        return (List) reply[0];
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    private void waitFor(BooleanSupplier condition) {
        for (int waited = 0; !condition.getAsBoolean(); waited += 10) {
            assertTrue("timed out; events " + events, waited < 10000);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private AppleEvent waitForEvent(String receiverId, PageKind phase, boolean withTexture) {
        AppleEvent[] found = new AppleEvent[1];
        waitFor(() -> {
            synchronized (events) {
                for (AppleEvent event : events) {
                    if (event.receiverId.equals(receiverId) && event.phase == phase && (!withTexture || event.textureWidth != null)) {
                        found[0] = event;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /** Starts the receiver (its id must match the app's id pattern, which leaves only "") up to WAITING. */
    private AppleReceiver startWaiting() {
        assertEquals(Collections.singletonList(null), call("AppleHostApi.startAppleReceiver", "", null));
        waitForEvent("", PageKind.CONNECTING, false);
        AppleReceiver receiver = receiver();
        waitFor(() -> receiver.registrations.size() == 2);
        ShadowNsdManager nsd = shadowOf(receiver.nsdManager);
        for (Object listener : new ArrayList<>(receiver.registrations)) {
            NsdManager.RegistrationListener registration = (NsdManager.RegistrationListener) listener;
            registration.onServiceRegistered(nsd.getRegisteredServiceInfo(registration));
        }
        waitForEvent("", PageKind.WAITING, false);
        return receiver;
    }

    /** A sender connects and mirrors; answers the stream's first STREAMING event with the decoded size. */
    private AppleEvent startStreaming(AppleReceiver receiver) throws Exception {
        sender = new ProcessBuilder("stubs/native/airplay_sender.py", String.valueOf(receiver.lastMessage.session), "", "1280", "720")
                .redirectErrorStream(true).start();
        return waitForEvent("_s1", PageKind.STREAMING, true);
    }

    @Test
    public void startRegistersTheAirPlayAndRaopServices() {
        AppleReceiver receiver = startWaiting();
        ShadowNsdManager nsd = shadowOf(receiver.nsdManager);
        NsdServiceInfo airplay = nsd.getRegisteredServiceInfo((NsdManager.RegistrationListener) receiver.registrations.get(0));
        NsdServiceInfo raop = nsd.getRegisteredServiceInfo((NsdManager.RegistrationListener) receiver.registrations.get(1));
        assertEquals("_airplay._tcp.", airplay.getServiceType());
        assertEquals("_raop._tcp.", raop.getServiceType());
        assertEquals(receiver.identity.replace(":", "") + "@" + airplay.getServiceName(), raop.getServiceName());
        assertEquals(receiver.lastMessage.session, airplay.getPort());
        assertEquals(receiver.identity, new String(airplay.getAttributes().get("deviceid"), StandardCharsets.UTF_8));
        assertEquals("UDP", new String(raop.getAttributes().get("tp"), StandardCharsets.UTF_8));
    }

    @Test
    public void startWhileRunningIsRefusedAsBusy() {
        startWaiting();
        List reply = call("AppleHostApi.startAppleReceiver", "", null);
        assertEquals(3, reply.size());
        assertEquals("IllegalStateException", reply.get(0));
        assertEquals("java.lang.IllegalStateException: APPLE_BUSY", reply.get(1));
    }

    @Test
    public void senderStreamIsDecodedToTheTexture() throws Exception {
        AppleEvent streaming = startStreaming(startWaiting());
        CastStreamSession session = (CastStreamSession) receiver().sessions.get(1);
        assertEquals(session.surfaceProducer.id(), (long) streaming.textureId);
        assertEquals("Test iPhone", streaming.deviceName);
        assertEquals("sender-01", streaming.deviceIdentity);
        assertEquals(1280L, (long) streaming.textureWidth);
        assertEquals(720L, (long) streaming.textureHeight);
        assertEquals(1280, session.surfaceProducer.getWidth());
        waitFor(() -> decoded.get() > 0);
    }

    @Test
    public void renderingTurnsOnAndOff() throws Exception {
        startStreaming(startWaiting());
        CastStreamSession session = (CastStreamSession) receiver().sessions.get(1);
        long texture = session.surfaceProducer.id();
        // Hidden, the decoder holds its newest frame back (Robolectric's codec has one buffer in
        // flight, so decoding waits); shown, it renders it and goes on.
        assertEquals(Collections.singletonList(null), call("AppleHostApi.setAppleRendering", "_s1", texture, "apple_view_1", true));
        int before = decoded.get();
        waitFor(() -> decoded.get() > before + 3);
        assertTrue(session.recorder.inputSource.enabled);
        assertEquals(Collections.singletonList(null), call("AppleHostApi.setAppleRendering", "_s1", texture, "apple_view_1", false));
        waitFor(() -> !session.recorder.inputSource.enabled);
        assertTrue(call("AppleHostApi.setAppleRendering", "_s1", texture, "view", true).toString().contains("APPLE_VIDEO_FORMAT"));
    }

    @Test
    public void stopStreamEndsTheSendersSession() throws Exception {
        startStreaming(startWaiting());
        assertEquals(Collections.singletonList(null), call("AppleHostApi.stopAppleStream", "_s1"));
        assertNull(waitForEvent("_s1", PageKind.STOPPED, false).errorCode);
        assertTrue(sender.waitFor(5, TimeUnit.SECONDS));
        assertTrue(receiver().sessions.isEmpty());
    }

    @Test
    public void stopReceiverUnregistersAndEndsTheHelper() throws Exception {
        AppleReceiver receiver = startWaiting();
        List listeners = new ArrayList(receiver.registrations);
        Process helper = receiver.process;
        assertEquals(Collections.singletonList(null), call("AppleHostApi.stopAppleReceiver", ""));
        assertNull(waitForEvent("", PageKind.STOPPED, false).errorCode);
        ShadowNsdManager nsd = shadowOf(receiver.nsdManager);
        for (Object listener : listeners) {
            assertNull(nsd.getRegisteredServiceInfo((NsdManager.RegistrationListener) listener));
        }
        assertTrue(helper.waitFor(5, TimeUnit.SECONDS));
        waitFor(() -> receiver() == null);
        assertFalse(receiver.multicastLock != null);
    }
}
