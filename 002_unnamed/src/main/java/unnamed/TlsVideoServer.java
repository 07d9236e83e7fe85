package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

/**
 * The phone's TLS server that one relay on the device connects back to. The relay trusts only
 * this side's certificate (its SHA-256 goes in the relay config); this side trusts the relay once
 * it proves the secret of the config: right after the handshake the server sends a fresh 32-byte
 * challenge, the relay answers HMAC-SHA256(secret, challenge), and the server replies byte 1 or
 * closes. accept() returns the socket only after that last step.
 */
public final class TlsVideoServer implements AutoCloseable {
    public final int port;
    public volatile boolean connected;
    private final SSLServerSocket server;
    private final byte[] secret;
    private volatile Socket socket;

    public TlsVideoServer(SSLContext context, InetAddress address, byte[] secret, ResourceCloser resources)
            throws IOException {
        this.secret = secret.clone();
        server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, 1, address);
        server.setSoTimeout(8000);
        port = server.getLocalPort();
        resources.register(this);
    }

    /** Waits up to 8 s for the relay; a wrong answer closes its connection and throws RELAY_AUTH. */
    public final Socket accept() throws IOException {
        SSLSocket accepted = (SSLSocket) server.accept();
        socket = accepted;
        connected = true;
        try {
            accepted.setSoTimeout(8000);
            accepted.startHandshake();
            byte[] challenge = new byte[32];
            new SecureRandom().nextBytes(challenge);
            OutputStream out = accepted.getOutputStream();
            out.write(challenge);
            out.flush();
            byte[] answer = new byte[32];
            new DataInputStream(accepted.getInputStream()).readFully(answer);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            if (!MessageDigest.isEqual(mac.doFinal(challenge), answer)) {
                throw new IOException("RELAY_AUTH");
            }
            out.write(1);
            out.flush();
            accepted.setSoTimeout(0);
            return accepted;
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            ResourceUtils.closeQuietly(accepted);
            throw e instanceof IOException ? (IOException) e : new IOException("RELAY_AUTH", e);
        } finally {
            Arrays.fill(secret, (byte) 0);
            ResourceUtils.closeQuietly(server);
        }
    }

    @Override
    public final void close() {
        Arrays.fill(secret, (byte) 0);
        ResourceUtils.closeQuietly(server);
        Socket accepted = socket;
        if (accepted != null) {
            ResourceUtils.closeQuietly(accepted);
        }
    }
}
