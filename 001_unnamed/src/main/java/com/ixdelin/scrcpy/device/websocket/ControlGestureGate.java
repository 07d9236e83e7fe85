/*
 * Lets one client at a time drive pointer gestures. Action 0 on a 32-byte packet starting with 2,
 * or a 40-byte one starting with 22, makes the sender owner and records the pointer id read from
 * bytes 2 to 9. Other clients are dropped until every pointer ends, and disconnecting the owner
 * writes synthesized end packets.
 */
package com.ixdelin.scrcpy.device.websocket;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

final class ControlGestureGate {
    private final Map<Long, byte[]> pointers = new LinkedHashMap<>();
    private Object owner;
    private BroadcastingWebSocketServer.WriteCallback writer;

    public synchronized void disconnect(Object client) {
        if (owner != client) return;
        try {
            for (byte[] down : pointers.values()) {
                // Keeps the first 32 bytes of the last stored packet, sets the leading bytes to 2
                // and 1, and zeroes bytes 22 to 31.
                byte[] cancel = Arrays.copyOf(down, 32);
                cancel[0] = 2;
                cancel[1] = 1;
                Arrays.fill(cancel, 22, 32, (byte) 0);
                writer.write(cancel);
            }
        } finally {
            pointers.clear();
            owner = null;
            writer = null;
        }
    }

    public synchronized void write(Object client, byte[] data, BroadcastingWebSocketServer.WriteCallback callback) {
        if (owner != null && owner != client) return;
        if (data.length == 32 && data[0] == 2 || data.length == 40 && data[0] == 22) {
            int action = data[1] & 0xff;
            long pointer = ByteBuffer.wrap(data, 2, 8).getLong();
            if (action == 0) {
                owner = client;
                writer = callback;
                pointers.put(pointer, data.clone());
            } else if (owner != client || !pointers.containsKey(pointer)) {
                return;
            } else if (action == 1 || action == 3) {
                pointers.remove(pointer);
            } else {
                pointers.put(pointer, data.clone());
            }
        }
        callback.write(data);
        if (pointers.isEmpty()) {
            owner = null;
            writer = null;
        }
    }
}
