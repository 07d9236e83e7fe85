package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;

import java.io.File;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.AdbDeviceStandIn;

/**
 * The Dart side's host scan calls on the started app (HostScanApi) and the scan events it gets back
 * (ScanFlutterApi.onScanEvent). The phone's Wi-Fi is a network on the loopback interface with a
 * documentation address (192.0.2.10/24): nothing beyond this machine is swept or asked; the hosts that
 * answer are the device stand-in on 127.0.0.1, an mDNS responder of the test and NSD's Robolectric shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class HostScanApiTest {
    private List<ScanEvent> events;
    private final List<AutoCloseable> open = new ArrayList<>();
    private AppCalls app;

    @Before
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        Network wifi = ShadowNetwork.newInstance(7);
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).addNetwork(wifi, null);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(wifi, capabilities);
        LinkProperties link = new LinkProperties();
        link.setInterfaceName("lo");
        link.addLinkAddress(new LinkAddress(InetAddress.getByName("192.0.2.10"), 24));
        shadowOf(connectivity).setLinkProperties(wifi, link);
        app = new AppCalls();
        events = app.events("ScanFlutterApi.onScanEvent");
    }

    @After
    public void close() throws Exception {
        for (AutoCloseable closeable : open) {
            closeable.close();
        }
    }

    private List call(String method, Object... args) {
        return app.call("HostScanApi." + method, args);
    }

    /** Runs the main looper (where the scan's events are sent from) until the condition holds, at most 10 s. */
    private void waitFor(Callable<Boolean> condition) {
        AppCalls.waitFor(condition, 10000, events);
    }

    private ScanEvent last() {
        return events.get(events.size() - 1);
    }

    private List<String> hits(String source) {
        List<String> hits = new ArrayList<>();
        for (ScanEvent event : new ArrayList<>(events)) {
            if (event.hit != null && event.hit.source.equals(source)) {
                hits.add(event.hit.service + " " + event.hit.name + " " + event.hit.host + ":" + event.hit.port);
            }
        }
        return hits;
    }

    @Test
    public void listsTheSubnetsOfTheWifiNetwork() {
        assertEquals(Collections.singletonList(Collections.singletonList("192.0.2.0/24")), call("getLocalSubnets"));
    }

    @Test
    public void scanReportsTheHostsThatAnswer() throws Exception {
        File root = Files.createTempDirectory("device").toFile();
        AdbDeviceStandIn device = new AdbDeviceStandIn(root, false);
        open.add(device);
        // Of 127.0.0.1 and 127.0.0.2, only the device's address answers on its port.
        assertEquals(Collections.singletonList(null), call("scanSubnets", "sweep-1", Collections.singletonList("127.0.0.0/30"), (long) device.port(), false));
        waitFor(() -> !events.isEmpty() && last().phase == ScanStatus.COMPLETED);
        assertEquals(Collections.singletonList("adb null 127.0.0.1:" + device.port()), hits("scan"));
        assertEquals(2L, last().completed);
        assertEquals(2L, last().total);
    }

    @Test
    public void discoveryReportsServicesFoundByMdnsAndNsd() throws Exception {
        MulticastSocket responder = new MulticastSocket(5353);
        open.add(responder);
        responder.joinGroup(new InetSocketAddress("224.0.0.251", 0), NetworkInterface.getByName("lo"));
        Thread answering = new Thread(() -> {
            try {
                DatagramPacket query = new DatagramPacket(new byte[512], 512);
                do {
                    responder.receive(query);
                } while ((query.getData()[2] & 0x80) != 0 || query.getPort() == 5353);
                byte[] answer = MdnsPacketsTest.response(query.getData()[0], query.getData()[1],
                        "tv._adb-tls-connect._tcp.local", "tv.local", 38001, 120, new byte[]{(byte) 192, 0, 2, 20});
                responder.send(new DatagramPacket(answer, answer.length, query.getSocketAddress()));
            } catch (Exception e) {
                // closed by the test
            }
        });
        answering.start();
        assertEquals(Collections.singletonList(null), call("discoverHosts", "discover-1"));
        waitFor(() -> !hits("mdns").isEmpty());
        assertEquals(Collections.singletonList("adb-tls-connect tv 192.0.2.20:38001"), hits("mdns"));

        // NSD (Robolectric's shadow) finds a pairing service; the scan resolves it and reports it.
        NsdManager nsd = RuntimeEnvironment.getApplication().getSystemService(NsdManager.class);
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName("phone");
        found.setServiceType("_adb-tls-pairing._tcp.");
        shadowOf(nsd).getDiscoveryListeners("_adb-tls-pairing._tcp.").get(0).onServiceFound(found);
        waitFor(() -> shadowOf(nsd).getResolveListeners(found) != null);
        NsdServiceInfo resolved = new NsdServiceInfo();
        resolved.setServiceName("phone");
        resolved.setHostAddresses(Collections.singletonList(InetAddress.getByName("192.0.2.30")));
        resolved.setPort(37123);
        shadowOf(nsd).getResolveListeners(found).get(0).onServiceResolved(resolved);
        waitFor(() -> hits("mdns").size() == 2);
        assertEquals("adb-tls-pairing phone 192.0.2.30:37123", hits("mdns").get(1));

        // The mDNS phase ends at its deadline, and with it the scan.
        shadowOf(Looper.getMainLooper()).idleFor(12, TimeUnit.SECONDS);
        assertEquals(ScanStatus.COMPLETED, last().phase);
    }

    @Test
    public void failedResolveIsReportedAndTheNextServiceResolved() {
        assertEquals(Collections.singletonList(null), call("discoverHosts", "discover-3"));
        NsdManager nsd = RuntimeEnvironment.getApplication().getSystemService(NsdManager.class);
        NsdServiceInfo first = service("first");
        NsdServiceInfo second = service("second");
        NsdManager.DiscoveryListener listener = shadowOf(nsd).getDiscoveryListeners("_adb._tcp.").get(0);
        listener.onServiceFound(first);
        listener.onServiceFound(second);
        waitFor(() -> shadowOf(nsd).getResolveListeners(first) != null);
        shadowOf(nsd).getResolveListeners(first).get(0).onResolveFailed(first, NsdManager.FAILURE_INTERNAL_ERROR);
        waitFor(() -> shadowOf(nsd).getResolveListeners(second) != null);
        assertEquals("MDNS_RESOLVE_FAILED", last().warning);
        call("cancelScan", "discover-3");
    }

    private static NsdServiceInfo service(String name) {
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(name);
        info.setServiceType("_adb._tcp.");
        return info;
    }

    @Test
    public void cancelEndsTheScanAndFreesTheScanner() {
        assertEquals(Collections.singletonList(null), call("discoverHosts", "discover-2"));
        assertError(call("scanSubnets", "sweep-2", Collections.singletonList("127.0.0.1/32"), 5555L, false), "SCAN_BUSY");
        assertEquals(Collections.singletonList(null), call("cancelScan", "discover-2"));
        assertEquals(ScanStatus.CANCELED, last().phase);
        assertEquals("discover-2", last().scanId);
        assertEquals(Collections.singletonList(null), call("cancelScan", "no-scan"));
    }

    @Test
    public void malformedSubnetIsAnError() {
        assertError(call("scanSubnets", "sweep-3", Collections.singletonList("127.0.0.0/33"), 5555L, false), "INVALID_SUBNET");
        assertTrue(events.isEmpty());
    }

    private static void assertError(List reply, String code) {
        assertEquals(reply.toString(), 3, reply.size());
        assertTrue(reply.toString(), reply.get(1).toString().contains(code));
    }
}
