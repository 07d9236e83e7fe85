package com.ixdelin.scrcpy.device.websocket;

// told when a channel gets its first client and when its last client leaves
public interface OnConnectionAvailabilityListener {
    void onAvailable(String channelName);

    void onUnavailable(String channelName);
}
