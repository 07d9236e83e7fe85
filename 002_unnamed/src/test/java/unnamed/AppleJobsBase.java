package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.nsd.NsdManager;

import com.galtator.cast.vmos_cast_mobile.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowNsdManager;

/**
 * The started app for the Apple jobs: the helpers libvmos_airplay.so and libvmos_apple_wifi.so are
 * the stand-ins in stubs/native, the Apple sender is stubs/native/airplay_sender.py on loopback, the
 * NSD service and the video decoder are Robolectric's (the test answers NSD as the system would).
 */
public abstract class AppleJobsBase {
    static final String PREFIX = "dev.flutter.pigeon.cast_native.";
    final List<AppleEvent> events = Collections.synchronizedList(new ArrayList<>());
    final AtomicInteger decoded = new AtomicInteger();
    MainActivity activity;
    AppCalls app;
    EngineHandle engine;
    WirelessCastPlugin plugin;
    Process sender;

    @Before
    public void startApp() throws Exception {
        File lib = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lib");
        lib.mkdirs();
        for (String name : new String[] {"libvmos_airplay", "libvmos_apple_wifi"}) {
            File helper = new File(lib, name + ".so");
            Files.copy(new File("stubs/native/" + name + ".py").toPath(), helper.toPath(), StandardCopyOption.REPLACE_EXISTING);
            helper.setExecutable(true);
        }
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = lib.getPath();
        // The device's H.264 decoder: each access unit in gives one frame out.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> {
            out.put(in);
            decoded.incrementAndGet();
        }));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = new AppCalls(activity.delegate.engine);
        engine = app.engine;
        plugin = app.plugin;
        listen("AppleFlutterApi.onAppleEvent", (CertificateValueFactory) ApiConfig.DEFAULT_CODEC.getValue(), (List) events);
    }

    @After
    public void stopReceiver() throws Exception {
        AppleReceiver receiver = receiver();
        if (receiver != null) {
            call("AppleHostApi.stopAppleReceiver", receiver.serviceName);
        }
        if (sender != null) {
            sender.destroyForcibly().waitFor(5, TimeUnit.SECONDS);
        }
    }

    /** Collects the events the app sends the Dart side on a FlutterApi channel. */
    void listen(String channel, CertificateValueFactory codec, List<Object> into) {
        engine.messenger.setMessageHandler(PREFIX + channel, (message, reply) -> {
            into.add(((List) codec.decodeMessage(message)).get(0));
            reply.reply(null);
        });
    }

    AppleReceiver receiver() {
        return (AppleReceiver) plugin.mirrorHost.activeSession;
    }

    /** Sends a host API message as the Dart side does; the answer lands in the array's first slot. */
    Object[] send(String channel, CertificateValueFactory codec, Object... args) {
        return app.start(PREFIX + channel, codec, args);
    }

    List call(String channel, Object... args) {
        CertificateValueFactory codec = channel.startsWith("AppleHostApi.")
                ? (CertificateValueFactory) AppleHostApiChannels.messageCodec.getValue() : AppleWifiHandlers.getCodec();
        Object[] reply = send(channel, codec, args);
        waitFor(() -> reply[0] != null);
        return (List) reply[0];
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    void waitFor(BooleanSupplier condition) {
        AppCalls.waitFor(condition::getAsBoolean, 10000, events);
    }

    AppleEvent waitForEvent(String receiverId, PageKind phase, boolean withSize) {
        AppleEvent[] found = new AppleEvent[1];
        waitFor(() -> {
            synchronized (events) {
                for (AppleEvent event : events) {
                    if (event.receiverId.equals(receiverId) && event.phase == phase && (!withSize || event.width != null)) {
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
    AppleReceiver startWaiting() {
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

    /** A sender connects and mirrors; answers the stream's STREAMING event that has the texture. */
    AppleEvent startStreaming(AppleReceiver receiver) throws Exception {
        sender = new ProcessBuilder("stubs/native/airplay_sender.py", String.valueOf(receiver.lastMessage.session), "", "1280", "720")
                .redirectErrorStream(true).start();
        return waitForEvent("_s1", PageKind.STREAMING, true);
    }

    /** The Dart view shows (true) or hides the stream's texture. */
    List render(boolean visible) {
        CastStreamSession session = (CastStreamSession) receiver().sessions.get(1);
        return call("AppleHostApi.setAppleRendering", "_s1", session.surfaceProducer.id(), "apple_view_1", visible);
    }
}
