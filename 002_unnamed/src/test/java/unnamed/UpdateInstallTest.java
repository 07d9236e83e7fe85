package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galtator.cast.vmos_cast_mobile.MainActivity;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.security.auth.x500.X500Principal;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app update host (UpdateContext with its message handler, MessageHandler) on the started app: an
 * update downloaded over HTTPS (a loopback server) opens the package installer on a content URI that
 * UpdateApkProvider serves. The
 * app's start sets up no channel for this host (SupportHandler(4), the SupportApi implementer the
 * plugin makes, holds neither context nor activity), so the messages go to the handler directly,
 * encoded and answered through the Pigeon codec as a channel would.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateInstallTest {
    private final PigeonCodec codec = new PigeonCodec();
    private MainActivity activity;
    private UpdateContext host;
    private HttpsServer server;
    private final SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WirelessCastPlugin plugin = (WirelessCastPlugin) ((HashMap) activity.delegate.engine.pluginRegistry.plugins).get(WirelessCastPlugin.class);
        host = new UpdateContext(activity.getApplicationContext(), new PluginCallback(plugin, 9));
    }

    private List call(int kind, Object... args) {
        Object[] reply = new Object[1];
        new MessageHandler(host, kind).onResult(codec.decodeMessage((ByteBuffer) codec.encodeMessage(Arrays.asList(args)).rewind()),
                new CacheState2(codec, new ScreencastHandler() {
                    @Override
                    public void reply(ByteBuffer answer) {
                        reply[0] = codec.decodeMessage((ByteBuffer) answer.rewind());
                    }
                }));
        for (int waited = 0; reply[0] == null && waited < 10000; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return (List) reply[0];
    }

    /** An HTTPS server on loopback with a self-signed certificate, which the app's connections trust for the test. */
    private String serve(byte[] body) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        org.bouncycastle.x509.X509V3CertificateGenerator certificate = new org.bouncycastle.x509.X509V3CertificateGenerator();
        certificate.setSerialNumber(BigInteger.ONE);
        certificate.setIssuerDN(new X500Principal("CN=updates"));
        certificate.setSubjectDN(new X500Principal("CN=updates"));
        certificate.setNotBefore(new Date(System.currentTimeMillis() - 86400000L));
        certificate.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
        certificate.setPublicKey(pair.getPublic());
        certificate.setSignatureAlgorithm("SHA256withRSA");
        X509Certificate cert = certificate.generate(pair.getPrivate());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry("updates", pair.getPrivate(), new char[0], new X509Certificate[]{cert});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, new char[0]);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("updates", cert);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier((name, session) -> true);
        return "https://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/app.apk";
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
            HttpsURLConnection.setDefaultHostnameVerifier(defaultVerifier);
        }
    }

    @Test
    public void downloadedUpdateOpensTheInstallerThroughTheProvider() throws Exception {
        byte[] apk = {'P', 'K', 3, 4, 1, 2, 3};
        String sha = sha256(apk);
        UpdateRequest request = new UpdateRequest(serve(apk), sha, (long) apk.length);
        String path = (String) call(1, request).get(0);
        assertEquals("update-" + sha + ".apk", new File(path).getName());
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);

        assertEquals(Collections.singletonList(ErrorKind.OPENED), call(2, request, false));
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content://com.galtator.cast.mobile.update-files/cache/updates/update-" + sha + ".apk", installer.getData().toString());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The installer finds the package behind the URI through UpdateApkProvider.
        try (android.database.Cursor served = activity.getContentResolver().query(installer.getData(), null, null, null, null)) {
            assertTrue(served.moveToFirst());
            assertEquals("update-" + sha + ".apk", served.getString(0));
            assertEquals(apk.length, served.getLong(1));
        }
    }

    @Test
    public void aDownloadOfAnotherHashIsDropped() throws Exception {
        String sha = sha256(new byte[]{9});
        assertEquals("UPDATE_HASH_MISMATCH", call(1, new UpdateRequest(serve(new byte[]{1, 2}), sha, null)).get(0));
        assertEquals(0, new File((String) call(0).get(0)).list().length);
    }

    @Test
    public void installWithoutThePermissionAsksForIt() throws Exception {
        byte[] apk = {'P', 'K', 3, 4};
        String sha = sha256(apk);
        Files.write(new File((String) call(0).get(0), "update-" + sha + ".apk").toPath(), apk);
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        assertEquals(Collections.singletonList(ErrorKind.PERMISSION_REQUIRED), call(2, new UpdateRequest("https://updates.invalid/a.apk", sha, null), true));
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void onlyHttpsDownloadsOfAKnownHashAreTaken() {
        String sha = sha256(new byte[]{1});
        assertEquals("UPDATE_INVALID", call(1, new UpdateRequest("http://updates.invalid/a.apk", sha, null)).get(0));
        assertEquals("UPDATE_INVALID", call(1, new UpdateRequest("https://updates.invalid/a.apk", "abc", null)).get(0));
    }

    private static String sha256(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
