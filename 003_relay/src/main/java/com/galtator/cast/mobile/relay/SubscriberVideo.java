/*
 * Paces one subscriber's video: offer() queues packets from the broadcaster, take() hands them to
 * the sender within a flight window, and acknowledge() retires them by cumulative byte offset. All
 * mutable state is guarded by the object's monitor, and state changes call notifyAll so the
 * blocking loops in take, awaitFailure and awaitKeyFrameRequest re-check their conditions. When
 * the oldest queued packet ages past its limit or the queue overflows, pending video is discarded
 * and nothing more is queued until a key frame arrives after a stored configuration packet, which
 * is queued ahead of it. Static helpers copy the stream preamble and serialize packets as flags,
 * length, then payload.
 */
package com.galtator.cast.mobile.relay;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;

/**
 * Drops complete broadcaster frames before they enter a bounded delivery queue or an unacknowledged receiver
 * flight limited by bytes, frame count, and RTT. Expired or overflowed queues wait for a configuration and the
 * next video key frame.
 */
public final class SubscriberVideo implements Closeable {
    public static final int SNAPSHOT_MAGIC = 1447711537;
    public static final int ACK_MAGIC = 1447444785;
    public static final int MAX_PACKET = 8 << 20;
    private static final int MAX_FLIGHT_BYTES = 512 << 10;
    private static final int MAX_FLIGHT_FRAMES = 32;
    private static final int MAX_PENDING_PACKETS = 16;
    private static final int MAX_PENDING_BYTES = 16 << 20;
    /**
     * The top flag bit marks a configuration packet and the next bit a key frame; a packet with
     * both counts as configuration only.
     */
    private static final long CONFIG = 1L << 63;
    private static final long KEY = 1L << 62;
    /**
     * Oldest pending packet may wait 80 ms, the oldest unacknowledged frame 4 s, and a key frame
     * is awaited 2 s before the first one is taken or 5 s afterwards.
     */
    private static final long QUEUE_NS = 80_000_000L;
    private static final long ACK_NS = 4_000_000_000L;
    private static final long START_KEY_NS = 2_000_000_000L;
    private static final long RECOVERY_KEY_NS = 5_000_000_000L;

    public interface Clock { long now(); }

    public static final class Packet {
        public final long flags;
        public final byte[] data;

        public Packet(long flags, byte[] data) {
            if (data.length < 1 || data.length > MAX_PACKET) throw new IllegalArgumentException("INVALID_VIDEO_SIZE");
            this.flags = flags;
            this.data = data;
        }

        public boolean config() { return (flags & CONFIG) != 0; }
        /**
         * The KEY flag alone is not enough: the payload must also contain a three- or four-byte
         * start code whose following byte has its low five bits equal to 5.
         */
        public boolean key() {
            if ((flags & KEY) == 0 || config()) return false;
            for (int i = 0; i + 3 < data.length; i++) {
                int start = -1;
                if (data[i] == 0 && data[i + 1] == 0) {
                    if (data[i + 2] == 1) start = i + 3;
                    else if (i + 4 < data.length && data[i + 2] == 0 && data[i + 3] == 1) start = i + 4;
                }
                if (start >= 0 && (data[start] & 31) == 5) return true;
            }
            return false;
        }
        /**
         * Adds the 12 header bytes (8 flags, 4 length), so queue and flight limits count framed
         * size; a 1000-byte payload counts as 1012.
         */
        public int bytes() { return data.length + 12; }

        /** Writes one framed packet: flags, payload length, then payload. */
        public void write(OutputStream stream) throws IOException {
            write(stream, new byte[bytes()]);
        }

        /**
         * The header array may be larger than bytes() because only bytes() bytes are sent; flags
         * and length are big-endian to match readLong and readInt in read().
         */
        private void write(OutputStream stream, byte[] header) throws IOException {
            for (int i = 0; i < 8; i++) header[i] = (byte) (flags >>> (56 - i * 8));
            for (int i = 0; i < 4; i++) header[i + 8] = (byte) (data.length >>> (24 - i * 8));
            System.arraycopy(data, 0, header, 12, data.length);
            stream.write(header, 0, bytes());
            stream.flush();
        }

