/*
 * Runs one CastSession job chosen by kind: kind 0 fails the session as STARTUP_TIMEOUT, kind 1
 * runs the control writer loop, and any other kind shuts the session down. The writer takes
 * batches from controlQueue and checks under the session's locks that it may send and that the
 * batch is next in sequence. It then writes the batch to the control channel while still holding
 * controlLock. Sent bytes collect in releaseBuffer, which a flushAll request writes out in one
 * piece.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

public final class SessionTask implements Runnable {
    public final int kind;
    public final CastSession session;

    public SessionTask(CastSession castSession, int i) {
        this.kind = i;
        this.session = castSession;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        CastSession castSession = this.session;
        switch (i) {
            case 0:
                castSession.failSession("STARTUP_TIMEOUT");
                return;
            case 1:
                try {
                    // Loops until closed is set. A batch whose last request has no bytes and is
                    // not flushAll ends the loop instead.
                    while (!castSession.closed.get()) {
                        List batch = castSession.controlQueue.takeBatch();
                        // Only the last request of the batch decides, through its flag, sequence
                        // and flushAll, whether and how the batch is sent.
                        WriteRequest writeRequest = (WriteRequest) CollectionUtils2.last(batch);
                        if (writeRequest.bytes.length != 0 || writeRequest.flushAll) {
                            if (castSession.closed.get()) {
                                return;
                            }
                            // Locks nest as controlLock, then the session, then controlQueue. The
                            // channel is chosen under the session lock but used only under
                            // controlLock, so the session lock is released before bytes are
                            // written.
                            synchronized (castSession.controlLock) {
                                ControlChannel3 controlChannel3 = null;
                                synchronized (castSession) {
                                    // A request with flag set may go out before the session is
                                    // ready and while input is locked. Otherwise it also needs
                                    // controlReady and a controlCapability with input set.
                                    if ((castSession.sessionReady || writeRequest.flag) && (!castSession.inputLocked || writeRequest.flag)) {
                                        boolean allowed = writeRequest.flag;
                                        if (!allowed) {
                                            ControlCapability controlState = castSession.controlCapability;
                                            allowed = castSession.controlReady && controlState != null && controlState.input;
                                        }
                                        if (allowed && !castSession.failed.get()) {
                                            BufferedPacketQueue controlQueue = castSession.controlQueue;
                                            boolean current;
                                            synchronized (controlQueue) {
                                                // The batch is sent only if its last sequence equals
                                                // controlQueue.nextSequence; otherwise
                                                // controlChannel3 stays null and the batch is not
                                                // written.
                                                current = writeRequest.sequence == controlQueue.nextSequence;
                                            }
                                            if (current) {
                                                controlChannel3 = castSession.controlChannel;
                                            }
                                        }
                                    }
                                }
                                if (controlChannel3 != null) {
                                    try {
                                        for (WriteRequest request : (List<WriteRequest>) batch) {
                                        }
                                        // flushAll writes everything collected in releaseBuffer in
                                        // one write, skipped when empty. A normal batch is sent in
                                        // queue order and then appended to releaseBuffer.
                                        if (writeRequest.flushAll) {
                                            byte[] snapshot = castSession.releaseBuffer.snapshot();
                                            if (snapshot.length != 0) {
                                                controlChannel3.write(snapshot);
                                            }
                                        } else {
                                            ArrayList arrayList = new ArrayList(CollectionUtils3.sizeOrDefault(batch));
                                            Iterator it = batch.iterator();
                                            while (it.hasNext()) {
                                                arrayList.add(((WriteRequest) it.next()).bytes);
                                            }
                                            controlChannel3.sendAll(arrayList);
                                            Iterator it2 = batch.iterator();
                                            while (it2.hasNext()) {
                                                castSession.releaseBuffer.append(((WriteRequest) it2.next()).bytes);
                                            }
                                        }
                                        System.nanoTime();
                                    } catch (Exception e) {
                                        // A write error is rethrown only while the same channel is
                                        // still current and the session has not failed. After a
                                        // channel change or a failure the error is dropped.
                                        if (castSession.controlChannel == controlChannel3 && !castSession.failed.get()) {
                                            throw e;
                                        }
                                    }
                                }
                                Unit unit = Unit.INSTANCE;
                            }
                        } else {
                            return;
                        }
                    }
                    return;
                } catch (Exception e) {
                    // Any rethrown error, or one from takeBatch, fails the session as
                    // CONTROL_FAILED unless it was already closed.
                    if (!castSession.closed.get()) {
                        castSession.failSession("CONTROL_FAILED");
                        return;
                    }
                    return;
                }
            default:
                castSession.shutdown(null);
                return;
        }
    }
}
