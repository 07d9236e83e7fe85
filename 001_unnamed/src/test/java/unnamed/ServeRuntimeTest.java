package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import com.galtator.cast.control.service.ControlPlaneCaptureDetectors;
import com.galtator.cast.control.service.ScreencastManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * SERVE: the runtime from ConfigTask (AccessibilityListener kind 7) over a LaunchConfig built as Main builds it,
 * then the pieces past its stop as kind 7 builds them. Ids are empty: the hidden patterns match only the empty text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LocalSocketShadows.LocalSocketShadow.class, LocalSocketShadows.LocalServerSocketShadow.class})
public class ServeRuntimeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static ScreencastConfig screencast(String controlSocket, String readySocket) {
        return new ScreencastConfig("", "", 1, "", "", controlSocket, readySocket);
    }

    private static RuntimeIdentity identity() {
        return new RuntimeIdentity("", "", 1, "", "", 4242, 99, 9980, "");
    }

    @Test
    public void theRuntimeStartsFromConfigTaskAndStopsAtItsLeaseLock() {
        String target = "/data/local/tmp/coordinator.jar";
        LaunchConfig config = new LaunchConfig(9980, null, target, Collections.singletonList(target), false,
                LaunchMode.SERVE, screencast("", null), null);
        try {
            new AccessibilityListener(config, 7).invoke();
            fail("runtime started");
        } catch (Throwable stop) {
            // The lease lock's file name is hidden: it resolves to the (relative) state folder, a directory.
            assertTrue(String.valueOf(stop), stop instanceof IOException);
            assertTrue(java.util.Arrays.stream(stop.getStackTrace())
                    .anyMatch(frame -> frame.getClassName().equals(DirectoryLock.class.getName())));
        } finally {
            ControlPlaneCaptureDetectors.INSTANCE.stop();
        }
    }

    @Test
    public void theLeaseRegistryEndsTheRuntimeWhenNoLeaseCame() throws Exception {
        Path state = tmp.newFolder("state").toPath();
        ScreencastManager manager = new ScreencastManager();
        CountDownLatch end = new CountDownLatch(1);
        DiskCache leases = new DiskCache(new DirectoryLock(state.resolve("lease.lock")), new MultiplexFunction(manager, 10),
                new DataStoreUpdater(end, 0), new DataStoreUpdater(end, 1),
                new DispatchAction(new AtomicReference(), new RuntimeRegistry(state, 2), screencast("", null), 1),
                new ChangeHandler(manager, 0));
        leases.openJournal(new NotSessionCheck(0));
        // A lease's generated key does not pass the hidden key pattern: acquiring stops here.
        try {
            leases.newEntry("");
            fail("lease taken");
        } catch (IllegalArgumentException expected) {
            // stops here
        }
        assertEquals(1, end.getCount());
        leases.closeJournal(); // what the grace timer runs when no lease came
        assertTrue(end.await(1, TimeUnit.SECONDS));
        leases.close();
    }

    @Test
    public void theIdentityReachesTheReadySocketAndTheControlPlaneReadsRequests() throws Exception {
        RuntimeIdentity identity = identity();
        SessionRecord record = new SessionRecord("", "", 1, "", "");
        String readySocket = "serve-ready-" + System.nanoTime();
        ResultHub hub = new ResultHub("");
        try (ControlChannel2 ready = new ControlChannel2(readySocket, hub)) {
            CoreUtils.sendOverLocalSocket(readySocket, identity);
            String line = ready.announcements.poll(5, TimeUnit.SECONDS);
            assertEquals(SocketUtils.toJsonResponse(new IdentityRequest(record), identity).toString(), line);
            // ENSURE's reading of it stops at its hidden JSON keys.
            try {
                SocketUtils.parseResponse(line, record);
                fail("identity read");
            } catch (IllegalArgumentException expected) {
                // stops here
            }
        }

        String controlSocket = "serve-control-" + System.nanoTime();
        try (AutoCloseable plane = Errors.startControlPlane(controlSocket, identity, null, ControlPlaneCaptureDetectors.INSTANCE);
             LocalSocket client = new LocalSocket()) {
            client.connect(new LocalSocketAddress(controlSocket));
            client.setSoTimeout(5000);
            client.getOutputStream().write((SocketUtils.toJsonObject(record) + "\n").getBytes(StandardCharsets.UTF_8));
            // The request's hidden keys all read as one: parseRequest refuses it and the peer is closed unanswered.
            assertNull(new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8)).readLine());
        }
    }
}