        public static Packet read(InputStream input) throws IOException {
            DataInputStream source = new DataInputStream(input);
            long flags = source.readLong();
            int size = source.readInt();
            // The length is checked before allocating, so a corrupt size cannot allocate more than
            // MAX_PACKET bytes.
            if (size < 1 || size > MAX_PACKET) throw new IOException("INVALID_VIDEO_SIZE");
            byte[] data = new byte[size];
            source.readFully(data);
            return new Packet(flags, data);
        }
    }

    private static final class Queued {
        final Packet packet;
        final long time;
        Queued(Packet packet, long time) { this.packet = packet; this.time = time; }
    }

    /**
     * end is the cumulative sent offset just after this frame, which an acknowledgement must match
     * exactly; time is the send time used for RTT samples and the ack timeout.
     */
    private static final class Flight {
        final long end;
        final long time;
        Flight(long end, long time) { this.end = end; this.time = time; }
    }

    private final Clock clock;
    private final int maxFps;
    private final ArrayDeque<Queued> pending = new ArrayDeque<>();
    private final ArrayDeque<Flight> flight = new ArrayDeque<>();
    /**
     * Recomputed from the RTT estimate in acknowledge, always within 6 to 32 frames once updated.
     */
    private int flightLimit = MAX_FLIGHT_FRAMES;
    private long ackRttNs;
    private long ackVariationNs;
    private Packet config;
    private long pendingBytes;
    /**
     * sent and acknowledged are cumulative byte offsets; their difference is the byte count in
     * flight.
     */
    private long sent;
    private long acknowledged;
    private long dropped;
    private long recoveries;
    /**
     * Highest recovery count already answered by awaitKeyFrameRequest.
     */
    private long requestedRecovery;
    private long lastKeyRequestNs;
    private boolean keyRequested;
    private long maxQueueNs;
    private long maxFlightBytes;
    private int maxFlightFrames;
    /**
     * Becomes true when the first key frame is taken, switching to the longer key frame timeout.
     */
    private boolean started;
    /**
     * Starts true so the first delivered video must be configuration followed by a key frame.
     */
    private boolean waitingKey = true;
    private long waitingSince;
    private boolean closed;

    public SubscriberVideo() { this(120); }
    public SubscriberVideo(Clock clock) { this(120, clock); }
    public SubscriberVideo(int maxFps) { this(maxFps, System::nanoTime); }
    public SubscriberVideo(int maxFps, Clock clock) {
        if (maxFps != 30 && maxFps != 60 && maxFps != 90 && maxFps != 120) throw new IllegalArgumentException("INVALID_VIDEO_FPS");
        this.clock = clock;
        this.maxFps = maxFps;
        flightLimit = MAX_FLIGHT_FRAMES;
        waitingSince = clock.now();
    }

    /** Newest configuration replaces the old one and stale video is replaced by a fresh key frame. */
    public synchronized void offer(Packet packet) throws IOException {
        checkOpen();
        long now = clock.now();
        if (packet.config()) {
            config = packet;
            discardPending();
            // waitingSince is reset only on the transition, so repeated configurations do not
            // extend a pending key frame timeout.
            if (!waitingKey) { waitingKey = true; waitingSince = now; }
        } else {
            expireQueue(now);
            // Overflow counts the incoming packet, and recovery discards the whole queue rather
            // than just the oldest entries.
            if (!waitingKey && (pending.size() >= MAX_PENDING_PACKETS || pendingBytes + packet.bytes() > MAX_PENDING_BYTES)) recover(now);
            if (waitingKey) {
                if (!packet.key() || config == null) { dropped++; notifyAll(); return; }
                // The stored configuration is queued just before the key frame so the receiver
                // gets it first.
                pending.add(new Queued(config, now));
                pendingBytes += config.bytes();
                waitingKey = false;
            }
            pending.add(new Queued(packet, now));
            pendingBytes += packet.bytes();
        }
        notifyAll();
    }

