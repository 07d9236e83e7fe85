package com.ixdelin.scrcpy.control;

import com.ixdelin.scrcpy.device.websocket.BroadcastingWebSocketServer;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.BooleanSupplier;

/**
 * Tells the control clients of every registered server one on/off state: { type, 0|1 }. A state
 * is sent again only when it changes; a new server gets the current state (from the provider when
 * one is set).
 */
final class StateMessageBroadcaster {
    private final byte type;
    private final Set<BroadcastingWebSocketServer> servers = new CopyOnWriteArraySet<>();
    private volatile BooleanSupplier currentProvider;
    private volatile Boolean last;

    StateMessageBroadcaster(byte type) {
        this.type = type;
    }

    void setCurrentProvider(BooleanSupplier provider) {
        currentProvider = provider;
    }

    void register(BroadcastingWebSocketServer server) {
        servers.add(server);
    }

    void unregister(BroadcastingWebSocketServer server) {
        servers.remove(server);
    }

    void set(boolean value) {
        if (last != null && last == value) return;
        last = value;
        for (BroadcastingWebSocketServer server : servers) send(server, value);
    }

    void sendCurrent(BroadcastingWebSocketServer server) {
        BooleanSupplier provider = currentProvider;
        Boolean value = provider != null ? Boolean.valueOf(provider.getAsBoolean()) : last;
        if (value != null) send(server, value);
    }

    private void send(BroadcastingWebSocketServer server, boolean value) {
        byte[] message = {type, (byte) (value ? 1 : 0)};
        server.broadcast(message, message.length);
    }
}
