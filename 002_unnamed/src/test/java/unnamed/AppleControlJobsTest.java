package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothHidDevice;
import android.content.Context;
import android.content.Intent;

import com.galtator.cast.mobile.nativecast.AppleControlConnectionService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The Apple control jobs, each from the app's start through the Dart side's Pigeon calls. */
public class AppleControlJobsTest extends AppleControlHarness {
    private static final List OK = Collections.singletonList(null);

    private static void assertError(List reply, String code) {
        assertEquals(reply.toString(), 3, reply.size());
        assertTrue(reply.toString(), reply.toString().contains(code));
    }

    @Test
    public void startRegistersTheHidAppAndConnectsTheRememberedPeer() {
        // The phone served this iPad model before: its address is remembered under the model.
        String key = "classic_" + ServiceController.sha256Hex(HidReports.digitizerDescriptor) + "_"
                + ServiceController.sha256Hex(MODEL.getBytes());
        RuntimeEnvironment.getApplication().getSharedPreferences("apple_classic_control", Context.MODE_PRIVATE)
                .edit().putString(key, PEER).commit();
        grantBluetooth();

        assertEquals(OK, call("AppleControlHostApi.startAppleControl", "s1", "rx1", MODEL));

        assertEquals(BluetoothHidDevice.SUBCLASS1_COMBO, hid.sdp.getSubclass());
        assertArrayEquals(HidReports.consumerDescriptor, hid.sdp.getDescriptors());
        assertEquals(Collections.singleton(PEER), hid.connected);
        // Connected, the peer gets the idle state of the pointer, the keyboard and the consumer keys.
        assertEquals(Arrays.asList("1: 04 00 00 00 00", "2: 00 00 00 00 00 00 00 00", "3: 00"), hid.reports);
        SyncEntry ready = lastEvent();
        assertEquals(SuspendCallState.READY, ready.state);
        assertTrue(ready.ready);
        assertEquals(PEER, ready.selectedAddress);
        // The foreground service holds the session under the guard's current owner.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AppleControlConnectionService.class.getName(), service.getComponent().getClassName());
        assertTrue(AppleControlConnectionService.sessionGuard.active);
        assertEquals(AppleControlConnectionService.sessionGuard.owner, service.getLongExtra("owner", -1));
    }

    @Test
    public void selectingABondedPeerConnectsAndRemembersIt() {
        grantBluetooth();
        assertEquals(OK, call("AppleControlHostApi.startAppleControl", "s1", "rx1", MODEL));
        SyncEntry offer = lastEvent();
        assertEquals(SuspendCallState.CONNECTED, offer.state);
        assertFalse(offer.ready);
        assertEquals(PEER, ((ProcessingContinuation) offer.devices.get(0)).toList().get(0));
        assertTrue(hid.connected.isEmpty());

        assertEquals(OK, call("AppleControlHostApi.selectAppleControlPeer", "s1", PEER));

        assertEquals(Collections.singleton(PEER), hid.connected);
        assertEquals(SuspendCallState.READY, lastEvent().state);
        assertTrue(lastEvent().ready);
        String key = "classic_" + ServiceController.sha256Hex(HidReports.digitizerDescriptor) + "_"
                + ServiceController.sha256Hex(MODEL.getBytes());
        assertEquals(PEER, RuntimeEnvironment.getApplication().getSharedPreferences("apple_classic_control", Context.MODE_PRIVATE).getString(key, null));
        // Another peer than the selected one is refused for this session.
        assertError(call("AppleControlHostApi.selectAppleControlPeer", "s1", "AA:BB:CC:DD:EE:02"),
                "APPLE_CONTROL_TARGET_LOCKED");
    }

    @Test
    public void pointerKeysAndTextGoOutAsHidReports() {
        readySession();

        // Pressed at the middle across and a quarter down: 5000 and 2500, little-endian.
        assertEquals(OK, call("AppleControlHostApi.sendApplePointer", "s1", 0L, 1920L, 1080L, 0.5, 0.25, true));
        assertEquals(OK, call("AppleControlHostApi.sendAppleKey", "s1", RemoteKey.ENTER));
        assertEquals(OK, call("AppleControlHostApi.sendAppleText", "s1", "Hi!"));

        assertEquals(Arrays.asList(
                "1: 07 88 13 c4 09",
                "2: 00 00 28 00 00 00 00 00", "2: 00 00 00 00 00 00 00 00",
                "2: 02 00 0b 00 00 00 00 00", "2: 00 00 00 00 00 00 00 00",
                "2: 00 00 0c 00 00 00 00 00", "2: 00 00 00 00 00 00 00 00",
                "2: 02 00 1e 00 00 00 00 00", "2: 00 00 00 00 00 00 00 00"), hid.reports);
        // A pointer update must carry a newer sequence than the last one.
        assertError(call("AppleControlHostApi.sendApplePointer", "s1", 0L, 1920L, 1080L, 0.5, 0.5, false),
                "APPLE_CONTROL_STALE");
    }

    @Test
    public void releaseInputLiftsThePointerAndKeysWhereTheyAre() {
        readySession();
        call("AppleControlHostApi.sendApplePointer", "s1", 0L, 1920L, 1080L, 0.5, 0.25, true);
        hid.reports.clear();

        assertEquals(OK, call("AppleControlHostApi.releaseAppleInput", "s1"));

        assertEquals(Arrays.asList("1: 04 88 13 c4 09", "2: 00 00 00 00 00 00 00 00", "3: 00"), hid.reports);
    }

    @Test
    public void stopEndsTheSessionAndTheService() {
        readySession();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

        assertEquals(OK, call("AppleControlHostApi.stopAppleControl", "s1"));

        SyncEntry stopped = lastEvent();
        assertEquals(SuspendCallState.STOPPED, stopped.state);
        assertFalse(stopped.ready);
        assertTrue(stopped.devices.isEmpty());
        assertFalse(AppleControlConnectionService.sessionGuard.active);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(AppleControlConnectionService.class.getName(), service.getComponent().getClassName());
        // Input after the stop is refused.
        assertError(call("AppleControlHostApi.sendAppleText", "s1", "a"), "APPLE_CONTROL_STALE");
    }

    @Test
    public void startWithoutBluetoothPermissionIsAnError() {
        assertError(call("AppleControlHostApi.startAppleControl", "s1", "rx1", MODEL), "APPLE_CONTROL_PERMISSION");

        assertNull(hid.sdp);
        assertTrue(events.isEmpty());
        assertFalse(AppleControlConnectionService.sessionGuard.active);
    }
}
