/*
 * Holds the settings for a one-shot mDNS scan and owns its socket. The constructor checks the
 * requested service types, scanOnce starts a single background thread, and close sets the closed
 * flag and closes whichever socket is current.
 */
package unnamed;

import android.content.Context;

import java.net.DatagramSocket;
import java.net.MulticastSocket;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public final class MdnsScanner implements AutoCloseable {
    public final Context context;
    public final List serviceTypes;
    public final Handle callback;
    public final AtomicBoolean closed;
    public final android.os.Handler handler;
    public volatile MulticastSocket socket;
    public volatile boolean started;

    public MdnsScanner(Context context, List serviceTypes, Handle callback) {
        super();
        context.getClass();
        this.context = context;
        this.serviceTypes = serviceTypes;
        this.callback = callback;
        // Requires one to three distinct types. For example, ["a","a"] has 1 distinct element
        // against size 2, so it fails. throw null raises a NullPointerException.
        if (serviceTypes.isEmpty() || serviceTypes.size() > 3 || CollectionUtils2.distinct(serviceTypes).size() != serviceTypes.size()) {
            ErrorLog.log("Failed requirement.");
            throw null;
        }
        for (Object next : serviceTypes) {
            // Each type must appear in the fixed set held by DnsPackets.
            if (!DnsPackets.serviceTypes.contains((String) next)) {
                ErrorLog.log("Failed requirement.");
                throw null;
            }
        }
        this.closed = new AtomicBoolean(false);
        this.handler = new android.os.Handler(android.os.Looper.getMainLooper());
    }

    public final void scanOnce() {
        if (this.closed.get()) {
            return;
        }
        // Only this method sets started, so any second call on the same instance does nothing.
        if (this.started) {
            return;
        }
        this.started = true;
        new Thread(new SwitchRunnable(17, this), "cast-mdns-once").start();
    }

    @Override
    public final void close() {
        this.closed.set(true);
        try {
            // The volatile socket is read once into a local so the null check and close act on the
            // same reference. Any exception from close is captured as a failure rather than
            // thrown.
            DatagramSocket socket = this.socket;
            Unit unit;
            if (socket != null) {
                socket.close();
                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }
            Results.constructor_impl(unit);
        } catch (Throwable th) {
            ResultSupport.wrapFailure(th);
        }
        this.socket = null;
    }
}
