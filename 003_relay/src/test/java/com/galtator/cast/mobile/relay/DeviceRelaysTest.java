package com.galtator.cast.mobile.relay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.ParcelFileDescriptor;

import com.sun.security.auth.module.UnixSystem;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocket;

import org.java_websocket.WebSocket;
import org.java_websocket.enums.Opcode;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** The relays that need Android's classes, run from their main in this process under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRelaysTest {
    private static final String LIBRARY = System.getProperty("probe.library");

    @Before public void host() {
        ShadowProcess.setUid((int) new UnixSystem().getUid());
        // The relays end with System.exit: here it is turned into an exception of the relay's thread.
        if (System.getSecurityManager() == null) System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission permission) {}
            @Override public void checkPermission(Permission permission, Object context) {}
            @Override public void checkExit(int status) {
                if (StackWalker.getInstance().walk(frames -> frames.anyMatch(
                        frame -> frame.getClassName().startsWith(DirectVideoRelay.class.getPackage().getName() + ".Direct")))) {
                    throw new SecurityException("exit " + status);
                }
            }
        });
    }

    private static void assertStopped(Peers.Shell shell, String cause) throws Exception {
        assertEquals("exit 0", shell.join().getMessage());
        assertFalse(shell.out(), shell.out().contains("FAILED"));
        assertTrue(ShadowLog.getLogsForTag("VmosCastFlow").stream().anyMatch(log -> log.msg.equals("stopped_by=" + cause)));
    }

    private static void packet(DataOutputStream out, long flags, int... bytes) throws IOException {
        out.writeLong(flags);
        out.writeInt(bytes.length);
        for (int value : bytes) out.write(value);
    }

    @Test public void directVideoRelayPacesTheDaemonsVideoWithThePhonesAcks() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(bytes);
        stream.write(new byte[64]);
        stream.writeInt(0x68323634);
        stream.writeInt(1280);
        stream.writeInt(720);
        packet(stream, 1L << 63, 0, 0, 0, 1, 0x67, 1);
        packet(stream, 1L << 62, 0, 0, 0, 1, 0x65, 2, 3);
        packet(stream, 0, 0, 0, 1, 0x41, 4);
        byte[] video = bytes.toByteArray();
        CountDownLatch started = new CountDownLatch(1), pong = new CountDownLatch(1);
        // The daemon's media server, sending the header and packets split over continuation frames.
        WebSocketServer daemon = new WebSocketServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {
            @Override public void onOpen(WebSocket socket, ClientHandshake handshake) {
                socket.sendPing();
                socket.sendFragmentedFrame(Opcode.BINARY, ByteBuffer.wrap(video, 0, 70), false);
                socket.sendFragmentedFrame(Opcode.BINARY, ByteBuffer.wrap(video, 70, video.length - 70), true);
            }
            @Override public void onWebsocketPong(WebSocket socket, Framedata frame) { pong.countDown(); }
            @Override public void onClose(WebSocket socket, int code, String reason, boolean remote) {}
            @Override public void onMessage(WebSocket socket, String message) {}
            @Override public void onError(WebSocket socket, Exception error) {}
            @Override public void onStart() { started.countDown(); }
        };
        daemon.start();
        try (Peers.Tls tls = new Peers.Tls()) {
            assertTrue(started.await(10, TimeUnit.SECONDS));
            Peers.Shell shell = new Peers.Shell(Peers.config("vcs_shared", "vcs_shared_aux", "127.0.0.1", tls.port(), 2,
                    Peers.pin(), Peers.SECRET, daemon.getPort(), false, 60, true, true), () -> DirectVideoRelay.main(new String[0]));
            SSLSocket phone = tls.accept();
            shell.await("VDR_READY");
            DataInputStream in = new DataInputStream(phone.getInputStream());
            DataOutputStream acks = new DataOutputStream(phone.getOutputStream());
            byte[] received = new byte[video.length];
            in.readFully(received, 0, 76);
            for (int at = 76; at < video.length; ) {
                in.readFully(received, at, 12);
                int size = ByteBuffer.wrap(received, at + 8, 4).getInt();
                in.readFully(received, at + 12, size);
                at += 12 + size;
                acks.writeInt(SubscriberVideo.ACK_MAGIC);
                acks.writeLong(at - 76);
                acks.flush();
            }
            assertArrayEquals(video, received);
            assertTrue(pong.await(10, TimeUnit.SECONDS));
            shell.stdin.close();
            assertStopped(shell, "OWNER_CHANNEL_ENDED");
        } finally {
            daemon.stop();
        }
    }

    @Test public void directVideoRelayCarriesLocalChannels() throws Exception {
        String name = "vcs_test_" + UUID.randomUUID(), auxiliary = name + "_aux";
        try (Peers.Tls tls = new Peers.Tls(); LocalServerSocket control = new LocalServerSocket(auxiliary)) {
            Peers.Shell shell = new Peers.Shell(Peers.config(name, auxiliary, "127.0.0.1", tls.port(), 2, Peers.pin(),
                    Peers.SECRET, 0, false, 120, false, false), () -> DirectVideoRelay.main(new String[0]));
            SSLSocket phone = tls.accept();
            shell.await("VDR_READY");
            LocalSocket video = new LocalSocket(), client = new LocalSocket();
            video.connect(new LocalSocketAddress(name));
            Peers.send(video.getOutputStream(), new byte[]{1, 2, 3});
            byte[] three = new byte[3];
            new DataInputStream(phone.getInputStream()).readFully(three);
            assertArrayEquals(new byte[]{1, 2, 3}, three);
            client.connect(new LocalSocketAddress(name));
            client.setSoTimeout(10_000);
            LocalSocket bridged = control.accept();
            Peers.send(client.getOutputStream(), new byte[]{4});
            assertEquals(4, bridged.getInputStream().read());
            Peers.send(bridged.getOutputStream(), new byte[]{5});
            assertEquals(5, client.getInputStream().read());
            bridged.close();
            assertStopped(shell, "CONTROL_CHANNEL_ENDED");
            video.close();
            client.close();
        }
    }

    @Test public void replaySenderPlaysAProfileOnSchedule() throws Exception {
        // ReplaySender runs only as the jar the app pushes to /data/local/tmp, with its library beside it.
        String jar = "/data/local/tmp/vmos-video-relay-" + UUID.randomUUID() + ".jar";
        new File("/data/local/tmp").mkdirs();
        Files.copy(new File(LIBRARY).toPath(), new File(jar + ".so").toPath());
        String classPath = System.getProperty("java.class.path");
        try (Peers.Tls tls = new Peers.Tls()) {
            ByteArrayOutputStream input = new ByteArrayOutputStream();
            input.write(Peers.config("vcs_replay", "", "127.0.0.1", tls.port(), 2, Peers.pin(), Peers.SECRET, 1, false, 120, false, false));
            DataOutputStream profile = new DataOutputStream(input);
            int[] sizes = {100, 3000, 20};
            profile.writeInt(ReplayProfile.MAGIC);
            profile.writeInt(sizes.length);
            for (int i = 0; i < sizes.length; i++) {
                profile.writeLong(i * 10_000L);
                profile.writeInt(sizes[i]);
            }
            System.setProperty("java.class.path", jar);
            Peers.Shell shell = new Peers.Shell(input.toByteArray(), () -> ReplaySender.main(new String[0]));
            SSLSocket phone = tls.accept();
            shell.await("REPLAY_READY");
            System.setProperty("java.class.path", classPath);
            Peers.send(shell.stdin, new byte[]{1});
            DataInputStream in = new DataInputStream(phone.getInputStream());
            DataOutputStream acks = new DataOutputStream(phone.getOutputStream());
            in.readLong();
            assertEquals(sizes.length, in.readInt());
            byte[] payload = new byte[3000];
            new Random(37).nextBytes(payload);
            long acked = 0;
            for (int i = 0; i < sizes.length; i++) {
                assertEquals(i + 1, in.readLong());
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                assertArrayEquals(Arrays.copyOf(payload, sizes[i]), data);
                acks.writeInt(SubscriberVideo.ACK_MAGIC);
                acks.writeLong(acked += 12 + sizes[i]);
                acks.flush();
            }
            assertEquals(Long.MIN_VALUE, in.readLong());
            assertEquals(0, in.readInt());
            assertEquals("returned", shell.join().getMessage());
            assertTrue(shell.out().contains("REPLAY_DONE\n"));
            assertTrue(kinds(new File(jar + ".trace")).contains(104L));
            assertTrue(new File(jar + ".trace.done").isFile());
        } finally {
            System.setProperty("java.class.path", classPath);
            for (String suffix : new String[]{".so", ".trace", ".trace.done"}) new File(jar + suffix).delete();
        }
    }

    @Test public void kernelProbeSamplesTheSocketItIsHanded() throws Exception {
        String token = UUID.randomUUID().toString().replace("-", ""), name = "vmos_kernel_" + token;
        File trace = File.createTempFile("kernel", ".trace");
        Peers.Shell shell = new Peers.Shell(new byte[0],
                () -> KernelProbe.main(new String[]{LIBRARY, trace.getPath(), name, token}));
        shell.await("KERNEL_READY");
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
             Socket peer = server.accept()) {
            LocalSocket bridge = ProbeFdBridge.offer(ParcelFileDescriptor.fromSocket(socket).getFileDescriptor(),
                    new String[]{name, token});
            for (int i = 0; i < 20; i++) {
                Peers.send(socket.getOutputStream(), new byte[20_000]);
                Thread.sleep(20);
            }
            bridge.close();
            assertEquals("returned", shell.join().getMessage());
        }
        assertTrue(shell.out().contains("KERNEL_DONE\n"));
        assertTrue(kinds(trace).containsAll(Arrays.asList(120L, 121L)));
        assertTrue(new File(trace + ".pid").isFile() && new File(trace + ".done").isFile());
        for (String suffix : new String[]{"", ".pid", ".done"}) new File(trace + suffix).delete();
    }

    /** The row kinds of a FrameTimeline file. */
    private static java.util.Set<Long> kinds(File file) throws IOException {
        ByteBuffer rows = ByteBuffer.wrap(Files.readAllBytes(file.toPath()));
        assertEquals(FrameTimeline.MAGIC, rows.getLong(0));
        java.util.Set<Long> kinds = new java.util.HashSet<>();
        for (int at = 24; at < rows.limit(); at += 8 * FrameTimeline.FIELDS) kinds.add(rows.getLong(at));
        return kinds;
    }
}
