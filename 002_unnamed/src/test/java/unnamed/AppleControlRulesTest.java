package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galtator.cast.mobile.nativecast.AppleControlConnectionService;
import com.galtator.cast.vmos_cast_mobile.VmosCastApplication;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The rules the Apple control jobs rest on: HID report encoding, the service's owner guard, the engine-release rule. */
public class AppleControlRulesTest extends AppleControlHarness {

    private static void assertRefused(Runnable encode, String code) {
        try {
            encode.run();
            fail("accepted");
        } catch (IllegalStateException e) {
            assertEquals(code, e.getMessage());
        }
    }

    @Test
    public void pointerAndKeyReportsKeepToTheirRanges() {
        // Edges are in: 0 and 1 scale to 0 and 10000 (0x2710), little-endian; not touching has tip bit off.
        assertArrayEquals(new byte[]{4, 0, 0, 0x10, 0x27}, HidReports.touchReport(0, 1, false));
        assertRefused(() -> HidReports.touchReport(1.01, 0, true), "APPLE_CONTROL_COORDINATES");
        assertRefused(() -> HidReports.touchReport(Double.NaN, 0, true), "APPLE_CONTROL_COORDINATES");
        assertArrayEquals(new byte[]{8, 0, 47, 0, 0, 0, 0, 0}, HidReports.keyboardReport(47, 8));
        assertRefused(() -> HidReports.keyboardReport(102, 0), "APPLE_CONTROL_KEYBOARD");
        assertRefused(() -> HidReports.keyboardReport(4, 256), "APPLE_CONTROL_KEYBOARD");
    }

    @Test
    public void textBecomesKeyAndReleasePairs() {
        // '0' follows '9', shifted symbols share their unshifted key, a newline is Enter.
        byte[][] reports = (byte[][]) HidReports.textToReports("0_\n").toArray(new byte[0][]);
        assertEquals(6, reports.length);
        assertArrayEquals(new byte[]{0, 0, 39, 0, 0, 0, 0, 0}, reports[0]);
        assertArrayEquals(new byte[8], reports[1]);
        assertArrayEquals(new byte[]{2, 0, 45, 0, 0, 0, 0, 0}, reports[2]);
        assertArrayEquals(new byte[]{0, 0, 40, 0, 0, 0, 0, 0}, reports[4]);
        assertRefused(() -> HidReports.textToReports(""), "APPLE_CONTROL_TEXT_LENGTH");
        assertRefused(() -> HidReports.textToReports("abcdefghijklmnopqrstuvwxyzabcdefg"), "APPLE_CONTROL_TEXT_LENGTH");
        assertRefused(() -> HidReports.textToReports("caf\u00e9"), "APPLE_CONTROL_TEXT_UNSUPPORTED");
    }

    @Test
    public void homeAndSwitcherPressTheConsumerKeyAndBackIsCommandBracket() {
        readySession();

        call("AppleControlHostApi.sendAppleKey", "s1", RemoteKey.HOME);
        call("AppleControlHostApi.sendAppleKey", "s1", RemoteKey.APP_SWITCHER);
        call("AppleControlHostApi.sendAppleKey", "s1", RemoteKey.BACK);

        assertEquals(Arrays.asList("3: 40", "3: 00", "3: 40", "3: 00", "3: 40", "3: 00",
                "2: 08 00 2f 00 00 00 00 00", "2: 00 00 00 00 00 00 00 00"), hid.reports);
    }

    @Test
    public void onlyTheCurrentOwnerKeepsTheService() {
        readySession();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        long owner = AppleControlConnectionService.sessionGuard.owner;

        // A start left over from an earlier session stops at once and never goes foreground.
        ServiceController<AppleControlConnectionService> stale = Robolectric.buildService(
                AppleControlConnectionService.class, new Intent(started).putExtra("owner", owner - 1)).create().startCommand(0, 1);
        assertTrue(shadowOf(stale.get()).isStoppedBySelf());
        assertNull(shadowOf(stale.get()).getLastForegroundNotification());
        stale.destroy();
        assertTrue(AppleControlConnectionService.sessionGuard.active);

        ServiceController<AppleControlConnectionService> current = Robolectric.buildService(
                AppleControlConnectionService.class, started).create().startCommand(0, 2);
        assertNotNull(shadowOf(current.get()).getLastForegroundNotification());
        assertFalse(shadowOf(current.get()).isStoppedBySelf());
        // A late stale start reaching the running service leaves it to the current owner.
        current.withIntent(new Intent(started).putExtra("owner", owner - 1)).startCommand(0, 3);
        assertFalse(shadowOf(current.get()).isStoppedBySelf());

        // The current owner's service going away releases the guard and closes the session under it.
        current.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppleControlConnectionService.sessionGuard.active);
        assertTrue(AppleControlConnectionService.sessionGuard.owner > owner);
        assertEquals(SuspendCallState.FAILED, lastEvent().state);
        assertEquals("APPLE_CONTROL_FAILED", lastEvent().errorCode);
        assertNull(hid.sdp);
        assertTrue(hid.connected.isEmpty());
    }

    @Test
    public void theEngineOutlivesTheActivityOnlyWhileASessionIsReady() {
        readySession();
        VmosCastApplication application = (VmosCastApplication) RuntimeEnvironment.getApplication();
        assertFalse(activity.get().shouldReleaseEngine());
        // Without the service's guard the session may go at any time: the engine goes with the activity.
        AppleControlConnectionService.sessionGuard.active = false;
        assertTrue(activity.get().shouldReleaseEngine());
        AppleControlConnectionService.sessionGuard.active = true;

        // Destroyed while its session still runs (no stop came through the plugin first), it leaves the engine.
        activity.destroy();

        assertSame(engine, application.activeEngine);
        assertFalse(engine.destroyed);
    }

    @Test
    public void withNoSessionTheEngineGoesWithTheActivity() {
        VmosCastApplication application = (VmosCastApplication) RuntimeEnvironment.getApplication();

        activity.pause().stop().destroy();

        assertNull(application.activeEngine);
        assertTrue(engine.destroyed);
    }
}
