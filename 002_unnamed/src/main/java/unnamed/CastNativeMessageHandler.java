package unnamed;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The messenger the plugin hands to its Pigeon setups and event relays. Every handler set through it
 * is wrapped in an RpcTrackingCallback under the channel's method name (the text after the last
 * dot) and the API name (the text before it) as trace category. The input methods, called many times
 * a second, are only counted in windows; other methods are reported one by one.
 */
public final class CastNativeMessageHandler implements PlatformMessenger, Messenger, ChannelMessenger {
    public final SuspendContinuation3 messenger;
    public final Set supportedMethods = new HashSet(Arrays.asList(
            "touch", "touchTimed", "touchPointer", "key", "hardwareKey",
            "groupTouch", "groupKey", "nextGroupPreviewFrame",
            "sendApplePointer", "sendAppleKey", "sendAppleWifiPointer", "sendAppleWifiKey"));
    /** Per counted method, the (window start, count) pair of its current window. */
    public final ConcurrentHashMap handlers = new ConcurrentHashMap();
    /** Per counted method, the API name it is reported under. */
    public final ConcurrentHashMap categories = new ConcurrentHashMap();

    public CastNativeMessageHandler(SuspendContinuation3 messenger) {
        this.messenger = messenger;
        LifecycleHooks.listeners.add(this);
    }

    @Override
    public void send(String channel, ByteBuffer message, ScreencastHandler callback) {
        messenger.send(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, UnhandledExceptionHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(channel, null);
            return;
        }
        int methodStart = channel.lastIndexOf('.');
        String method = channel.substring(methodStart + 1);
        String prefix = methodStart < 0 ? "" : channel.substring(0, methodStart);
        String api = prefix.substring(prefix.lastIndexOf('.') + 1);
        categories.put(method, api);
        messenger.setMessageHandler(channel, new RpcTrackingCallback(this, method, handler, api));
    }
}
