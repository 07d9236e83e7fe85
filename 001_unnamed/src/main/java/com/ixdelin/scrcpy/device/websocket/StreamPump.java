/*
 * Relays a byte stream from a ByteSource to a BroadcastingWebSocketServer through one 32 KiB
 * window. pump first forwards up to two fixed-length leading blocks and keeps a copy of them. It
 * then either relays raw chunks until the source ends, or splits the stream into packets that each
 * carry a 12-byte prefix. readFully, readExactly and readSome share the pos/limit cursor over the
 * window, so bytes consumed by one are not seen by another. A short read or the end of the source
 * ends pump by returning, not by throwing.
 */
package com.ixdelin.scrcpy.device.websocket;

import android.system.ErrnoException;

import com.ixdelin.scrcpy.StringFog;
import com.ixdelin.scrcpy.util.Ln;

import java.io.ByteArrayOutputStream;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;

import unnamed.MiscUtils;

/**
 * Reads a stream from a ByteSource and broadcasts it.
 *
 * Optional leading fixed-size chunks are forwarded as-is and kept for the header.
 * When packets are parsed, each one is framed as
 *   { i64BE ptsAndFlags | i32BE packetSize | payload }
 * with FLAG_CONFIG (1<<63) and FLAG_KEY_FRAME (1<<62) set in ptsAndFlags.
 * The first packet, and every config packet, is prefixed with the leading chunks
 * and set as the server's header.
 */
public final class StreamPump {
    private static final long FLAG_CONFIG = 1L << 63;
    private static final long FLAG_KEY_FRAME = 1L << 62;
    /**
     * An 8-byte ptsAndFlags plus a 4-byte packetSize gives the 12-byte prefix.
     */
    private static final int PACKET_META_SIZE = 12;
    /**
     * This is 67,108,864 bytes and caps the payload array allocated per packet.
     */
    private static final int MAX_PACKET_SIZE = 1 << 26;
    private static final int READ_WINDOW = 32 * 1024;

    private final ByteSource source;
    /**
     * Holds the bytes from the most recent source read; pos is the next unread index and limit the
     * count of valid bytes, so pos == limit means the window is drained.
     */
    private final byte[] window = new byte[READ_WINDOW];
    private int pos;
    private int limit;

    public StreamPump(ByteSource source) {
        this.source = source;
    }

    /**
     * Appends the block to the header copy before broadcasting it; returns false, with nothing
     * written, if the source ends first.
     */
    private boolean forwardFixed(BroadcastingWebSocketServer server, ByteArrayOutputStream headerOut, int n)
            throws ErrnoException, InterruptedIOException {
        byte[] buf = readExactly(n);
        if (buf == null) return false;
        headerOut.write(buf, 0, buf.length);
        server.broadcast(buf, buf.length);
        return true;
    }

    private byte[] readExactly(int n) throws ErrnoException, InterruptedIOException {
        byte[] out = new byte[n];
        return readFully(out, 0, n) ? out : null;
    }

    /**
     * Drains the window and refills it as needed, so for example 5 buffered bytes and len 12 copy
     * 5, refill, then copy 7; on a read of zero or less it returns false and out may hold partial
     * data.
     */
    private boolean readFully(byte[] out, int off, int len) throws ErrnoException, InterruptedIOException {
        int remaining = len;
        while (remaining > 0) {
            if (pos == limit) {
                int r = source.read(window, 0, window.length);
                limit = r;
                pos = 0;
                if (r <= 0) return false;
            }
            int copy = Math.min(remaining, limit - pos);
            System.arraycopy(window, pos, out, off, copy);
            pos += copy;
            off += copy;
            remaining -= copy;
        }
        return true;
    }

    /**
     * Returns the buffered remainder or, if drained, the result of one fresh read as a new array,
     * and null once the source yields nothing.
     */
    private byte[] readSome() throws ErrnoException, InterruptedIOException {
        if (pos == limit) {
            int r = source.read(window, 0, window.length);
            limit = r;
            pos = 0;
            if (r <= 0) return null;
        }
        byte[] out = new byte[limit - pos];
        System.arraycopy(window, pos, out, 0, out.length);
        pos = limit;
        return out;
    }

    /**
     * A channelBytes or codecMetaBytes of zero or less skips that leading block; parsePackets
     * false switches to raw relaying.
     */
    public void pump(BroadcastingWebSocketServer server, String label,
                     int channelBytes, int codecMetaBytes, boolean parsePackets)
            throws ErrnoException, InterruptedIOException {
        ByteArrayOutputStream header = new ByteArrayOutputStream();

        if (channelBytes > 0 && !forwardFixed(server, header, channelBytes)) return;
        if (codecMetaBytes > 0 && !forwardFixed(server, header, codecMetaBytes)) return;

        if (!parsePackets) {
            byte[] out;
            while ((out = readSome()) != null) {
                server.broadcast(out, out.length);
            }
            return;
        }

        // Snapshotted once so every header rebuilt later starts with the same leading blocks.
        final byte[] headerBytes = header.toByteArray();
        boolean headerSet = false;

        while (true) {
            byte[] meta = readExactly(PACKET_META_SIZE);
            if (meta == null) break;

            // ByteBuffer reads big-endian by default, which matches the i64BE and i32BE prefix.
            ByteBuffer bb = ByteBuffer.wrap(meta);
            long ptsAndFlags = bb.getLong();
            int packetSize = bb.getInt();
            // Checked before allocation, so a corrupt size logs an error and stops the pump
            // instead of allocating a huge or negative array.
            if (packetSize < 0 || packetSize > MAX_PACKET_SIZE) {
                StringBuilder sb = new StringBuilder(label);
                MiscUtils.appendDecryptedInt("", "", sb, packetSize);
                MiscUtils.appendDecryptedInt("", "", sb, MAX_PACKET_SIZE);
                Ln.e(sb.append(StringFog.decrypt("", "")).toString());
                break;
            }

            // The prefix is kept in the packet, so a packetSize of 1000 yields a 1012-byte array
            // sent in the same framing.
            byte[] packet = new byte[PACKET_META_SIZE + packetSize];
            System.arraycopy(meta, 0, packet, 0, PACKET_META_SIZE);
            if (!readFully(packet, PACKET_META_SIZE, packetSize)) break;

            // FLAG_CONFIG is the sign bit, so the test must use a mask and not a greater-than-zero
            // check.
            boolean isConfig = (ptsAndFlags & FLAG_CONFIG) != 0;
            // With 12 leading bytes and a 1012-byte packet, the header becomes 1024 bytes; it is
            // set before this packet is broadcast.
            if (!headerSet || isConfig) {
                byte[] combined = ByteBuffer.allocate(headerBytes.length + packet.length)
                        .put(headerBytes).put(packet).array();
                server.setHeader(combined);
                Ln.i(label + StringFog.decrypt("", "") + combined.length + StringFog.decrypt("", ""));
                headerSet = true;
            }

            boolean isKeyFrame = (ptsAndFlags & FLAG_KEY_FRAME) != 0;
            server.broadcast(packet, packet.length, isKeyFrame, isConfig);
        }
    }
}
