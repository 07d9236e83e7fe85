package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The phone's TLS server against the relay's own side of the exchange (RelayProtocol of 003,
 * loaded from the relay jar the app ships): the relay pins the server certificate, and only the
 * relay that holds the config's secret is accepted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the app's own Application class is still out of the build
public class TlsVideoServerTest {
    private static final byte[] SECRET = new byte[32];

    @Test
    public void acceptsOnlyTheRelayHoldingTheSecret() throws Exception {
        File jar = File.createTempFile("relay", ".jar");
        Files.write(jar.toPath(), RelayAssets.loadRelayJar(RuntimeEnvironment.getApplication()));
        File store = File.createTempFile("phone", ".p12");
        store.delete();
        Process tool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "phone",
                "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=phone", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "phonepass").inheritIO().start();
        assertEquals(0, tool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "phonepass".toCharArray());
        }
        store.delete();
        X509Certificate certificate = (X509Certificate) keys.getCertificate("phone");
        SSLContext phone = SSLContext.getInstance("TLS");
        phone.init(new KeyManager[]{new StaticKeyManager(certificate,
                (PrivateKey) keys.getKey("phone", "phonepass".toCharArray()))}, null, null);
        byte[] pin = MessageDigest.getInstance("SHA-256").digest(certificate.getEncoded());
        try (URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader())) {
            Class<?> protocol = loader.loadClass("com.galtator.cast.mobile.relay.RelayProtocol");
            SSLContext relay = SSLContext.getInstance("TLS");
            relay.init(null, new TrustManager[]{(TrustManager) protocol.getMethod("pinnedTrust", byte[].class).invoke(null, pin)}, null);
            Method authenticate = protocol.getMethod("clientAuthenticate", InputStream.class, OutputStream.class, byte[].class);

            try (ResourceCloser resources = new ResourceCloser()) {
                TlsVideoServer server = new TlsVideoServer(phone, InetAddress.getLoopbackAddress(), SECRET, resources);
                CompletableFuture<Socket> side = connect(relay, server.port, authenticate, SECRET);
                Socket accepted = server.accept();
                accepted.getOutputStream().write(7);
                assertEquals(7, side.get(10, TimeUnit.SECONDS).getInputStream().read());
            }

            try (ResourceCloser resources = new ResourceCloser()) {
                TlsVideoServer server = new TlsVideoServer(phone, InetAddress.getLoopbackAddress(), SECRET, resources);
                byte[] wrong = SECRET.clone();
                wrong[0] = 1;
                CompletableFuture<Socket> side = connect(relay, server.port, authenticate, wrong);
                try {
                    server.accept();
                    fail("a relay with the wrong secret was accepted");
                } catch (IOException expected) {
                    assertEquals("RELAY_AUTH", expected.getMessage());
                }
                assertTrue(server.connected);
                try {
                    side.get(10, TimeUnit.SECONDS);
                    fail("the relay saw no refusal");
                } catch (java.util.concurrent.ExecutionException refused) {
                    assertTrue(refused.getCause() instanceof IOException);
                }
            }
        } finally {
            jar.delete();
        }
    }

    /** The relay's side: TLS with the pinned trust, then its half of the exchange. */
    private static CompletableFuture<Socket> connect(SSLContext relay, int port, Method authenticate, byte[] secret) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                SSLSocket socket = (SSLSocket) relay.getSocketFactory().createSocket(InetAddress.getLoopbackAddress(), port);
                socket.setSoTimeout(10_000);
                try {
                    authenticate.invoke(null, socket.getInputStream(), socket.getOutputStream(), secret);
                } catch (InvocationTargetException error) {
                    socket.close();
                    throw error.getCause();
                }
                return socket;
            } catch (Throwable error) {
                throw new java.util.concurrent.CompletionException(error);
            }
        });
    }
}
