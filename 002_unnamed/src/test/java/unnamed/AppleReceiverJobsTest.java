package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNsdManager;

/** The phone as an AirPlay receiver, from the app's start through AppleHostApi messages. */
@RunWith(RobolectricTestRunner.class)
public class AppleReceiverJobsTest extends AppleJobsBase {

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
        assertEquals(1280L, (long) streaming.width);
        assertEquals(720L, (long) streaming.textureHeight);
        assertEquals(1280, session.surfaceProducer.getWidth());
        waitFor(() -> decoded.get() > 0);
    }

    @Test
    public void renderingTurnsOnAndOff() throws Exception {
        startStreaming(startWaiting());
        CastStreamSession session = (CastStreamSession) receiver().sessions.get(1);
        // Hidden, the decoder holds its newest frame back (Robolectric's codec has one buffer in
        // flight, so decoding waits); shown, it renders that frame and goes on.
        assertEquals(Collections.singletonList(null), render(true));
        int before = decoded.get();
        waitFor(() -> decoded.get() > before + 3);
        assertTrue(session.recorder.inputSource.enabled);
        assertEquals(Collections.singletonList(null), render(false));
        waitFor(() -> !session.recorder.inputSource.enabled);
        List reply = call("AppleHostApi.setAppleRendering", "_s1", session.surfaceProducer.id(), "view", true);
        assertEquals("java.lang.IllegalArgumentException: APPLE_VIDEO_FORMAT", reply.get(1));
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
    }
}
