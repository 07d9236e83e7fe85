/*
 * Deferred job that runs one of two channel operations for an AdbConnector, chosen by the
 * constructor that built it. It posts follow-up work to the Handler in the NetworkScanner's links
 * field. The String-payload constructor (kind 0) tries to connect and posts a TaskRunnable only
 * when the result has an identity or uses TLS. The ScanHit constructor (kind 1) probes the channel
 * and posts an M4Continuation only when the probe succeeds.
 */
package unnamed;

import android.os.Handler;

import kotlin.Unit;

public final class CallbackTask implements Job2 {
    public final int kind;
    public final AdbConnector stream;
    public final String channelName;
    public final int channelId;
    public final NetworkScanner dispatcher;
    public final String name;

    /**
     * A String for kind 0 and a ScanHit for kind 1; invoke casts by kind, so the two must match.
     */
    public final Object payload;

    public CallbackTask(AdbConnector adbStream, String queueName, int i, NetworkScanner networkDispatcher, ScanHit scanHit, String str) {
        this.kind = 1;
        this.stream = adbStream;
        this.channelName = queueName;
        this.channelId = i;
        this.dispatcher = networkDispatcher;
        this.name = str;
        this.payload = scanHit;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        String str = this.name;
        Object obj = this.payload;
        NetworkScanner networkScanner = this.dispatcher;
        switch (i) {
            case 0:
                String message = (String) obj;
                AdbConnector adbStream2 = this.stream;
                ChannelRegistry channelRegistry2 = adbStream2.registry;
                int i3 = this.channelId;
                String channelName2 = this.channelName;
                ChannelCallback channelCallback = new ChannelCallback(adbStream2, 0);
                // A null result, or one with neither identity nor TLS, ends the job without
                // posting anything.
                DiscoveryMetadata handlerTask = channelRegistry2.tryConnect(i3, channelCallback, channelName2);
                if (handlerTask != null && (handlerTask.identity != null || handlerTask.tls)) {
                    ((Handler) networkScanner.links).post(new TaskRunnable(adbStream2, channelName2, i3, str, message, handlerTask));
                }
                return Unit.INSTANCE;
            default:
                ScanHit releaseNetworkBinding = (ScanHit) obj;
                AdbConnector adbStream = this.stream;
                ChannelRegistry channelRegistry = adbStream.registry;
                String channelName = this.channelName;
                int i2 = this.channelId;
                // A failed probe ends the job with nothing posted; either way invoke returns Unit.
                if (channelRegistry.probe(channelName, i2)) {
                    ((Handler) networkScanner.links).post(new M4Continuation(adbStream, releaseNetworkBinding, channelName, i2, str));
                }
                return Unit.INSTANCE;
        }
    }

    public CallbackTask(AdbConnector adbStream, String str, int i, NetworkScanner networkDispatcher, String message, String str2) {
        this.kind = 0;
        this.stream = adbStream;
        this.channelName = str;
        this.channelId = i;
        this.dispatcher = networkDispatcher;
        this.name = message;
        this.payload = str2;
    }
}
