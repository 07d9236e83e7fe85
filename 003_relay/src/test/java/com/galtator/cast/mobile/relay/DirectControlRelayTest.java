package com.galtator.cast.mobile.relay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocket;

import org.junit.Test;

/** DirectControlRelay has no Android imports: it runs as its own JVM, config on stdin, as the app starts it. */
public class DirectControlRelayTest {
    private static Process start(byte[] config) throws Exception {
        String classes = Paths.get(RelayProtocol.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
        Process relay = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes,
                DirectControlRelay.class.getName()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        relay.getOutputStream().write(config);
        relay.getOutputStream().flush();
        return relay;
    }

    private static void assertEnds(Process relay, BufferedReader out, String last) throws Exception {
        assertEquals(last, out.readLine());
        relay.getOutputStream().close();
        assertTrue(relay.waitFor(10, TimeUnit.SECONDS));
        assertEquals(0, relay.exitValue());
    }

    @Test public void tunnelsControlAfterTheClockExchange() throws Exception {
        try (Peers.Tls tls = new Peers.Tls(); ServerSocket daemon = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            daemon.setSoTimeout(10_000);
            Process relay = start(Peers.config("vcs_control_time", "vcs_control_aux", "127.0.0.1", tls.port(), 2,
                    Peers.pin(), Peers.SECRET, daemon.getLocalPort(), false, 120, false, false));
            BufferedReader out = new BufferedReader(new InputStreamReader(relay.getInputStream()));
            SSLSocket phone = tls.accept();
            DataInputStream in = new DataInputStream(phone.getInputStream());
            long previous = Long.MIN_VALUE;
            for (int i = 0; i < 3; i++) {
                Peers.send(phone.getOutputStream(), new byte[]{(byte) i});
                long remote = in.readLong();
                assertTrue(remote >= previous);
                previous = remote;
            }
            assertEquals("VCR_READY", out.readLine());
            try (Socket target = daemon.accept()) {
                Peers.send(phone.getOutputStream(), new byte[]{7, 8});
                byte[] two = new byte[2];
                new DataInputStream(target.getInputStream()).readFully(two);
                assertArrayEquals(new byte[]{7, 8}, two);
                Peers.send(target.getOutputStream(), new byte[]{9});
                assertEquals(9, in.read());
            }
            assertEquals(-1, in.read());
            assertEnds(relay, out, null);
        }
    }

    @Test public void refusesAnotherServerAndAFeedbackConfig() throws Exception {
        try (Peers.Tls tls = new Peers.Tls()) {
            byte[] pin = Peers.pin();
            pin[0] ^= 1;
            Process relay = start(Peers.config("vcs_control", "vcs_control_aux", "127.0.0.1", tls.port(), 2,
                    pin, Peers.SECRET, 9, false, 120, false, false));
            assertThrows(IOException.class, tls::accept);
            assertEnds(relay, new BufferedReader(new InputStreamReader(relay.getInputStream())), "VCR_FAILED");
        }
        Process relay = start(Peers.config("vcs_control", "vcs_control_aux", "127.0.0.1", 9, 2,
                Peers.pin(), Peers.SECRET, 9, false, 120, true, true));
        assertEnds(relay, new BufferedReader(new InputStreamReader(relay.getInputStream())), "VCR_FAILED");
    }
}
