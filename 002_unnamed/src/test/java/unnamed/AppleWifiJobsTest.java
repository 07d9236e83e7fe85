package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.IpPrefix;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.RouteInfo;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNsdManager;

/**
 * Apple control over Wi-Fi with an imported pair record, from the app's start through
 * AppleWifiHostApi messages; the Apple peer is stubs/native/apple_wifi_peer.py on loopback, found
 * through Robolectric's NSD (answered by the test as the system service would).
 */
@RunWith(RobolectricTestRunner.class)
public class AppleWifiJobsTest extends AppleJobsBase {
    private static final String RECORD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
            + "<key>remoteIdentifier</key><string>00008110-PEER</string><key>name</key><string>Test iPhone</string></dict></plist>";
    private final List<Object> wifiEvents = Collections.synchronizedList(new ArrayList<>());
    private final LinkedBlockingQueue<JSONObject> peerLines = new LinkedBlockingQueue<>();
    private Process peer;
    private int peerPort;

    @After
    public void stopPeer() throws Exception {
        if (plugin.appleWifiHost.session != null) {
            call("AppleWifiHostApi.stopAppleWifiControl", plugin.appleWifiHost.session.id);
        }
        if (peer != null) {
            peer.destroyForcibly().waitFor(5, TimeUnit.SECONDS);
        }
    }

    /** importAppleWifiPairing: the document picker opens and the user picks a file holding the record. */
    private List importRecord(String record) throws Exception {
        listen("AppleWifiFlutterApi.onAppleWifiEvent", new PigeonCodec(), wifiEvents);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.plist");
        Files.write(file.toPath(), record.getBytes(StandardCharsets.UTF_8));
        Object[] reply = send("AppleWifiHostApi.importAppleWifiPairing", AppleWifiHandlers.getCodec());
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.intent.action.OPEN_DOCUMENT", picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor(() -> reply[0] != null);
        return (List) reply[0];
    }

