package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * ENSURE from LaunchedProcess.ensure, built as Main.runEnsureLaunch builds it, in a state folder of the test's own.
 * Ids are empty: the hidden id and hash patterns match only the empty text here. Every job stops where a hidden
 * file name first names a lock file: the ledger's and the artifact store's resolve to their own folders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LocalSocketShadows.LocalSocketShadow.class, LocalSocketShadows.LocalServerSocketShadow.class})
public class EnsureLaunchTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LaunchedProcess launcher(Path state) {
        Path ledger = state.resolve(Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")));
        return new LaunchedProcess(new RuntimeRegistry(ledger, 2), new ArtifactStore(state),
                new SessionLauncher(state.resolve("missing-app_process").toString(), 0), new ContextKey(8));
    }

    private static DeviceEnsureRequest request(Long candidateSize) {
        return new DeviceEnsureRequest(new Identity(1, ""), "", "", candidateSize);
    }

    @Test
    public void ensureLooksUpTheLedgerAndStopsAtItsLockWithARetryableFailure() throws Exception {
        Path state = tmp.newFolder("state").toPath();
        LaunchedProcess launcher = launcher(state);

        ResultPayload result = launcher.ensure(request(null));

        FailureResult failure = (FailureResult) result;
        assertTrue(failure.retryable);
        // The ledger's lock file name is hidden: the lock is the state folder itself, which cannot be opened.
        Envelope ledger = (Envelope) ((RuntimeRegistry) launcher.target).getSource();
        try {
            ledger.readByte(() -> null);
            fail("ledger lock opened");
        } catch (StoreException e) {
            assertTrue(e.getCause() instanceof IOException);
        }
    }

    @Test
    public void aRequestOutsideItsRulesIsRefusedAsNotRetryable() throws Exception {
        FailureResult tooLarge = (FailureResult) launcher(tmp.newFolder().toPath()).ensure(request(134217729L));
        assertFalse(tooLarge.retryable);
        FailureResult sizeWithoutHash = (FailureResult) launcher(tmp.newFolder().toPath())
                .ensure(new DeviceEnsureRequest(new Identity(1, ""), "", null, 10L));
        assertFalse(sizeWithoutHash.retryable);
    }

    @Test
    public void aStagedCandidateStopsAtTheArtifactStoreLockAndIsKept() throws Exception {
        Path state = tmp.newFolder("state").toPath();
        ArtifactStore store = new ArtifactStore(state);
        Path staged = store.stagingPath("", "");
        Files.createDirectories(staged.getParent());
        Files.write(staged, new byte[] {1, 2, 3});

        try {
            store.fetchArtifact(1, "", "", 3L);
            fail("artifact store lock opened");
        } catch (IOException e) {
            assertTrue(LaunchedProcess.toFailureResult(e).retryable);
        }
        assertTrue(Files.isRegularFile(staged));
        assertFalse(Files.exists(store.releaseDir(1, "")));
    }

    @Test
    public void aFailedSpawnIsARetryableFailure() throws Exception {
        Path state = tmp.newFolder("state").toPath();
        String command = state.resolve("missing-app_process").toString();
        // launch stops before a session: here at this process's start ticks (Robolectric's pid is 0, no /proc entry);
        // past that, the fresh random ids would fail the hidden id pattern of the descriptor check.
        try {
            new SessionLauncher(command, 0).launch(request(null), null);
            fail("session prepared");
        } catch (IOException | IllegalArgumentException expected) {
            // stops here
        }
        LaunchDescriptor descriptor = new LaunchDescriptor(new Identity(1, ""), "", "", "",
                new ProcessIdentity(android.os.Process.myPid(), 0), "", "", "", "", 0);
        ResultHub hub = new ResultHub("");
        String readySocket = "ensure-test-" + System.nanoTime();
        LaunchSession session = new LaunchSession(descriptor, readySocket, command,
                new ControlChannel2(readySocket, hub), new TimeoutScheduler(), hub);
        try {
            session.start(state.resolve("coordinator"));
            fail("spawned");
        } catch (IOException e) {
            FailureResult failure = LaunchedProcess.toFailureResult(e);
            assertTrue(failure.retryable);
            assertEquals(failure.code, Messages.decode(StringTable.get(""), StringTable.get("")));
        } finally {
            session.close();
        }
        assertTrue(session.closed.get());
    }
}
