package unnamed;

import android.os.Handler;

import java.io.File;

import kotlin.Result;
import kotlin.ResultKt;

/**
 * One Runnable whose type picks the work; each constructor fixes the type and stores its arguments
 * in x, y, z, token and connection, whose meaning differs per type.
 */
public final class M4Continuation implements Runnable {
    public final int type;
    public final Object x;
    public final int y;
    public final Object z;
    public final Object token;
    public final Object connection;

    public M4Continuation(int index, AppleReceiverManager receiverManager, AppleDecodePacket producerState, SerialExecutor executor, CastStreamSession streamSession) {
        this.type = 0;
        this.y = index;
        this.z = streamSession;
        this.x = receiverManager;
        this.token = executor;
        this.connection = producerState;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                {
                    int index = this.y;
                    CastStreamSession streamSession = (CastStreamSession) this.z;
                    Handler handler = (Handler) ((AppleReceiverManager) this.x).handler;
                    // The timeout is armed only when the connect attempt started. Any earlier one
                    // is removed first so only one 10-second timer is pending, and persistent
                    // sessions get none.
                    boolean started = CastStreamSession.isCurrentSession(streamSession, (SerialExecutor) this.token, (AppleDecodePacket) this.connection, index);
                    FrameTimeout timeoutTask = streamSession.startTimeout;
                    if (started) {
                        streamSession.ready = false;
                        streamSession.lastError = null;
                        streamSession.reportState(PageKind.CONNECTING, null);
                        if (!streamSession.persistent) {
                            handler.removeCallbacks(timeoutTask);
                            handler.postDelayed(timeoutTask, 10000L);
                        }
                    }
                    return;
                }
            case 1:
                {
                    PairingController controller = (PairingController) this.z;
                    int generation = this.y;
                    ImportTimeout request = (ImportTimeout) this.x;
                    File tempFile = (File) this.token;
                    Object result = this.connection;
                    boolean released = controller.closed;
                    File pairDir = controller.pairDir;
                    // A result for a released controller, an older generation, a replaced request
                    // or no waiting callback is dropped, and only the temporary file is deleted.
                    if (!released && generation == controller.generation && controller.pendingTask == request && controller.pendingCallback != null) {
                        if (Results.isFailure_impl(result)) {
                            tempFile.delete();
                            IllegalStateException error = PairingController.toPairException(Results.exceptionOrNull_impl(result));
                            controller.finish(Results.constructor_impl(new Result.Failure(error)));
                        } else {
                            ResultKt.throwOnFailure(result);
                            Trio values = (Trio) result;
                            String id = (String) values.first;
                            String name = (String) values.second;
                            String payload = (String) values.third;
                            Object previous = controller.pairing;
                            Pairing oldIdentity = (Pairing) (Results.isFailure_impl(previous) ? null : previous);
                            File file = new File(pairDir, id + ".pair");
                            Object outcome;
                            try {
                                // The new pair file is in place and saved before the old one is
                                // deleted. The old file is kept when its id equals the new one,
                                // since that name now holds the new file.
                                if (!tempFile.renameTo(file)) {
                                    throw new IllegalStateException("APPLE_WIFI_PAIR_FAILED");
                                }
                                Pairing identity = new Pairing(id, name, payload);
                                controller.savePairing(identity);
                                controller.pairing = Results.constructor_impl(identity);
                                controller.prefs.edit().clear().apply();
                                if (oldIdentity != null) {
                                    String oldId = oldIdentity.id;
                                    if (!Checks.areEqual(oldId, id)) {
                                        new File(pairDir, oldId + ".pair").delete();
                                    }
                                }
                                outcome = Results.constructor_impl(new StoreRef(id, name));
                            } catch (Throwable t) {
                                outcome = Failures.create(t);
                            }
                            // On failure the stored identity is reloaded. The new pair file is
                            // deleted only if the reload succeeds and does not name this id, and
                            // kept if the reload itself fails.
                            if (Results.isFailure_impl(outcome)) {
                                if (Results.isSuccess_impl(controller.pairing = controller.loadPairing())) {
                                    Object reloaded = controller.pairing;
                                    Pairing current = (Pairing) (Results.isFailure_impl(reloaded) ? null : reloaded);
                                    if (!Checks.areEqual(current != null ? current.id : null, id)) {
                                        file.delete();
                                    }
                                }
                                tempFile.delete();
                            }
                            // Any failure is mapped through toPairingError before completing.
                            Throwable failure = Results.exceptionOrNull_impl(outcome);
                            if (failure != null) {
                                try {
                                    throw PairingController.toPairException(failure);
                                } catch (Throwable t) {
                                    outcome = Failures.create(t);
                                }
                            }
                            controller.finish(outcome);
                        }
                    } else {
                        tempFile.delete();
                    }
                    return;
                }
            default:
                {
                    AdbConnector connector = (AdbConnector) this.z;
                    ScanHit scanHit = (ScanHit) this.x;
                    String address = (String) this.token;
                    int port = this.y;
                    String serviceName = (String) this.connection;
                    // Once the connector is stopped, mDNS hits no longer change state or start
                    // connections.
                    if (!connector.blocked) {
                        AdbConnector.emit(connector, null, scanHit, null, null, 13);
                        NetworkScanner connectState = connector.scanner;
                        connector.dispatch(false, new CallbackTask(connector, address, port, connectState, "mdns", serviceName));
                    }
                    return;
                }
        }
    }

    public M4Continuation(PairingController controller, int generation, ImportTimeout request, File tempFile, Object result) {
        this.type = 1;
        this.z = controller;
        this.y = generation;
        this.x = request;
        this.token = tempFile;
        this.connection = result;
    }

    public M4Continuation(AdbConnector connector, ScanHit scanHit, String address, int port, String serviceName) {
        this.type = 2;
        this.z = connector;
        this.x = scanHit;
        this.token = address;
        this.y = port;
        this.connection = serviceName;
    }
}