    private void discardPending() {
        // Configuration packets are cleared but not counted as dropped video.
        for (Queued item : pending) if (!item.packet.config()) dropped++;
        pending.clear();
        pendingBytes = 0;
    }

    private void recover(long now) {
        discardPending();
        // A recovery is counted only when leaving normal delivery, so overflow while already
        // waiting adds none.
        if (!waitingKey) { waitingKey = true; waitingSince = now; recoveries++; }
        notifyAll();
    }

    private void expireQueue(long now) {
        // Only the head is checked because it is the oldest; queued at 0 and checked at 81 ms, it
        // triggers recovery.
        if (pending.isEmpty() || now - pending.peek().time <= QUEUE_NS) return;
        recover(now);
    }

    /**
     * Returns nanoseconds until the nearest ack or key frame timeout, or Long.MAX_VALUE when
     * neither applies; an oldest frame sent 3 s ago leaves 1 s, and an expired one throws.
     */
    private long deadline(long now) throws IOException {
        long next = Long.MAX_VALUE;
        if (!flight.isEmpty()) {
            long left = ACK_NS - (now - flight.peek().time);
            if (left <= 0) throw new IOException("VIDEO_ACK_TIMEOUT");
            next = left;
        }
        if (waitingKey) {
            long wait = (started ? RECOVERY_KEY_NS : START_KEY_NS) - (now - waitingSince);
            if (wait <= 0) throw new IOException("VIDEO_KEYFRAME_TIMEOUT");
            next = Math.min(next, wait);
        }
        return next;
    }

    private void awaitChange(long deadline) throws InterruptedException {
        // Rounds to milliseconds with a floor of 1, since wait(0) would wait indefinitely.
        if (deadline == Long.MAX_VALUE) wait();
        else wait(Math.max(1, deadline / 1_000_000));
    }

    /**
     * Never returns normally; it ends only by timeout, close, or interruption.
     */
    public synchronized void awaitFailure() throws IOException, InterruptedException {
        while (true) {
            checkOpen();
            awaitChange(deadline(clock.now()));
        }
    }

    /** Returns once per recovery after the receiver drains, at most once per second. */
    public synchronized void awaitKeyFrameRequest() throws IOException, InterruptedException {
        while (true) {
            checkOpen();
            if (started && waitingKey && flight.isEmpty() && recoveries > requestedRecovery) {
                long now = clock.now();
                // Requests are spaced by at least one second; with the last one 400 ms ago it
                // waits 600 ms and re-checks.
                long wait = keyRequested ? 1_000_000_000L - (now - lastKeyRequestNs) : 0;
                if (wait <= 0) {
                    // Recording the current count folds several recoveries since the last request
                    // into one.
                    requestedRecovery = recoveries;
                    lastKeyRequestNs = now;
                    keyRequested = true;
                    return;
                }
                awaitChange(wait);
            } else wait();
        }
    }

    /** Blocks until a queued packet fits the flight window. */
    public synchronized Packet take() throws IOException, InterruptedException {
        while (true) {
            checkOpen();
            long now = clock.now();
            expireQueue(now);
            // Computed before taking, so timeouts fire even while packets are ready.
            long deadline = deadline(now);
            Queued item = pending.peek();
            // An empty flight admits any packet regardless of the byte limit, so a frame larger
            // than 512 KiB still goes out alone.
            if (item != null && flight.size() < flightLimit
                    && (flight.isEmpty() || sent - acknowledged + item.packet.bytes() <= MAX_FLIGHT_BYTES)) {
                pending.remove();
                pendingBytes -= item.packet.bytes();
                if (item.packet.key()) started = true;
                maxQueueNs = Math.max(maxQueueNs, now - item.time);
                try { sent = Math.addExact(sent, item.packet.bytes()); }
                catch (ArithmeticException e) { throw new IOException("VIDEO_ACK_OVERFLOW", e); }
                flight.add(new Flight(sent, now));
                maxFlightFrames = Math.max(maxFlightFrames, flight.size());
                maxFlightBytes = Math.max(maxFlightBytes, sent - acknowledged);
                notifyAll();
                return item.packet;
            }
            awaitChange(deadline);
        }
    }

