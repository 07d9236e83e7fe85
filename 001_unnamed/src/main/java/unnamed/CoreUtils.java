package unnamed;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.system.Os;
import android.system.OsConstants;

import com.galtator.cast.control.service.ControlPlaneCaptureDetectors;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** The SERVE runtime's local sockets (its identity announced on a launch's ready socket, its control plane); closing after a block. */
public final class CoreUtils {
    private CoreUtils() {
    }

    /** Closes a resource after a block, keeping the block's failure first (kotlin's AutoCloseable.use). */
    public static void cancel(PendingState source) {
        io.ktor.utils.io.ByteReadChannelKt.cancel(source.channel);
    }

    public static void closeFinally(AutoCloseable resource, Throwable cause) {
        kotlin.jdk7.AutoCloseableKt.closeFinally(resource, cause);
    }

    /** Announces the runtime on the launch's ready socket: one line, the answer an identity request gets. */
    public static void sendOverLocalSocket(String socketName, RuntimeIdentity identity) throws Exception {
        SessionRecord record = new SessionRecord(identity.launchId, identity.releaseHash, identity.protocolMajor,
                identity.capabilityContract, identity.runtimeInstanceId);
        String line = SocketUtils.toJsonResponse(new IdentityRequest(record), identity) + "\n";
        try (LocalSocket socket = new LocalSocket()) {
            socket.connect(new LocalSocketAddress(socketName));
            OutputStream output = socket.getOutputStream();
            output.write(line.getBytes(StandardCharsets.UTF_8));
            output.flush();
        }
    }

    /**
     * Listens on the control socket; each connection sends one identity request line and is answered with one line:
     * this runtime's identity, or the fields it differs in from the one the caller expects.
     */
    public static AutoCloseable startControlPlane(String controlSocket, RuntimeIdentity identity, DiskCache leases,
                                                  ControlPlaneCaptureDetectors detectors) throws IOException {
        LocalServerSocket server = new LocalServerSocket(controlSocket);
        Thread acceptor = new Thread(() -> {
            while (true) {
                LocalSocket socket;
                try {
                    socket = server.accept();
                } catch (IOException e) {
                    return;
                }
                Thread peer = new Thread(() -> answer(socket, identity), "vcs-control-peer");
                peer.setDaemon(true);
                peer.start();
            }
        }, "vcs-control-plane");
        acceptor.setDaemon(true);
        acceptor.start();
        return () -> {
            try {
                Os.shutdown(server.getFileDescriptor(), OsConstants.SHUT_RDWR);
            } catch (Exception ignored) {
                // accept() is woken by the close below where shutdown is not supported
            }
            server.close();
        };
    }

    private static void answer(LocalSocket socket, RuntimeIdentity identity) {
        try (LocalSocket peer = socket) {
            peer.setSoTimeout(5000);
            String line = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.UTF_8))
                    .readLine();
            if (line == null) {
                return;
            }
            String reply = SocketUtils.toJsonResponse(SocketUtils.parseRequest(line), identity) + "\n";
            OutputStream output = peer.getOutputStream();
            output.write(reply.getBytes(StandardCharsets.UTF_8));
            output.flush();
        } catch (Exception e) {
            System.err.println("control plane request failed: " + e.getMessage());
        }
    }

    // A value as the expected type code: numbers and booleans become strings when a string (6) is wanted.
    public static ResolverNode coerce(ResolverNode node, int expected) {
        int type = node.getTypeCode();
        if (expected == 6 && (type == 3 || type == 4)) {
            return new ResolverNode(com.typesafe.config.ConfigValueFactory.fromAnyRef(String.valueOf(node.getPayload()),
                    node.tag.description()));
        }
        return node;
    }
}
