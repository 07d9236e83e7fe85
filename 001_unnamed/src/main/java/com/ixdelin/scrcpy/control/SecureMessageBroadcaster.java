package com.ixdelin.scrcpy.control;

import com.ixdelin.scrcpy.device.websocket.BroadcastingWebSocketServer;

import java.util.function.BooleanSupplier;

/** Tells the control clients of every running server whether a secure window blocks capture: { type, 0|1 }. */
public final class SecureMessageBroadcaster {
    public static final byte TYPE = 64;

    private static final StateMessageBroadcaster STATE = new StateMessageBroadcaster(TYPE);

    private SecureMessageBroadcaster() {
    }

    public static void setCurrentProvider(BooleanSupplier provider) {
        STATE.setCurrentProvider(provider);
    }

    public static void register(BroadcastingWebSocketServer server) {
        STATE.register(server);
    }

    public static void unregister(BroadcastingWebSocketServer server) {
        STATE.unregister(server);
    }

    public static void setSecure(boolean secure) {
        STATE.set(secure);
    }

    /** Sends the current state to a server's clients, asking the provider when one is set. */
    public static void sendCurrent(BroadcastingWebSocketServer server) {
        STATE.sendCurrent(server);
    }
}
