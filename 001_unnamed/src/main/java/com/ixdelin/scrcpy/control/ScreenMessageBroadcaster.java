package com.ixdelin.scrcpy.control;

import com.ixdelin.scrcpy.device.websocket.BroadcastingWebSocketServer;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.BooleanSupplier;

/** Tells the control clients of every running server whether the screen is on: { type, 0|1 }. */
public final class ScreenMessageBroadcaster {
    public static final byte TYPE = 65;

    private static final Set<BroadcastingWebSocketServer> SERVERS = new CopyOnWriteArraySet<>();
    private static volatile BooleanSupplier currentProvider;
    private static volatile Boolean last;

    private ScreenMessageBroadcaster() {
    }

    public static void setCurrentProvider(BooleanSupplier provider) {
        currentProvider = provider;
    }

    public static void register(BroadcastingWebSocketServer server) {
        SERVERS.add(server);
    }

    public static void unregister(BroadcastingWebSocketServer server) {
        SERVERS.remove(server);
    }

    public static void setScreenOn(boolean screenOn) {
        if (last != null && last == screenOn) return;
        last = screenOn;
        for (BroadcastingWebSocketServer server : SERVERS) send(server, screenOn);
    }

    /** Sends the current state to a server's clients, asking the provider when one is set. */
    public static void sendCurrent(BroadcastingWebSocketServer server) {
        BooleanSupplier provider = currentProvider;
        Boolean value = provider != null ? Boolean.valueOf(provider.getAsBoolean()) : last;
        if (value != null) send(server, value);
    }

    private static void send(BroadcastingWebSocketServer server, boolean value) {
        byte[] message = {TYPE, (byte) (value ? 1 : 0)};
        server.broadcast(message, message.length);
    }
}
