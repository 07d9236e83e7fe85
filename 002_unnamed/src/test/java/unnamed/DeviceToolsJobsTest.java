package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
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

/**
 * DeviceToolsApi from the started app against the device stand-in: a request connects over ADB, checks
 * the device's identity and opens the runtime client, which pushes the daemon jar and runs its ensure
 * start; the daemon does not come up there (no app_process on this machine, and on a device its launch
 * mode check is a hidden string), so the request ends at that start. Then the checks the requests rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceToolsJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AppCalls app;
    private AdbDeviceStandIn device;
    private String host;
    // The stand-in's serial number and Android id (shell output trimmed), hashed as the app hashes them.
    private final String identity = Hashing.sha256Hex("STANDIN0001\n5f3c0a1b2d4e6f70");

    @Before
    public void start() throws Exception {
        AndroidKeyStoreStandIn.install();
        device = new AdbDeviceStandIn(folder.newFolder(), false);
        host = InetAddress.getLoopbackAddress().getHostAddress();
        app = new AppCalls();
        app.timeoutMs = 60000;
        // The daemon jar the app bundles as its asset coordinator.jar: 001's build output.
        File[] jars = new File("../001_unnamed/target").listFiles((dir, name) -> name.matches("daemon-.*\\.jar"));
        InsetsTypeHelper.cachedBytes = Files.readAllBytes(jars[0].toPath());
    }

    @After
    public void stop() throws Exception {
        InsetsTypeHelper.cachedBytes = null;
        device.close();
    }

    private List call(String method, Object... args) {
        return app.call("DeviceToolsApi." + method, args);
    }

    @Test
    public void launchRunsUpToTheDaemonStart() {
        List reply = call("appAction", "r1", host, (long) device.port(), identity, "com.example.app", IndexOption.LAUNCH);
        assertEquals(reply.toString(), "VCS_ENSURE_UNAVAILABLE", reply.get(0));
        // The jar went to the staging folder and was removed after the failed start.
        File staging = device.file("/data/local/tmp/vcs/staging");
        assertTrue(staging.isDirectory());
        assertEquals(0, staging.list().length);
        // The tool left the registry: another request is not refused as busy.
        assertEquals("VCS_ENSURE_UNAVAILABLE", call("listFiles", "r2", host, (long) device.port(), identity, "/sdcard/Download").get(0));
    }

    @Test
    public void anotherDeviceAtTheAddressIsRefused() {
        String other = Hashing.sha256Hex("another device");
        assertEquals("TARGET_IDENTITY_CHANGED", call("appAction", "r1", host, (long) device.port(), other, "com.example.app", IndexOption.STOP).get(0));
        assertFalse(device.file("/data/local/tmp/vcs").exists());
    }

    @Test
    public void argumentsAreCheckedBeforeAnyConnection() {
        assertEquals("DEVICE_IDENTITY_REQUIRED", call("appAction", "r1", host, (long) device.port(), "not-an-identity", "com.example.app", IndexOption.LAUNCH).get(0));
        assertEquals("INVALID_TARGET", call("appAction", "r1", host, 0L, identity, "com.example.app", IndexOption.LAUNCH).get(0));
        // A path climbing out and an empty icon list fail their checks; the code they give is matched
        // against a pattern the owner keeps hidden (""), so they answer with the general code.
        assertEquals("DEVICE_TOOL_FAILED", call("listFiles", "r1", host, (long) device.port(), identity, "/sdcard/../data").get(0));
        assertEquals("DEVICE_TOOL_FAILED", call("appIcons", "r1", host, (long) device.port(), identity, Collections.emptyList()).get(0));
        // Cancelling a request that does not run is no error.
        assertEquals(Collections.singletonList(null), call("cancelTool", "r9"));
        assertFalse(device.file("/data/local/tmp/vcs").exists());
    }
}
