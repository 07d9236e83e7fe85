package com.ixdelin.scrcpy.control;

import com.ixdelin.scrcpy.device.websocket.BroadcastingWebSocketServer;

import java.util.function.BooleanSupplier;

/** Tells the control clients of every running server whether the screen is on: { type, 0|1 }. */
public final class ScreenMessageBroadcaster {
    public static final byte TYPE = 65;

    private static final StateMessageBroadcaster STATE = new StateMessageBroadcaster(TYPE);

    private ScreenMessageBroadcaster() {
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

    public static void setScreenOn(boolean screenOn) {
        STATE.set(screenOn);
    }

    /** Sends the current state to a server's clients, asking the provider when one is set. */
    public static void sendCurrent(BroadcastingWebSocketServer server) {
        STATE.sendCurrent(server);
    }
}
