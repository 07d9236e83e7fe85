package unnamed;

/**
 * The constructor fixes index, which picks the job in run(). The shared fields hold different
 * things for each job.
 */
public final class TaskRunnable implements Runnable {
    public final Object fourth;
    public final int index;
    public final int number;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskRunnable(int number, CastStreamSession castStreamSession, ListUtil cropInfo, ListUtil frameInfo, SerialExecutor serialExecutor, AppleDecodePacket appleDecodePacket) {
        this.index = 0;
        this.number = number;
        this.target = castStreamSession;
        this.first = cropInfo;
        this.second = frameInfo;
        this.third = serialExecutor;
        this.fourth = appleDecodePacket;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.index) {
            case 0:
                int number = this.number;
                CastStreamSession castStreamSession = (CastStreamSession) this.target;
                ListUtil cropInfo = (ListUtil) this.first;
                ListUtil frameInfo = (ListUtil) this.second;
                // A stale result for another session, executor, packet or number is dropped
                // without touching state.
                if (CastStreamSession.isCurrentSession(castStreamSession, (SerialExecutor) this.third, (AppleDecodePacket) this.fourth, number)) {
                    castStreamSession.cropInfo = cropInfo;
                    castStreamSession.frameCount = frameInfo.width;
                    castStreamSession.droppedCount = frameInfo.height;
                    // STREAMING is reported only when the session uses a surface id.
                    if (castStreamSession.usingSurfaceId) {
                        castStreamSession.reportState(PageKind.STREAMING, null);
                        return;
                    }
                    return;
                }
                return;
            default:
                AdbConnector adbConnector = (AdbConnector) this.target;
                String host = (String) this.first;
                int port = this.number;
                String name = (String) this.second;
                String description = (String) this.third;
                DiscoveryMetadata discoveryMetadata = (DiscoveryMetadata) this.fourth;
                // Probing stops once the connector is closed.
                if (!adbConnector.closed) {
                    // TLS discovery selects "adb-tls-connect"; anything else uses "adb".
                    AdbConnector.probe(adbConnector, null, new ScanHit(host, port, name, description, discoveryMetadata.tls ? "adb-tls-connect" : "adb", discoveryMetadata.identity, null, 64), null, null, 13);
                    return;
                }
                return;
        }
    }

    /**
     * Here number holds the port.
     */
    public TaskRunnable(AdbConnector adbConnector, String host, int port, String name, String description, DiscoveryMetadata discoveryMetadata) {
        this.index = 1;
        this.target = adbConnector;
        this.first = host;
        this.number = port;
        this.second = name;
        this.third = description;
        this.fourth = discoveryMetadata;
    }
}
