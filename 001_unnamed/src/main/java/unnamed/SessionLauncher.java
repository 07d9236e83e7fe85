package unnamed;

import com.galtator.cast.control.service.ScreencastProcessKt;

import java.security.SecureRandom;

/**
 * Prepares the launch of a runtime from a published artifact: fresh launch, instance and token ids, socket names,
 * this process as the claim's holder, the ready channel, the result hub and the deadline. Kind 0: app_process
 * launches (target is the command).
 */
public final class SessionLauncher {
    public static final SecureRandom RANDOM = new SecureRandom();
    public final String target;
    public final int kind;

    public SessionLauncher(String target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public final LaunchSession launch(DeviceEnsureRequest request, Artifact artifact) throws Exception {
        String launchId = randomHex(16);
        String runtimeInstanceId = randomHex(16);
        String controlSocket = Messages.decode(StringTable.get(""), StringTable.get("")) + runtimeInstanceId;
        String readySocket = Messages.decode(StringTable.get(""), StringTable.get("")) + launchId;
        ProcessIdentity self = new ProcessIdentity(android.os.Process.myPid(),
                ScreencastProcessKt.currentProcessStartTicks());
        LaunchDescriptor descriptor = new LaunchDescriptor(request.compatibility, launchId,
                artifact.verified.releaseHash, request.clientInstanceId, self, runtimeInstanceId, controlSocket,
                readySocket, randomHex(16), 0);
        descriptor.validate();
        ResultHub hub = new ResultHub(launchId);
        ControlChannel2 channel = new ControlChannel2(readySocket, hub);
        return new LaunchSession(descriptor, readySocket, target, channel, new TimeoutScheduler(), hub);
    }

    public static String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return hex.toString();
    }
}
