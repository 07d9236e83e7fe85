/*
 * Tells a channel name and whether the client came first.
 */
package com.ixdelin.scrcpy.device.websocket;

public interface OnClientConnectedListener {
    void onClientConnected(String channelName, boolean firstClient);
}