    /** Confirms only exact frame ends and updates one conservative interval RTT estimate. */
    public void acknowledge(long completed) throws IOException {
        boolean exact = false;
        synchronized (this) {
            checkOpen();
            if (completed < acknowledged || completed > sent) throw new IOException("INVALID_VIDEO_ACK");
            if (completed == acknowledged) return;
            for (Flight item : flight) if (item.end == completed) { exact = true; break; }
            if (!exact) throw new IOException("INVALID_VIDEO_ACK");
            // Measured from the oldest outstanding frame rather than the matched one, giving a
            // larger sample.
            long sample = clock.now() - flight.peek().time;
            if (sample >= 0 && sample <= ACK_NS) {
                // The first sample seeds the estimate with half of itself as variation; later ones
                // use 1/4 and 1/8 moving averages, variation first against the old RTT.
                if (ackRttNs == 0) {
                    ackRttNs = Math.max(1, sample);
                    ackVariationNs = sample / 2;
                } else {
                    ackVariationNs = (3 * ackVariationNs + Math.abs(sample - ackRttNs)) / 4;
                    ackRttNs = (7 * ackRttNs + sample) / 8;
                }
                long interval = ackRttNs + 4 * ackVariationNs;
                // Frames that fit one interval, rounded up, plus two: RTT 50 ms and variation 10
                // ms give 90 ms, at 60 fps 5.4 rounds to 6, plus 2 is 8.
                flightLimit = (int) Math.max(6, Math.min(MAX_FLIGHT_FRAMES,
                        (interval * maxFps + 999_999_999) / 1_000_000_000L + 2));
            }
            while (!flight.isEmpty() && flight.peek().end <= completed) flight.remove();
            acknowledged = completed;
            notifyAll();
        }
    }

    public synchronized String statistics() {
        return "sent=" + sent + " acknowledged=" + acknowledged + " outstanding_frames=" + flight.size()
                + " high_water_frames=" + maxFlightFrames + " high_water_bytes=" + maxFlightBytes
                + " dropped=" + dropped + " recoveries=" + recoveries
                + " queue_max_ms=" + (maxQueueNs / 1_000_000.0)
                + " max_fps=" + maxFps + " window_frames=" + flightLimit
                + " ack_rtt_ms=" + (ackRttNs / 1_000_000.0);
    }

    private void checkOpen() throws IOException { if (closed) throw new IOException("CANCELLED"); }

    /**
     * Waiters woken here throw CANCELLED from checkOpen.
     */
    @Override public synchronized void close() {
        closed = true;
        discardPending();
        flight.clear();
        config = null;
        notifyAll();
    }

    /** Validates and copies the stream header: 64 bytes, H.264 magic, width and height. */
    public static void preamble(InputStream input, OutputStream output) throws IOException {
        DataInputStream source = new DataInputStream(input);
        byte[] cpu = new byte[64];
        source.readFully(cpu);
        int magic = source.readInt();
        int width = source.readInt();
        int height = source.readInt();
        if (magic != 0x68323634 || width < 1 || width > 16384 || height < 1 || height > 16384) {
            throw new IOException("INVALID_VIDEO_HEADER");
        }
        DataOutputStream framed = new DataOutputStream(output);
        framed.write(cpu);
        framed.writeInt(magic);
        framed.writeInt(width);
        framed.writeInt(height);
        framed.flush();
    }

    /** Reuses one scratch buffer to serialize packets without per-packet allocation. */
    public static final class Writer {
        /**
         * Grows to the largest packet written and is reused afterwards.
         */
        private byte[] buffer = new byte[0];

        public void write(Packet packet, OutputStream stream) throws IOException {
            if (buffer.length < packet.bytes()) buffer = new byte[packet.bytes()];
            packet.write(stream, buffer);
        }
    }
}
