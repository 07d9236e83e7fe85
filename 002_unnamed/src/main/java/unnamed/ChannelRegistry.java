/*
 * Makes short TCP connections and tracks each socket while it is in flight, so close can abort
 * them from another thread. probe only tests whether a host and port accept a connection within
 * 400 ms, while tryConnect also sends DiscoveryMetadata.PROBE_BYTES and parses the reply. Both
 * return a result only if the registry stayed open through the whole attempt, and both remove and
 * close their socket in every case.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public final class ChannelRegistry implements Closeable {
    public final ConnectionFactory factory;
    public final ConcurrentHashMap.KeySetView openSockets;
    public final AtomicBoolean closed;

    public ChannelRegistry(ChannelCallback factory) {
        this.factory = factory;
        this.openSockets = ConcurrentHashMap.newKeySet();
        this.closed = new AtomicBoolean(false);
    }

    /**
     * Returns true only when the connect succeeds within 400 ms and the registry is still open
     * afterwards.
     */
    public final boolean probe(String host, int port) {
        if (this.closed.get()) {
            return false;
        }

        Socket socket = new Socket();
        // Tracked before connecting, so a close on another thread can shut the socket and end a
        // blocked connect with an exception.
        this.openSockets.add(socket);

        boolean hasSocket = false;

        try {
            if (!this.closed.get()) {
                this.factory.openConnection2(socket);
                // The factory gets the socket before connect is called.
                socket.connect(new InetSocketAddress(host, port), 400);

                // A connect that finished just as close ran still counts as a failure.
                if (!this.closed.get()) {
                    hasSocket = true;
                }
            } else {
                hasSocket = false;
            }
        } catch (Exception e) {
            hasSocket = false;
        } finally {
            this.openSockets.remove(socket);

            try {
                socket.close();
                Results.constructor_impl(Unit.INSTANCE);
            } catch (Throwable e) {
                ErrorReporter.report(e);
            }
        }

        return hasSocket;
    }

    public final DiscoveryMetadata tryConnect(int port, ConnectionFactory factory, String host) {
        if (this.closed.get()) {
            return null;
        }

        Socket socket = new Socket();
        this.openSockets.add(socket);

        // Covers a close that ran between the check above and add, which would have missed this
        // socket; the try block then skips the exchange.
        if (this.closed.get()) {
            try {
                socket.close();
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        }

        DiscoveryMetadata response = null;

        try {
            if (!this.closed.get()) {
                factory.openConnection2(socket);
                socket.connect(new InetSocketAddress(host, port), 400);
                // Reads wait at most 800 ms, so a silent peer raises an exception and the method
                // returns null.
                socket.setSoTimeout(800);
                OutputStream outputStream = socket.getOutputStream();
                outputStream.write(DiscoveryMetadata.PROBE_BYTES);
                outputStream.flush();
                InputStream inputStream = socket.getInputStream();
                DiscoveryMetadata header = BridgeHelpers.readDiscoveryMetadata(inputStream);

                if (!this.closed.get()) {
                    response = header;
                }
            }
        } catch (Exception e) {
            response = null;
        } finally {
            this.openSockets.remove(socket);

            try {
                socket.close();
                Results.constructor_impl(Unit.INSTANCE);
            } catch (Throwable e) {
                ErrorReporter.report(e);
            }
        }

        return response;
    }

    @Override
    public final void close() {
        // Set before the sockets are closed, so probes started afterwards return at once and
        // attempts in flight discard their result.
        this.closed.set(true);
        Iterator iterator = this.openSockets.iterator();

        while (iterator.hasNext()) {
            Socket next = (Socket) iterator.next();

            try {
                next.close();
                Results.constructor_impl(Unit.INSTANCE);
            } catch (Throwable th) {
                ErrorReporter.report(th);
            }
        }

        this.openSockets.clear();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
