/*
 * Runs one of many background tasks from a single Runnable type: kind picks the branch and payload
 * holds that task's state. Some branches are long-running loops: an ADB message reader, a serial
 * packet deliverer, an acknowledgement writer, a parallel scan worker and a one-shot mDNS
 * discovery. The others are single actions such as timeouts, closes and lifecycle steps. Tasks
 * share state with other threads only through their payload objects, using those objects'
 * monitors, atomics or queues. Any exception that escapes a branch, checked or not, is rethrown
 * unchanged out of run.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public final class SwitchRunnable implements Runnable {
    /**
     * Each kind expects a payload of one specific type. A payload of another type fails with
     * ClassCastException when the branch casts it. Every kind outside 0 to 16 runs the mDNS
     * discovery branch.
     */
    public final int kind;
    public final Object payload;

    public SwitchRunnable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * This constructor fixes kind to 14, so run closes the WebSocketClient held in holder.value.
     */
    public SwitchRunnable(CastWallSession owner, ObjectHolder holder) {
        this.kind = 14;
        this.payload = holder;
    }

    @Override
    public final void run() {
        // The single outer try exists so that checked exceptions from any branch can pass through
        // the final sneakyThrow.
        try {
            switch (this.kind) {
                case 0:
                    AdbConnection connection = (AdbConnection) this.payload;
                    try {
                        // The loop reads one message per pass until the connection's closed flag
                        // is set. Each deserialize call blocks on the socket stream.
                        while (!connection.closed.get()) {
                            int i = AdbPacketCodec.CNXN;
                            InputStream inputStream = connection.socket.getInputStream();
                            inputStream.getClass();
                            AdbMessage message = AdbPacketCodec.deserialize(inputStream);
                            // Streams are looked up by arg1 of the message. The result is null for
                            // ids that have no registered stream.
                            AdbStream stream = (AdbStream) connection.streams.get(message.arg1);
                            int command = message.command;
                            if (command == AdbPacketCodec.OPEN) {
                                // The destination is the payload decoded as UTF-8 up to the first
                                // NUL character.
                                String destination = StringUtils.substringBefore(new String(message.payload, TextCharsets.UTF_8), (char) 0);
                                if (connection.pendingStreams.get(destination) != null) {
                                    throw new ClassCastException();
                                }
                                // An incoming OPEN is answered with CLSE, using 0 as the local id
                                // and the peer's arg0 as the remote id.
                                connection.sendMessage(AdbPacketCodec.CLSE, 0, message.arg0, new byte[0]);
                            } else if (command == AdbPacketCodec.OKAY) {
                                if (stream != null) {
                                    // OKAY records the peer's id for the stream, then queues one
                                    // acknowledgement. A full ack queue throws, which ends the
                                    // loop and closes the connection.
                                    stream.remoteId = message.arg0;
                                    if (!stream.ackQueue.offer(Boolean.TRUE)) {
                                        throw new IllegalStateException("ADB_ACK_OVERFLOW");
                                    }
                                }
                            } else if (command == AdbPacketCodec.WRTE) {
                                if (stream != null) {
                                    byte[] payload = message.payload;
                                    // An empty WRTE payload counts as an error, and so does a full
                                    // read queue. Both close the whole connection through the
                                    // catch below.
                                    if (payload.length == 0 || !stream.readQueue.offer(payload)) {
                                        throw new IllegalStateException("ADB_STREAM_OVERFLOW");
                                    }
                                } else {
                                    // Data for an unknown stream is answered with CLSE, so the
                                    // peer stops sending to that id.
                                    connection.sendMessage(AdbPacketCodec.CLSE, message.arg1, message.arg0, new byte[0]);
                                }
                            } else if (command == AdbPacketCodec.CLSE) {
                                if (stream != null) {
                                    // CLSE hands the peer's id to the stream, which finishes its
                                    // own close.
                                    stream.sendClose(message.arg0);
                                }
                            } else {
                                // Any command other than OPEN, OKAY, WRTE or CLSE ends the
                                // connection.
                                throw new IllegalStateException("ADB_UNEXPECTED_PACKET");
                            }
                        }
                        return;
                    } catch (Exception e) {
                        // Every failure ends the reader, including socket errors, decode errors
                        // and the overflow or unexpected-packet errors above. The connection is
                        // closed and run returns normally.
                        connection.close();
                        return;
                    }
                case 1:
                    FallbackBase holder = (FallbackBase) this.payload;
                    // Once stopped is set, this pass does nothing and does not reschedule, which
                    // ends the periodic cleanup.
                    if (!holder.stopped) {
                        while (true) {
                            // poll does not block: the loop drains only the references already
                            // enqueued, then falls out.
                            java.lang.ref.Reference dispatchAction2 = holder.referenceQueue.poll();
                            if (dispatchAction2 == null) {
                                break;
                            }
                            HashMap hashMap = holder.identifiersByReference;
                            if (hashMap instanceof FileIteratorBase) {
                                kotlin.jvm.internal.TypeIntrinsics.asMutableMap(hashMap, "kotlin.collections.MutableMap");
                                throw null;
                            }
                            // An enqueued reference with no identifier in the map is skipped.
                            Long identifier = (Long) hashMap.remove(dispatchAction2);
                            if (identifier != null) {
                                // The identifier is dropped from both the weak and the strong
                                // tables before the other side is told about it.
                                holder.weakInstances.remove(identifier);
                                holder.strongInstances.remove(identifier);
                                ImageDecoderHolder listener = holder.finalizationListener;
                                long longValue = identifier;
                                InstanceManagerApi api = (InstanceManagerApi) listener.target;
                                ProxyRefHandler callback = new ProxyRefHandler(longValue, 0);
                                // Each released identifier is sent as a one-element list on the
                                // pigeon channel, with its reply routed to a ProxyRefHandler for
                                // that identifier.
                                new ChannelRequest(api.binaryMessenger,
                                        "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference",
                                        (PigeonCodec) InstanceManagerApi.codec.getValue())
                                        .send(CollectionFactory.listOf(identifier), new ReplyHandler(0, callback));
                            }
                        }
                        // Reschedules the release task after releaseInterval, so cleanup repeats
                        // until stopped is set.
                        holder.handler.postDelayed(holder.releaseTask, holder.releaseInterval);
                        return;
                    }
                    return;
                case 2:
                    ((ToggleScheduler) this.payload).advance();
                    return;
                case 3:
                    AppleReceiverManager manager = (AppleReceiverManager) this.payload;
                    // The timeout acts only while registration is still WAITING. Moving to CLOSED
                    // before reporting means the error is reported at most once, and a late
                    // timeout does nothing.
                    if (manager.handler == RegistrationState.WAITING) {
                        manager.handler = RegistrationState.CLOSED;
                        ((PrefsHandler) manager.callback).reportError("APPLE_CONTROL_REGISTRATION_TIMEOUT");
                        return;
                    }
                    return;
                case 4:
                    SerialExecutor executor = (SerialExecutor) this.payload;
                    executor.getClass();
                    while (true) {
                        AppleDecodePacket packet;
                        synchronized (executor.lock) {
                            // The exit check and the clearing of stopped happen in the same lock
                            // as the dequeue, so no packet can be left queued by a check that saw
                            // an empty queue.
                            if (executor.closed || executor.pending.isEmpty()) {
                                executor.stopped = false;
                                return;
                            }
                            // lastStart holds the start time of the delivery in progress and is
                            // reset to 0 when the delivery ends.
                            executor.lastStart = System.nanoTime();
                            packet = (AppleDecodePacket) executor.pending.removeFirst();
                        }
                        try {
                            // Packets whose epoch differs from the executor's current generation
                            // are dropped without delivery. The callback runs outside the lock.
                            if (packet.epoch == executor.generation) {
                                executor.callback.openConnection2(packet);
                            }
                        } finally {
                            synchronized (executor.lock) {
                                // Runs even if the callback throws, so pendingBytes always drops
                                // by the size of every dequeued packet, whether it was delivered
                                // or dropped.
                                executor.pendingBytes -= packet.packet.data.length;
                                executor.lastStart = 0L;
                                Unit unit = Unit.INSTANCE;
                            }
                        }
                    }
                case 5:
                    OutputState inputSource = ((VideoDecoder2) this.payload).inputSource;
                    // Sets hasTintList on the decoder's OutputState and clears its tintMode.
                    inputSource.hasTintList = true;
                    inputSource.tintMode = null;
                    return;
                case 6:
                    ((NonEmptyAtIndex) this.payload).cancel("PROBE_TIMEOUT");
                    return;
                case 7:
                    ((CancellableTool) this.payload).cancel("DEVICE_TOOL_TIMEOUT");
                    return;
                case 8:
                    CastControlRelay relay = (CastControlRelay) this.payload;
                    // cancelled is set before close, so code that sees the close can tell it was a
                    // cancellation.
                    relay.cancelled.set(true);
                    relay.close();
                    return;
                case 9:
                    VideoAckWriter stream2 = (VideoAckWriter) this.payload;
                    // 4-byte magic followed by the 8-byte value
                    ByteBuffer allocate = ByteBuffer.allocate(12);
                    try {
                        while (true) {
                            long j;
                            synchronized (stream2) {
                                boolean stopped;
                                while (true) {
                                    stopped = stream2.stopped;
                                    // Waits under the writer's monitor until there is an unsent
                                    // value or the writer is stopped. When both hold at once,
                                    // stopped wins and the thread returns.
                                    if (stopped || stream2.pending != stream2.sent) {
                                        break;
                                    }
                                    stream2.wait();
                                }
                                if (stopped) {
                                    return;
                                }
                                // Only the latest pending value is read. If pending changes
                                // several times during one write, the values in between are never
                                // sent.
                                j = stream2.pending;
                            }
                            ((Buffer) allocate).clear();
                            // ByteBuffer writes big-endian by default, so each frame is the 4-byte
                            // constant followed by the 8-byte value, 12 bytes in all.
                            allocate.putInt(1447444785);
                            allocate.putLong(j);
                            // The write and the flush happen outside the monitor, so other threads
                            // can update pending while the socket blocks.
                            stream2.output.write(allocate.array());
                            stream2.output.flush();
                            synchronized (stream2) {
                                // Recording sent only after a successful flush means a failed
                                // write never counts as acknowledged.
                                stream2.sent = j;
                            }
                        }
                    } catch (IOException | InterruptedException e) {
                        boolean stopped2;
                        synchronized (stream2) {
                            stopped2 = stream2.stopped;
                            // Setting stopped and calling notifyAll wakes every thread waiting on
                            // the writer. onFailure runs only if the writer was not already
                            // stopped, so a deliberate stop reports no failure and a failure is
                            // reported once.
                            stream2.stopped = true;
                            stream2.notifyAll();
                        }
                        if (!stopped2) {
                            stream2.onFailure.run();
                        }
                        return;
                    }
                case 10:
                    ((FontHolder) this.payload).engine.fontManager.prefetchDefaultFontManager();
                    return;
                case 11:
                    ((AudioCastSession) this.payload).queue.close();
                    return;
                case 12:
                    Job2 job2 = (Job2) this.payload;
                    try {
                        // Errors from the job are passed to ErrorReporter instead of escaping run.
                        job2.invoke();
                        return;
                    } catch (Throwable e) {
                        ErrorReporter.report(e);
                        return;
                    }
                case 13:
                    ((io.flutter.plugin.platform.PlatformViewsController) this.payload).synchronizeToNativeViewHierarchy(false);
                    return;
                case 14:
                    ObjectHolder holder2 = (ObjectHolder) this.payload;
                    try {
                        ((WebSocketClient) holder2.value).close();
                        return;
                    } catch (Throwable e) {
                        ErrorReporter.report(e);
                        return;
                    }
                case 15:
                    LifecycleController controller = (LifecycleController) this.payload;
                    LifecycleDispatcher lifecycle = controller.stateHolder;
                    // When generation is 0, the controller is marked connected and ON_PAUSE is
                    // dispatched. This comes before the ON_STOP check, so with state also 0 both
                    // events fire in that order.
                    if (controller.generation == 0) {
                        controller.connected = true;
                        lifecycle.handleEvent(LifecycleEvent.ON_PAUSE);
                    }
                    if (controller.state == 0 && controller.connected) {
                        lifecycle.handleEvent(LifecycleEvent.ON_STOP);
                        controller.visible = true;
                        return;
                    }
                    return;
                case 16:
                    ScanScheduler parallelMap = (ScanScheduler) this.payload;
                    AtomicBoolean cancelled;
                    try {
                        while (true) {
                            cancelled = parallelMap.cancelled;
                            List items = parallelMap.items;
                            if (cancelled.get()) {
                                break;
                            }
                            // Each worker claims the next index atomically, so with several
                            // workers sharing this object every item is tested by exactly one of
                            // them. A worker exits once indices run past the list end.
                            int index = parallelMap.index.getAndIncrement();
                            if (index >= items.size()) {
                                break;
                            }
                            // function is called with the item and the shared argument, and its
                            // result is read as a Boolean.
                            boolean matches = (Boolean) parallelMap.function.invoke(items.get(index), parallelMap.argument);
                            // Cancellation is checked again after the possibly slow test, so a
                            // scan cancelled meanwhile emits no result for that item.
                            if (cancelled.get()) {
                                break;
                            }
                            if (matches) {
                                parallelMap.results.invoke(items.get(index));
                            }
                            // done counts finished items across all workers. With 40 items,
                            // progress is reported at 16, 32 and 40.
                            int incrementAndGet = parallelMap.done.incrementAndGet();
                            // report progress every 16 items and at the end
                            if (incrementAndGet % 16 == 0 || incrementAndGet == items.size()) {
                                parallelMap.progress.invoke(incrementAndGet);
                            }
                        }
                    } catch (Throwable e) {
                        // remaining counts workers still running. Whichever worker finishes last,
                        // even by throwing, shuts the executor down and calls finish, unless the
                        // scan was cancelled.
                        if (parallelMap.remaining.decrementAndGet() == 0 && !parallelMap.cancelled.get()) {
                            parallelMap.executor.shutdown();
                            parallelMap.finish.invoke();
                        }
                        throw e;
                    }
                    // On a normal exit, only the last worker to finish reaches the shutdown, and
                    // only if the scan was not cancelled.
                    if (parallelMap.remaining.decrementAndGet() != 0 || cancelled.get()) {
                        return;
                    }
                    parallelMap.executor.shutdown();
                    parallelMap.finish.invoke();
                    return;
                default: {
                    MdnsScanner scanner = (MdnsScanner) this.payload;
                    try {
                        // Uses the first network that has Wi-Fi or Ethernet transport. Without
                        // one, or without its link properties or interface, discovery returns
                        // quietly.
                        ConnectivityManager connectivityManager = scanner.context.getSystemService(ConnectivityManager.class);
                        Network[] allNetworks = connectivityManager.getAllNetworks();
                        allNetworks.getClass();
                        int length = allNetworks.length;
                        Network network = null;
                        for (int i2 = 0; i2 < length; i2++) {
                            Network network2 = allNetworks[i2];
                            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network2);
                            // Wi-Fi or Ethernet transport
                            if (networkCapabilities != null && (networkCapabilities.hasTransport(1) || networkCapabilities.hasTransport(3))) {
                                network = network2;
                                break;
                            }
                        }
                        if (network == null) {
                            return;
                        }
                        LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                        if (linkProperties == null) {
                            return;
                        }
                        NetworkInterface byName = NetworkInterface.getByName(linkProperties.getInterfaceName());
                        if (byName == null) {
                            return;
                        }
                        // Port 0 binds an ephemeral port. The socket is stored on the scanner
                        // before any use.
                        MulticastSocket multicastSocket = new MulticastSocket(0);
                        scanner.socket = multicastSocket;
                        try {
                            if (!scanner.closed.get()) {
                                network.bindSocket(multicastSocket);
                                multicastSocket.setNetworkInterface(byName);
                                multicastSocket.setTimeToLive(255);
                                // The low 16 bits of the clock form the base for the DNS
                                // transaction ids.
                                int nanoTime = (int) (System.nanoTime() & 65535);
                                // one transaction id per service type, offset from a time-based base
                                Collection serviceTypes = scanner.serviceTypes;
                                IndexRange indices = new PortRange(0, serviceTypes.size() - 1, 1);
                                ArrayList arrayList = new ArrayList(CollectionUtils3.sizeHint(indices));
                                Iterator it = indices.iterator();
                                while (((IntRangeIterator) it).hasNext) {
                                    // Ids are (index + base) masked to 16 bits, so they wrap
                                    // around. With base 65534 and three service types the ids are
                                    // 65534, 65535 and 0.
                                    arrayList.add(Integer.valueOf(((IntRangeIterator) it).nextInt() + nanoTime & 65535));
                                }
                                Set queryIds = CollectionUtils2.toSet(arrayList);
                                Iterator typeIterator = scanner.serviceTypes.iterator();
                                int queryIndex = 0;
                                while (typeIterator.hasNext()) {
                                    Object next = typeIterator.next();
                                    int nextIndex = queryIndex + 1;
                                    if (queryIndex < 0) {
                                        CollectionsUtilKt.throwIndexOverflow();
                                        throw null;
                                    }
                                    // Each query uses the same formula as the set above, so every
                                    // reply to one of these queries carries an id found in
                                    // queryIds.
                                    byte[] query = DnsPackets.buildQuery((String) next, queryIndex + nanoTime & 65535);
                                    multicastSocket.send(new DatagramPacket(query, query.length, InetAddress.getByName("224.0.0.251"), 5353));
                                    queryIndex = nextIndex;
                                }
                                // All replies must arrive within 8 seconds, counted from after the
                                // queries are sent.
                                long deadline = System.nanoTime() + 8000000000L;
                                Log.d("VmosDiscovery", "direct discovery started");
                                int received = 0;
                                while (!scanner.closed.get()) {
                                    // At most 256 receive attempts are made. Rejected packets
                                    // count toward this limit too.
                                    if (received >= 256) {
                                        break;
                                    }
                                    received++;
                                    long remaining = deadline - System.nanoTime();
                                    if (remaining <= 0L) {
                                        break;
                                    }
                                    // The remaining time is converted to milliseconds with a floor
                                    // of 1, because setSoTimeout(0) would wait forever. With
                                    // 500000 ns left, 0 ms is raised to 1.
                                    int timeoutMillis = (int) (remaining / 1000000L);
                                    if (timeoutMillis < 1) {
                                        timeoutMillis = 1;
                                    }
                                    multicastSocket.setSoTimeout(timeoutMillis);
                                    // The buffer is one byte larger than the accepted maximum, so
                                    // a datagram over 9000 bytes fills it to 9001 and is rejected
                                    // by the length check.
                                    DatagramPacket datagramPacket = new DatagramPacket(new byte[9001], 9001);
                                    multicastSocket.receive(datagramPacket);
                                    // A packet is kept only if it comes from port 5353, is at
                                    // least a 12-byte DNS header and at most 9000 bytes, and its
                                    // first two bytes read big-endian match one of our query ids.
                                    if (datagramPacket.getPort() != 5353 || datagramPacket.getLength() > 9000 || datagramPacket.getLength() < 12
                                            || !queryIds.contains(((datagramPacket.getData()[0] & 255) << 8) | (datagramPacket.getData()[1] & 255))) {
                                        continue;
                                    }
                                    MdnsResponse mdnsResponse;
                                    try {
                                        byte[] data = datagramPacket.getData();
                                        data.getClass();
                                        // Only the received length is parsed. A parse failure
                                        // skips the packet instead of ending discovery.
                                        mdnsResponse = DnsPackets.parseResponse(Arrays.copyOf(data, datagramPacket.getLength()));
                                    } catch (Throwable e) {
                                        mdnsResponse = null;
                                    }
                                    if (mdnsResponse == null) {
                                        continue;
                                    }
                                    ArrayList endpoints = mdnsResponse.extractEndpoints();
                                    int size = endpoints.size();
                                    for (int k = 0; k < size; k++) {
                                        Endpoint endpoint = (Endpoint) endpoints.get(k);
                                        // An endpoint is kept only if its service forms one of the
                                        // requested types; service foo must appear as
                                        // _foo._tcp.local.
                                        if (!scanner.serviceTypes.contains("_" + endpoint.service + "._tcp.local")) {
                                            continue;
                                        }
                                        InetAddress remote;
                                        try {
                                            remote = InetAddress.getByName(endpoint.host);
                                        } catch (Throwable e) {
                                            remote = null;
                                        }
                                        if (remote == null) {
                                            continue;
                                        }
                                        List<LinkAddress> linkAddresses = linkProperties.getLinkAddresses();
                                        linkAddresses.getClass();
                                        if (linkAddresses.isEmpty()) {
                                            continue;
                                        }
                                        for (LinkAddress linkAddress : linkAddresses) {
                                            // Only IPv4 addresses, 4 bytes long, with a prefix
                                            // length from 1 to 32 take part in the subnet test.
                                            if (linkAddress.getAddress().getAddress().length != 4) {
                                                continue;
                                            }
                                            byte[] local = linkAddress.getAddress().getAddress();
                                            int prefixLength = linkAddress.getPrefixLength();
                                            byte[] remoteBytes = remote.getAddress();
                                            if (local.length != 4 || remoteBytes.length != 4 || prefixLength < 1 || prefixLength >= 33) {
                                                continue;
                                            }
                                            // accept the endpoint only if it lies in this interface's IPv4 subnet
                                            int octet = 0;
                                            while (octet < 4) {
                                                // Each octet's mask keeps the top bits still covered
                                                // by the prefix. With prefix 20, octets 0 and 1 use
                                                // 255, octet 2 uses 240 from 255 << 4, and octet 3
                                                // uses 0, so octet 3 is ignored.
                                                int mask = (255 << (8 - ListUtils.coerceIn(prefixLength - octet * 8, 0, 8))) & 0xff;
                                                if ((local[octet] & mask) != (remoteBytes[octet] & mask)) {
                                                    break;
                                                }
                                                octet++;
                                            }
                                            if (octet >= 4) {
                                                // Every octet matched, so the endpoint is posted to
                                                // the scanner's handler once and the remaining local
                                                // addresses are not checked.
                                                scanner.handler.post(new TaggedRunnable(28, scanner, endpoint));
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // The socket is closed with the exception, and the exception is
                            // rethrown to the catches below. A receive timeout arrives that way
                            // and is swallowed there.
                            Closeables.closeFinally(multicastSocket, e);
                            throw e;
                        }
                        // Reached on a normal finish: the scanner was closed, 256 attempts were
                        // used or the deadline passed.
                        multicastSocket.close();
                    } catch (SocketTimeoutException e) {
                        // no further response before the deadline
                    } catch (Exception e) {
                        if (!scanner.closed.get()) {
                            Log.d("VmosDiscovery", "direct discovery unavailable");
                        }
                    } finally {
                        // started is cleared on every exit path, including the early returns
                        // inside the try.
                        scanner.started = false;
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Any throwable from the branches, checked or not, leaves run unchanged and unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
