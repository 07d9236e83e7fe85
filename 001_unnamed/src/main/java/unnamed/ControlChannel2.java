package unnamed;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.system.Os;
import android.system.OsConstants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The launch's ready socket. A runtime announces itself there with one line (its identity); a caller that joined
 * the launch sends an empty line and is answered with the launch's result line once known.
 */
public final class ControlChannel2 implements AutoCloseable {
    public final LocalServerSocket server;
    public final ResultHub hub;
    public final LinkedBlockingQueue<String> announcements = new LinkedBlockingQueue<>();
    public volatile boolean closed;

    public ControlChannel2(String readySocket, ResultHub hub) throws java.io.IOException {
        this.server = new LocalServerSocket(readySocket);
        this.hub = hub;
        Thread thread = new Thread(this::acceptLoop, "vcs-launch-ready-" + hub.launchId);
        thread.setDaemon(true);
        thread.start();
    }

    private void acceptLoop() {
        while (!closed) {
            LocalSocket socket;
            try {
                socket = server.accept();
            } catch (Exception e) {
                return;
            }
            Thread thread = new Thread(() -> serve(socket), "vcs-launch-peer-" + hub.launchId);
            thread.setDaemon(true);
            thread.start();
        }
    }

    private void serve(LocalSocket socket) {
        try (LocalSocket peer = socket) {
            String line = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.UTF_8))
                    .readLine();
            if (line != null && !line.isEmpty()) {
                announcements.offer(line);
                return;
            }
            String result = hub.payload.get(8000L, TimeUnit.MILLISECONDS);
            OutputStream output = peer.getOutputStream();
            output.write((result + "\n").getBytes(StandardCharsets.UTF_8));
            output.flush();
            hub.markServed();
        } catch (Exception e) {
            System.err.println("launch ready peer failed launch=" + hub.launchId + ": " + e.getMessage());
        }
    }

    /** Waits up to the given time for the next announcement line; null when none came. */
    public final String nextAnnouncement(long millis) throws InterruptedException {
        return announcements.poll(millis, TimeUnit.MILLISECONDS);
    }

    /** Asks a registered runtime over its control socket for its identity, checked against what the ledger holds. */
    public static RuntimeIdentity probeRuntime(DiagnosticsHandler2 record) throws Exception {
        RuntimeIdentity runtime = record.runtime;
        SessionRecord expected = new SessionRecord(runtime.launchId, runtime.releaseHash, runtime.protocolMajor,
                runtime.capabilityContract, runtime.runtimeInstanceId);
        try (LocalSocket socket = new LocalSocket()) {
            socket.connect(new LocalSocketAddress(runtime.controlSocket));
            socket.setSoTimeout(2000);
            OutputStream output = socket.getOutputStream();
            output.write((SocketUtils.toJsonObject(expected) + "\n").getBytes(StandardCharsets.UTF_8));
            output.flush();
            String answer = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))
                    .readLine();
            return SocketUtils.parseResponse(answer == null ? "" : answer, expected);
        }
    }

    @Override
    public void close() throws Exception {
        closed = true;
        try {
            Os.shutdown(server.getFileDescriptor(), OsConstants.SHUT_RDWR);
        } catch (Exception ignored) {
            // accept() is woken by the close below where shutdown is not supported
        }
        server.close();
    }
}