    /** discoverAppleWifiPeers with the peer on loopback announced as _remotepairing._tcp. */
    private List discover() throws Exception {
        peer = new ProcessBuilder("stubs/native/apple_wifi_peer.py", "0", "1280", "720").start();
        BufferedReader out = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.UTF_8));
        int port = peerPort = new JSONObject(out.readLine()).getInt("port");
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) {
                    peerLines.add(new JSONObject(line));
                }
            } catch (Exception ignored) {
                // the peer ended
            }
        });
        reader.setDaemon(true);
        reader.start();
        Object[] reply = send("AppleWifiHostApi.discoverAppleWifiPeers", AppleWifiHandlers.getCodec());
        NsdManager nsdManager = RuntimeEnvironment.getApplication().getSystemService(NsdManager.class);
        ShadowNsdManager nsd = shadowOf(nsdManager);
        waitFor(() -> nsd.getDiscoveryListeners("_remotepairing._tcp.") != null);
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName("Test iPhone");
        found.setServiceType("_remotepairing._tcp.");
        nsd.getDiscoveryListeners("_remotepairing._tcp.").get(0).onServiceFound(found);
        waitFor(() -> nsd.getResolveListeners(found) != null);
        NsdServiceInfo resolved = new NsdServiceInfo();
        resolved.setServiceName("Test iPhone");
        resolved.setServiceType("_remotepairing._tcp.");
        resolved.setHost(InetAddress.getLoopbackAddress());
        resolved.setPort(port);
        resolved.setAttribute("identifier", "peer-1");
        nsd.getResolveListeners(found).get(0).onServiceResolved(resolved);
        // The browse ends after its 7 seconds with what it resolved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        waitFor(() -> reply[0] != null);
        return (List) reply[0];
    }

    /**
     * A paired, discovered peer whose screen the receiver shows; the phone's Wi-Fi link routes to
     * the peer's address (loopback here). Answers the control session's id once it is READY.
     */
    private String startControl() throws Exception {
        StoreRef pairing = (StoreRef) importRecord(RECORD).get(0);
        discover();
        startStreaming(startWaiting());
        render(true);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network wifi = null;
        for (Network network : connectivity.getAllNetworks()) {
            if (connectivity.getNetworkCapabilities(network).hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                wifi = network;
            }
        }
        LinkProperties link = new LinkProperties();
        link.setInterfaceName("wlan0");
        link.addRoute(new RouteInfo(new IpPrefix("127.0.0.0/8"), null, "wlan0", RouteInfo.RTN_UNICAST));
        shadowOf(connectivity).setLinkProperties(wifi, link);
        assertEquals(Collections.singletonList(null), call("AppleWifiHostApi.startAppleWifiControl", "control-1", "_s1", "sender-01", pairing.id, "peer-1"));
        waitFor(() -> lastWifiEvent() != null && lastWifiEvent().phase == StoreKind.READY);
        return "control-1";
    }

    /** The last AppleWifiEvent, read back through the app's codec. */
    private AppleWifiEvent lastWifiEvent() {
        synchronized (wifiEvents) {
            return wifiEvents.isEmpty() ? null : (AppleWifiEvent) wifiEvents.get(wifiEvents.size() - 1);
        }
    }

    private JSONObject peerReceived() throws InterruptedException {
        JSONObject line = peerLines.poll(10, TimeUnit.SECONDS);
        assertTrue("the peer got nothing", line != null);
        return line;
    }

    @Test
    public void pairRecordIsImportedReadBackAndForgotten() throws Exception {
        StoreRef imported = (StoreRef) importRecord(RECORD).get(0);
        assertEquals("Test iPhone", imported.name);
        StoreRef saved = (StoreRef) call("AppleWifiHostApi.savedAppleWifiPairing").get(0);
        assertEquals(imported.id, saved.id);
        File record = new File(plugin.appleWifiHost.pairDir, imported.id + ".pair");
        assertTrue(record.isFile());
        assertEquals(Collections.singletonList(null), call("AppleWifiHostApi.forgetAppleWifiPairing", imported.id));
        assertEquals(Collections.singletonList(null), call("AppleWifiHostApi.savedAppleWifiPairing"));
        assertFalse(record.exists());
    }

    @Test
    public void malformedPairRecordIsRefused() throws Exception {
        List reply = importRecord("<plist><dict><key>name</key><string>no identifier</string></dict></plist>");
        assertEquals(3, reply.size());
        assertEquals("java.lang.IllegalStateException: APPLE_WIFI_PAIR_INVALID", reply.get(1));
        assertEquals(Collections.singletonList(null), call("AppleWifiHostApi.savedAppleWifiPairing"));
    }

    @Test
    public void discoveryFindsThePeer() throws Exception {
        List peers = (List) discover().get(0);
        assertEquals(1, peers.size());
        AppleWifiPeer found = (AppleWifiPeer) peers.get(0);
        assertEquals(Arrays.asList("peer-1", "Test iPhone", "127.0.0.1"), Arrays.asList(found.id, found.name, found.host));
        assertEquals(peerPort, found.port);
    }

    @Test
    public void controlSendsPointerKeyAndText() throws Exception {
        String control = startControl();
        assertTrue(lastWifiEvent().keyboardReady);
        assertEquals("control-1", lastWifiEvent().controlId);
        call("AppleWifiHostApi.sendAppleWifiPointer", control, 1L, 1280L, 720L, 0.25, 0.5, true);
        JSONObject touch = peerReceived();
        assertEquals("touch", touch.getString("kind"));
        assertEquals("down", touch.getString("phase"));
        assertEquals(0.25, touch.getDouble("x"), 0);
        assertEquals(Collections.singletonList(null), call("AppleWifiHostApi.sendAppleWifiKey", control, StoreMode.ENTER));
        JSONObject key = peerReceived();
        assertEquals("key", key.getString("kind"));
        assertEquals(40, key.getInt("usage"));
        assertEquals(Collections.singletonList(null), call("AppleWifiHostApi.sendAppleWifiText", control, "ok\n"));
        assertEquals("ok\n", peerReceived().getString("text"));
    }

    @Test
    public void releaseInputLiftsTheTouch() throws Exception {
        String control = startControl();
        call("AppleWifiHostApi.sendAppleWifiPointer", control, 1L, 1280L, 720L, 0.5, 0.5, true);
        assertEquals("down", peerReceived().getString("phase"));
        assertEquals(Collections.singletonList(null), call("AppleWifiHostApi.releaseAppleWifiInput", control));
        assertEquals("release", peerReceived().getString("kind"));
    }

    @Test
    public void stopEndsTheSessionAndItsHelper() throws Exception {
        String control = startControl();
        Process helper = plugin.appleWifiHost.session.process;
        assertEquals(Collections.singletonList(null), call("AppleWifiHostApi.stopAppleWifiControl", control));
        assertEquals(StoreKind.STOPPED, lastWifiEvent().phase);
        assertNull(plugin.appleWifiHost.session);
        assertTrue(helper.waitFor(5, TimeUnit.SECONDS));
    }
}
