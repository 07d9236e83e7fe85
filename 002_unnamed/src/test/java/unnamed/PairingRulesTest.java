package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.net.ssl.SSLHandshakeException;

import org.junit.Test;

/** The pairing packet, the sealed peer info and the codes a failed pairing reports. */
public class PairingRulesTest {
    private static DataInputStream stream(int version, int type, int size, int sent) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(version);
            out.writeByte(type);
            out.writeInt(size);
            out.write(new byte[sent]);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    private static String refusal(DataInputStream in, int type) throws Exception {
        try {
            ProtocolUtils.readPairPacket(in, type);
            return "read";
        } catch (IllegalStateException refused) {
            return refused.getMessage();
        }
    }

    @Test
    public void packetIsVersionTypeSizeAndPayload() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PairingConnection.writePacket(new DataOutputStream(bytes), PairingConnection.PEER_INFO, new byte[]{7, 8});
        assertArrayEquals(new byte[]{1, 1, 0, 0, 0, 2, 7, 8}, bytes.toByteArray());
        assertArrayEquals(new byte[]{7, 8}, ProtocolUtils.readPairPacket(
                new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), PairingConnection.PEER_INFO));
        assertEquals("PAIR_PROTOCOL", refusal(stream(2, 0, 1, 1), 0));
        assertEquals("PAIR_PROTOCOL", refusal(stream(1, 1, 1, 1), 0));
        assertEquals("PAIR_PACKET_SIZE", refusal(stream(1, 0, 0, 0), 0));
        assertEquals("PAIR_PACKET_SIZE", refusal(stream(1, 0, 16385, 0), 0));
    }

    @Test
    public void peerInfoIsSealedUnderTheKeyOfTheSharedSecret() throws Exception {
        byte[] info = PairingConnection.peerInfo(PairingConnection.PEER_RSA_PUB_KEY, new byte[]{'k', 'e', 'y'});
        assertEquals(PairingConnection.PEER_INFO_SIZE, info.length);
        assertArrayEquals(new byte[]{0, 'k', 'e', 'y', 0}, Arrays.copyOf(info, 5));
        try {
            PairingConnection.peerInfo(0, new byte[PairingConnection.PEER_INFO_SIZE]);
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("PAIR_PEER_INFO", expected.getMessage());
        }

        byte[] key = ProtocolUtils.deriveAesKey(new byte[32]);
        assertEquals(16, key.length);
        assertArrayEquals(key, ProtocolUtils.deriveAesKey(new byte[32]));
        byte[] sealed = PairingConnection.seal(Cipher.ENCRYPT_MODE, key, info);
        assertArrayEquals(info, PairingConnection.seal(Cipher.DECRYPT_MODE, key, sealed));
        // A secret from another code gives another key, and the peer info does not open.
        byte[] other = ProtocolUtils.deriveAesKey(new byte[]{1});
        assertNotEquals(Arrays.toString(key), Arrays.toString(other));
        try {
            PairingConnection.seal(Cipher.DECRYPT_MODE, other, sealed);
            fail();
        } catch (AEADBadTagException wrongCode) {
            assertEquals("PAIR_AUTH_FAILED", FileConstants.errorCode(wrongCode));
        }
    }

    @Test
    public void failuresAreReportedByTheirCode() {
        assertEquals("PROBE_TIMEOUT", FileConstants.errorCode(new SocketTimeoutException()));
        assertEquals("TLS_AUTH_FAILED", FileConstants.errorCode(new SSLHandshakeException("bad certificate")));
        assertEquals("TARGET_IDENTITY_CHANGED",
                FileConstants.errorCode(new ExecutionException(new IllegalStateException("TARGET_IDENTITY_CHANGED"))));
        assertEquals("PROBE_FAILED", FileConstants.errorCode(new IllegalStateException("socket closed")));
    }
}
