package unnamed;

import com.galtator.cast.mobile.nativecast.NativeSpake;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStoreException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.conscrypt.Conscrypt;

/**
 * Wireless-debugging pairing with one device: TLS 1.3 to the pairing port with the wireless key,
 * SPAKE2 (NativeSpake) on the pairing code joined to 64 bytes of exported keying material, then
 * both sides swap their peer info (8192 bytes: type, then data) sealed with AES-128-GCM under the
 * key derived from the SPAKE2 secret. A wrong code fails to open the device's peer info
 * (AEADBadTagException, reported as PAIR_AUTH_FAILED). Packets: version 1, type (0 = SPAKE2
 * message, 1 = peer info), big-endian payload size, payload.
 */
public final class PairingConnection {
    public static final int SPAKE2_MSG = 0;
    public static final int PEER_INFO = 1;
    public static final int PEER_INFO_SIZE = 8192;
    public static final int PEER_RSA_PUB_KEY = 0;
    public static final int PEER_DEVICE_GUID = 1;

    public final Socket socket;
    public final KeyState keyState;

    public PairingConnection(Socket socket, KeyState keyState) {
        this.socket = socket;
        this.keyState = keyState;
    }

    /** Pairs with host:port using the code; returns the device's GUID. */
    public final String pair(String host, byte[] code, int port) {
        try {
            socket.connect(new InetSocketAddress(host, port), 15000);
            socket.setSoTimeout(30000);
            SSLContext sslContext = SSLContext.getInstance("TLSv1.3", Conscrypt.newProvider());
            sslContext.init(new KeyManager[]{new TlsKeyManager(keyState)}, new TrustManager[]{new TrustAllManager()}, new SecureRandom());
            SSLSocket ssl = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, true);
            ssl.setEnabledProtocols(new String[]{"TLSv1.3"});
            ssl.startHandshake();
            byte[] exported = Conscrypt.exportKeyingMaterial(ssl, "adb-label\u0000", null, 64);
            DataInputStream input = new DataInputStream(ssl.getInputStream());
            DataOutputStream output = new DataOutputStream(ssl.getOutputStream());

            byte[] password = Arrays.copyOf(code, code.length + exported.length);
            System.arraycopy(exported, 0, password, code.length, exported.length);
            NativeSpake spake = NativeSpake.INSTANCE;
            long handle = spake.create(true);
            byte[] secret;
            try {
                writePacket(output, SPAKE2_MSG, spake.message(handle, password));
                byte[] peerMessage = ProtocolUtils.readPairPacket(input, SPAKE2_MSG);
                if (peerMessage == null) {
                    throw new IllegalStateException("PAIR_PROTOCOL");
                }
                secret = spake.secret(handle, peerMessage);
            } finally {
                spake.destroy(handle);
                Arrays.fill(password, (byte) 0);
            }
            if (secret == null) {
                throw new IllegalStateException("PAIR_EXCHANGE_FAILED");
            }
            byte[] key = ProtocolUtils.deriveAesKey(secret);
            Arrays.fill(secret, (byte) 0);

            writePacket(output, PEER_INFO, seal(Cipher.ENCRYPT_MODE, key, peerInfo(PEER_RSA_PUB_KEY, keyState.getPublicKeyBlob())));
            byte[] sealed = ProtocolUtils.readPairPacket(input, PEER_INFO);
            if (sealed == null) {
                throw new IllegalStateException("PAIR_PROTOCOL");
            }
            byte[] info = seal(Cipher.DECRYPT_MODE, key, sealed);
            if (info.length != PEER_INFO_SIZE || info[0] != PEER_DEVICE_GUID) {
                throw new IllegalStateException("PAIR_PEER_INFO");
            }
            int end = 1;
            while (end < info.length && info[end] != 0) {
                end++;
            }
            String guid = new String(info, 1, end - 1, StandardCharsets.UTF_8);
            if (guid.isEmpty()) {
                throw new IllegalStateException("PAIR_PEER_INFO");
            }
            ssl.close();
            return guid;
        } catch (Throwable t) {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
            throw sneakyThrow(t);
        }
    }

    public static byte[] peerInfo(int type, byte[] data) {
        if (data.length >= PEER_INFO_SIZE) {
            throw new IllegalStateException("PAIR_PEER_INFO");
        }
        byte[] info = new byte[PEER_INFO_SIZE];
        info[0] = (byte) type;
        System.arraycopy(data, 0, info, 1, data.length);
        return info;
    }

    /** AES-128-GCM with a 12-byte nonce of sequence number 0 (each side sends one sealed packet). */
    public static byte[] seal(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        byte[] nonce = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putLong(0L).array();
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
        return cipher.doFinal(data);
    }

    public static void writePacket(DataOutputStream output, int type, byte[] payload) throws java.io.IOException {
        output.writeByte(1);
        output.writeByte(type);
        output.writeInt(payload.length);
        output.write(payload);
        output.flush();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
