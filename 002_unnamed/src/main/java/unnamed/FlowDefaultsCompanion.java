package unnamed;

/**
 * Sets up the HostScanApi Pigeon channels (FlowDefaults is the API, HostScanner implements it, its
 * handler is CommandHandler, one per method); a null api clears them. The tree names the first two
 * methods (getLocalSubnets, scanSubnets, as CommandHandler calls them); it names neither the port-5555
 * discovery nor the cancel, so those two channels are called discoverHosts and cancelScan here.
 */
public final class FlowDefaultsCompanion {
    public static final FlowDefaultsCompanion INSTANCE = new FlowDefaultsCompanion();
    public static final SynchronizedLazy codec = new SynchronizedLazy(new BaseEngine(24));

    public static void setUp(FlowDefaultsCompanion setup, SuspendContinuation3 binaryMessenger, FlowDefaults api) {
        setup.getClass();
        binaryMessenger.getClass();
        // Opcodes follow CommandHandler: 0 lists subnets, 1 scans given subnets, 2 the port-5555
        // discovery, 3 cancels.
        String[] methods = {"getLocalSubnets", "scanSubnets", "discoverHosts", "cancelScan"};
        for (int opcode = 0; opcode < methods.length; opcode++) {
            ByteBufferPool channel = new ByteBufferPool(binaryMessenger, "dev.flutter.pigeon.cast_native.HostScanApi." + methods[opcode], (CertificateValueFactory) codec.getValue());
            channel.setHandler(api != null ? new CommandHandler(api, opcode) : null);
        }
    }
}
