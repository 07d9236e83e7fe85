package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdbDeviceStandIn;
import standin.AndroidKeyStoreStandIn;

/** AutomationHostApi scripts run from the started app against the device stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class AutomationScriptTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AdbDeviceStandIn device;
    private AppCalls app;
    private List progress;
    private String host;
    private String identity;

    @Before
    public void start() throws Exception {
        AndroidKeyStoreStandIn.install();
        device = new AdbDeviceStandIn(folder.newFolder("device"), false);
        app = new AppCalls();
        app.timeoutMs = 20000;
        progress = app.events("AutomationFlutterApi.onScriptProgress");
        host = java.net.InetAddress.getLoopbackAddress().getHostAddress();
        // The identity the Dart side keeps for a paired device: SHA-256 of its serial and android_id lines, trimmed.
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest("STANDIN0001\n5f3c0a1b2d4e6f70".getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        identity = hex.toString();
    }

    @After
    public void stop() throws Exception {
        device.close();
    }

    /** A step on the 0..9999 scale of a 1080x2400 screen, the size the stand-in reports. */
    private static ReportRecord step(InputAction action, long x, long y, long endX, long endY, long duration, long key, String text) {
        return new ReportRecord(action, x, y, endX, endY, duration, key, text, 1080, 2400);
    }

    /** Starts a run; its answer arrives in the returned holder (see AppCalls.await). */
    private Object[] run(String requestId, List steps) {
        return app.start(AppCalls.PIGEON + "AutomationHostApi.runScript", new PigeonCodec(), requestId, host, (long) device.port(),
                identity, steps, "", "any");
    }

    @Test
    public void scriptStepsReachTheDeviceAsInputCommandsWithProgress() throws Exception {
        Object[] pending = run("run-1", Arrays.asList(
                step(InputAction.TAP, 5000, 5000, 0, 0, 0, 0, null),
                step(InputAction.SWIPE, 0, 9999, 9999, 0, 300, 0, null),
                step(InputAction.KEY, 0, 0, 0, 0, 0, 4, null),
                step(InputAction.TEXT, 0, 0, 0, 0, 0, 0, "hello world"),
                step(InputAction.WAIT, 0, 0, 0, 0, 50, 0, null),
                step(InputAction.LONG_PRESS, 9999, 9999, 0, 0, 800, 0, null)));
        List reply = app.await(pending);
        assertEquals(device.deviceCommands() + " " + progress, Collections.singletonList(null), reply);
        assertEquals(Arrays.asList(
                "input tap 539 1199",
                "input swipe 0 2399 1079 0 300",
                "input keyevent 4",
                "input text hello%sworld",
                "input swipe 1079 2399 1079 2399 800"), device.deviceCommands());
        assertEquals(6, progress.size());
        assertEquals(new ScriptProgress("run-1", 6, 6, 6), progress.get(5));
    }

    @Test
    public void cancelEndsTheRunningScript() throws Exception {
        Object[] pending = run("run-2", Arrays.asList(
                step(InputAction.KEY, 0, 0, 0, 0, 0, 3, null),
                step(InputAction.WAIT, 0, 0, 0, 0, 30000, 0, null),
                step(InputAction.KEY, 0, 0, 0, 0, 0, 4, null)));
        AppCalls.waitFor(() -> progress.size() == 1, app.timeoutMs, progress);
        // One script at a time.
        assertEquals("AUTOMATION_BUSY", app.call("AutomationHostApi.runScript", "run-x", host, (long) device.port(), identity,
                Collections.singletonList(step(InputAction.KEY, 0, 0, 0, 0, 0, 4, null)), "", "any").get(0));
        assertEquals(Collections.singletonList(null), app.call("AutomationHostApi.cancelScript", "run-2"));
        assertEquals("SCRIPT_CANCELED", app.await(pending).get(0));
        assertEquals(Collections.singletonList("input keyevent 3"), device.deviceCommands());
        assertEquals(null, app.plugin.automation.session);
    }

    @Test
    public void anotherDeviceOrAnotherScreenShapeSendsNoInput() throws Exception {
        String known = identity;
        identity = known.replace('a', 'b').replace('0', 'a');
        assertEquals("TARGET_IDENTITY_CHANGED", app.await(run("run-4",
                Collections.singletonList(step(InputAction.KEY, 0, 0, 0, 0, 0, 4, null)))).get(0));
        identity = known;
        // Recorded on a landscape screen, replayed on the stand-in's portrait one.
        assertEquals("SCRIPT_GEOMETRY_CHANGED", app.await(run("run-5",
                Collections.singletonList(new ReportRecord(InputAction.TAP, 5000, 5000, 0, 0, 0, 0, null, 2400, 1080)))).get(0));
        assertTrue(device.deviceCommands().isEmpty());
    }

    @Test
    public void malformedStepIsRefusedBeforeAnythingIsSent() throws Exception {
        List reply = app.call("AutomationHostApi.runScript", "run-3", host, (long) device.port(), identity, Arrays.asList(
                step(InputAction.TAP, 100, 100, 0, 0, 0, 0, null),
                step(InputAction.SWIPE, 100, 100, 10000, 100, 300, 0, null)), "", "any");
        assertEquals("INVALID_SCRIPT_ACTION", reply.get(0));
        // Nothing was connected: the device saw no key and ran no command.
        assertTrue(device.authorizedKeys.isEmpty());
        assertTrue(device.deviceCommands().isEmpty());
        assertEquals(null, app.plugin.automation.session);
    }
}
