package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import kotlin.Unit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AdbDeviceStandIn;
import standin.AndroidKeyStoreStandIn;

/** The handshake branches of AdbConnection.connect: what it refuses and why. */
@RunWith(RobolectricTestRunner.class)
public class AdbAuthTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AdbDeviceStandIn device;

    @After
    public void stop() throws Exception {
        device.close();
    }

    private Exception refusal(boolean deviceTls, boolean clientTls) throws Exception {
        AndroidKeyStoreStandIn.install();
        device = new AdbDeviceStandIn(folder.newFolder(), deviceTls);
        device.acceptNewKeys = false;
        try (AdbConnection adb = new AdbConnection(new KeyState(clientTls), clientTls)) {
            adb.connect("127.0.0.1", device.port(), () -> Unit.INSTANCE);
            fail("connected");
            return null;
        } catch (Exception refused) {
            return refused;
        }
    }

    @Test
    public void keyTheDeviceDoesNotAllowIsRejected() throws Exception {
        assertEquals("ADB_AUTH_REJECTED", refusal(false, false).getMessage());
    }

    @Test
    public void deviceAskingForTlsNeedsAPairedClient() throws Exception {
        assertEquals("TLS_PAIRING_REQUIRED", refusal(true, false).getMessage());
    }

    @Test
    public void tlsClientRefusesPlainAuth() throws Exception {
        assertEquals("TLS_DOWNGRADE_REJECTED", refusal(false, true).getMessage());
    }

    @Test
    public void tlsKeyThatWasNeverPairedIsDropped() throws Exception {
        // The device ends the TLS session for a client certificate it has not paired with.
        Exception refused = refusal(true, true);
        assertTrue(String.valueOf(refused), refused instanceof IOException);
    }

    @Test
    public void anotherDeviceThanTheOneAskedForIsRefused() throws Exception {
        AndroidKeyStoreStandIn.install();
        device = new AdbDeviceStandIn(folder.newFolder(), false);
        NonEmptyAtIndex attempt = new NonEmptyAtIndex(new FileConstants(RuntimeEnvironment.getApplication(), null), "standin");
        try {
            attempt.pair("127.0.0.1", device.port(), "0".repeat(64), false, null);
            fail();
        } catch (IllegalStateException refused) {
            assertEquals("TARGET_IDENTITY_CHANGED", refused.getMessage());
        }
    }
}
