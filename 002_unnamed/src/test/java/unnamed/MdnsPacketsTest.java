package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** The rules of the app's own mDNS: the query it sends and what it takes from an answer. */
public class MdnsPacketsTest {

    /** An mDNS answer: one SRV record (name -> target:port) and the target's A record, both with ttl. */
    static byte[] response(byte id0, byte id1, String name, String target, int port, long ttl, byte[] address) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[]{id0, id1, (byte) 0x84, 0, 0, 0, 0, 2, 0, 0, 0, 0});
        byte[] targetName = name(target);
        writeName(out, name);
        out.writeShort(33);
        out.writeShort(0x8001);
        out.writeInt((int) ttl);
        out.writeShort(6 + targetName.length);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(port);
        out.write(targetName);
        out.write(targetName);
        out.writeShort(1);
        out.writeShort(1);
        out.writeInt((int) ttl);
        out.writeShort(4);
        out.write(address);
        return bytes.toByteArray();
    }

    static byte[] name(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String label : name.split("\\.")) {
            out.write(label.length());
            out.writeBytes(label.getBytes());
        }
        out.write(0);
        return out.toByteArray();
    }

    private static void writeName(DataOutputStream out, String name) throws IOException {
        out.write(name(name));
    }

    private static byte[] answer(String target, long ttl, int... address) throws IOException {
        byte[] octets = new byte[4];
        for (int i = 0; i < 4; i++) {
            octets[i] = (byte) address[i];
        }
        return response((byte) 1, (byte) 2, "tv._adb._tcp.local", target, 5555, ttl, octets);
    }

    @Test
    public void queryAsksForThePointersOfOneServiceType() {
        byte[] query = DnsPackets.buildQuery("_adb._tcp.local", 0x12345);
        byte[] expected = new byte[12 + 17 + 4];
        expected[0] = 0x23;
        expected[1] = 0x45;
        expected[5] = 1;
        System.arraycopy(name("_adb._tcp.local"), 0, expected, 12, 17);
        expected[30] = 12;
        expected[32] = 1;
        assertArrayEquals(expected, query);
        try {
            DnsPackets.buildQuery("_http._tcp.local", 1);
            fail("built");
        } catch (IllegalStateException e) {
            assertEquals("MDNS_SERVICE", e.getMessage());
        }
    }

    @Test
    public void answerGivesEndpointsOfLiveRecordsOnNonLoopbackHosts() throws IOException {
        assertEquals(Collections.singletonList(new Endpoint("192.0.2.20", 5555, "tv", "adb")),
                DnsPackets.parseResponse(answer("tv.local", 120, 192, 0, 2, 20)).extractEndpoints());
        // A goodbye (ttl 0) and a loopback address give nothing.
        assertTrue(DnsPackets.parseResponse(answer("tv.local", 0, 192, 0, 2, 20)).extractEndpoints().isEmpty());
        assertTrue(DnsPackets.parseResponse(answer("tv.local", 120, 127, 0, 0, 1)).extractEndpoints().isEmpty());
    }

    @Test
    public void malformedPacketsAreRefused() throws IOException {
        byte[] good = answer("tv.local", 120, 192, 0, 2, 20);
        byte[] query = DnsPackets.buildQuery("_adb._tcp.local", 7);
        byte[] loop = good.clone();
        // The SRV record's name points at itself.
        loop[12] = (byte) 0xc0;
        loop[13] = 12;
        byte[] control = good.clone();
        control[14] = 1;
        assertRefused(Arrays.copyOf(good, 11), "MDNS_PACKET");
        assertRefused(query, "MDNS_RESPONSE");
        assertRefused(Arrays.copyOf(good, good.length - 2), "MDNS_PACKET");
        assertRefused(loop, "MDNS_NAME");
        assertRefused(control, "MDNS_NAME");
    }

    private static void assertRefused(byte[] packet, String code) {
        try {
            DnsPackets.parseResponse(packet);
            fail("accepted");
        } catch (IllegalStateException e) {
            assertEquals(code, e.getMessage());
        }
    }
}
