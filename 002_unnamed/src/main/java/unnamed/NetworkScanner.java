package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.Inet4Address;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The host scanner: lists the IPv4 subnets of the phone's Wi-Fi and Ethernet networks and runs one
 * scan (an AdbConnector, kept in state) at a time. Events go to pigeonHandler on the main thread
 * (links). The same holder also keeps the per-key maps of other owners (context as a key prefix,
 * language and links as maps). For a cast group (AppleControlSession's group constructor) it is the
 * member tracker: context the focused member, language each member's last event sequence, links
 * each member's input-ready geometry version (null while not ready), geometryVersions all of them
 * once every member is ready (else null) and geometries the known geometry versions.
 */
public class NetworkScanner {
    public Object context;
    public Object links;
    public Object language;
    public Object state;
    public Object pigeonHandler;
    public Object handler;
    public Object tracker;
    public Object geometryVersions;
    public Object geometries;

    public NetworkScanner() {
    }

    public NetworkScanner(Context context, ConnectionFactory events) {
        context.getClass();
        this.context = context;
        this.pigeonHandler = events;
        this.links = new Handler(Looper.getMainLooper());
    }

    /**
     * Group role: once every remaining member has a ready version, those versions are the group's
     * (and become the known geometries where none are known); otherwise the group is not ready.
     */
    public final void recompute() {
        Map ready = (Map) this.links;
        Map all = ready.isEmpty() || ready.containsValue(null) ? null : new java.util.LinkedHashMap(ready);
        this.geometryVersions = all;
        if (all != null && this.geometries == null) {
            this.geometries = new java.util.LinkedHashMap(all);
        }
    }

    public final boolean isBusy() {
        return this.state != null;
    }

    /**
     * Ends the running scan, if any, as canceled.
     */
    public final void cancel() {
        AdbConnector connector = (AdbConnector) this.state;
        if (connector != null) {
            connector.finish(ScanStatus.CANCELED, null);
        }
    }

    /**
     * The IPv4 addresses (with their prefix) of every Wi-Fi or Ethernet network.
     */
    public final ArrayList collectLocalIpv4Addresses() {
        ArrayList result = new ArrayList();
        ConnectivityManager connectivity = ((Context) this.context).getSystemService(ConnectivityManager.class);
        if (connectivity == null) {
            return result;
        }
        for (Network network : connectivity.getAllNetworks()) {
            NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(network);
            // Transports 1 and 3 are Wi-Fi and Ethernet.
            if (capabilities == null || !(capabilities.hasTransport(1) || capabilities.hasTransport(3))) {
                continue;
            }
            LinkProperties properties = connectivity.getLinkProperties(network);
            if (properties == null) {
                continue;
            }
            for (LinkAddress address : properties.getLinkAddresses()) {
                if (address.getAddress() instanceof Inet4Address) {
                    result.add(address);
                }
            }
        }
        return result;
    }

    /**
     * Each local IPv4 network as "a.b.c.d/prefix", network part only, for example
     * "192.168.1.0/24". Prefixes under 16 are narrowed to 24 around the phone's own address, so a
     * sweep stays small.
     */
    public final List getLocalSubnets() {
        LinkedHashSet subnets = new LinkedHashSet();
        Iterator it = collectLocalIpv4Addresses().iterator();
        while (it.hasNext()) {
            LinkAddress address = (LinkAddress) it.next();
            int prefix = address.getPrefixLength();
            if (prefix < 1 || prefix > 32) {
                continue;
            }
            if (prefix < 16) {
                prefix = 24;
            }
            subnets.add(CidrUtils.networkOf(address.getAddress().getAddress(), prefix));
        }
        return new ArrayList(subnets);
    }

    /**
     * Sweeps the given subnets for hosts that accept TCP on port, reporting each one as it
     * answers; with multicast set, mDNS and NSD discovery run alongside. One scan at a time.
     */
    public final void scanSubnets(String scanId, List subnets, long port, boolean multicast) {
        if (!scanId.matches("[a-zA-Z0-9_-]{1,80}")) {
            throw new IllegalArgumentException("INVALID_SCAN_ID");
        }
        if (port < 1 || port >= 65536) {
            throw new IllegalArgumentException("INVALID_PORT");
        }
        if (subnets.isEmpty() || subnets.size() > 16) {
            throw new IllegalArgumentException("INVALID_SUBNET");
        }
        LinkedHashSet targets = new LinkedHashSet();
        for (Object subnet : subnets) {
            // Malformed subnets throw INVALID_SUBNET before anything starts.
            targets.addAll(CidrUtils.cidrToAddresses((String) subnet));
        }
        if (this.state != null) {
            throw new IllegalStateException("SCAN_BUSY");
        }
        AdbConnector connector = new AdbConnector(this, scanId, new ArrayList(targets), (int) port, multicast, false);
        // Stored before start so a cancel arriving during start can find it.
        this.state = connector;
        connector.start();
    }

    /**
     * Removes every key of the links map whose value equals value.
     */
    public final void removeKeysWithValue(Object value) {
        Iterator it = ((Map) this.links).entrySet().iterator();
        while (it.hasNext()) {
            if (Objects.equals(((Map.Entry) it.next()).getValue(), value)) {
                it.remove();
            }
        }
    }

    public final void logFormatted(String format, Object[] args) {
        Log.v("NetworkScanner", String.format(format, args));
    }

    /**
     * Lowercase hex SHA-256 of bytes.
     */
    public static String sha256Hex(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
