package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.Channels;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import kotlin.Unit;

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
 * The app's ADB client (AdbConnection, which the cast session, the pairing probe and the device
 * runtime client use) against the device stand-in on loopback: shell, sync: push, tcp: and
 * localabstract: streams.
 */
@RunWith(RobolectricTestRunner.class)
public class AdbClientTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AdbDeviceStandIn device;
    private AdbConnection adb;

    @Before
    public void start() throws Exception {
        AndroidKeyStoreStandIn.install();
        device = new AdbDeviceStandIn(folder.newFolder(), false);
    }

    @After
    public void stop() throws Exception {
        if (adb != null) {
            adb.close();
        }
        device.close();
    }

    private AdbConnection connect() {
        AdbConnection connection = new AdbConnection(new KeyState(false), false);
        connection.connect("127.0.0.1", device.port(), () -> Unit.INSTANCE);
        return connection;
    }

    @Test
    public void shellRunsTheCommandAndGivesItsOutput() throws Exception {
        adb = connect();
        assertEquals("6 x 7 = 42", adb.shell("echo \"6 x 7 = $((6 * 7))\""));
        // More output than one packet comes back whole and in order.
        String lines = adb.shell("seq 1 3000");
        assertEquals(3000, lines.split("\n").length);
        assertTrue(lines.endsWith("2999\n3000"));
        adb.shell("input tap 10 20");
        assertEquals(List.of("input tap 10 20"), device.deviceCommands());
    }

    @Test
    public void pushWritesTheFileOnTheDevice() throws Exception {
        adb = connect();
        byte[] content = new byte[100_000];
        new Random(7).nextBytes(content);
        adb.push("/data/local/tmp/payload.bin", content);
        assertArrayEquals(content, Files.readAllBytes(device.file("/data/local/tmp/payload.bin").toPath()));
    }

    @Test
    public void tcpStreamReachesTheDevicePort() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread echo = new Thread(() -> {
                try (Socket s = server.accept()) {
                    byte[] line = new byte[5];
                    new DataInputStream(s.getInputStream()).readFully(line);
                    s.getOutputStream().write(("echo:" + new String(line, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
                } catch (Exception ignored) {
                }
            });
            echo.start();
            adb = connect();
            AdbStream stream = adb.openStream("tcp:" + server.getLocalPort());
            stream.write("hello".getBytes(StandardCharsets.UTF_8));
            assertEquals("echo:hello", new String(stream.reader.readAllBytes(), StandardCharsets.UTF_8));
            echo.join(5000);
        }
    }

    @Test
    public void localAbstractStreamReachesTheNamedSocket() throws Exception {
        File sockets = new File(device.root, "localabstract");
        sockets.mkdirs();
        try (ServerSocketChannel server = ServerSocketChannel.open(StandardProtocolFamily.UNIX)) {
            server.bind(UnixDomainSocketAddress.of(new File(sockets, "vcs_control").toPath()));
            Thread peer = new Thread(() -> {
                try (SocketChannel s = server.accept()) {
                    OutputStream out = Channels.newOutputStream(s);
                    out.write("{\"ready\":true}\n".getBytes(StandardCharsets.UTF_8));
                    InputStream in = Channels.newInputStream(s);
                    byte[] request = new byte[4];
                    new DataInputStream(in).readFully(request);
                    out.write(request);
                } catch (Exception ignored) {
                }
            });
            peer.start();
            adb = connect();
            AdbStream stream = adb.openStream("localabstract:vcs_control");
            stream.write("ping".getBytes(StandardCharsets.UTF_8));
            assertEquals("{\"ready\":true}\nping", new String(stream.reader.readAllBytes(), StandardCharsets.UTF_8));
            peer.join(5000);
        }
    }

    @Test
    public void streamTheDeviceRefusesFailsToOpen() {
        adb = connect();
        try {
            adb.openStream("localabstract:none");
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("ADB_STREAM_OPEN_FAILED", expected.getMessage());
        }
    }
}
