/*
 * Runs one of two background jobs for an AppleRuntime, chosen by kind. Kind 0 stops the helper
 * process and posts a CompletionTask with true or false to owner.handler. Any other kind starts
 * the helper with the pair record, peer host and port, remote identifier and network handle, then
 * launches a writer thread (MultiTask kind 1). After that it reads JSON events from the helper's
 * stdout one line at a time. processLock guards task.process, and controlLock guards
 * pendingRequest, which the writer thread sets while it waits for an ack.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import kotlin.Result;
import kotlin.Unit;

import org.json.JSONObject;

public final class WifiProcessTask implements Job2 {
    public final int kind;
    public final AppleRuntime task;
    public final PairingController owner;

    public WifiProcessTask(AppleRuntime task, PairingController owner, int kind) {
        this.kind = kind;
        this.task = task;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                AppleRuntime task = this.task;
                PairingController owner = this.owner;
                Object obj;
                try {
                    Process process;
                    Object closed;
                    // The process is read under processLock, the same lock the start branch holds
                    // when it stores it; it is null if the process never started.
                    synchronized (task.processLock) {
                        process = task.process;
                        closed = null;
                    }
                    try {
                        Object obj2;
                        OutputStream outputStream;
                        // Stdin is closed first. A failure to close is caught and recorded
                        // nowhere, so it does not abort the stop.
                        if (process != null && (outputStream = process.getOutputStream()) != null) {
                            outputStream.close();
                            obj2 = Unit.INSTANCE;
                        } else {
                            obj2 = null;
                        }
                        Results.constructor_impl(obj2);
                    } catch (Throwable th) {
                        Results.constructor_impl(new Result.Failure(th));
                    }
                    if (process != null) {
                        // A process that exits within 2 seconds is not killed; otherwise it is
                        // force-killed and given 1 more second, and if it is still alive the throw
                        // makes the result false.
                        if (!process.waitFor(2, TimeUnit.SECONDS)) {
                            process.destroyForcibly();
                            if (!process.waitFor(1, TimeUnit.SECONDS)) {
                                throw new IllegalStateException("APPLE_WIFI_STOP_FAILED");
                            }
                        }
                    }
                    // Stdout is closed only after the process has exited or been killed, and
                    // errors here are also caught.
                    try {
                        if (process != null) {
                            InputStream inputStream = process.getInputStream();
                            if (inputStream != null) {
                                inputStream.close();
                                closed = Unit.INSTANCE;
                            }
                        }
                        Results.constructor_impl(closed);
                    } catch (Throwable th) {
                        Results.constructor_impl(new Result.Failure(th));
                    }
                    obj = Results.constructor_impl(Boolean.valueOf(true));
                } catch (Throwable th3) {
                    obj = CommonSupport.failure(th3);
                }
                Object value;
                // Any throwable above becomes a failure, which maps to false; the normal path
                // yields true.
                if (Results.isFailure_impl(obj)) {
                    value = Boolean.valueOf(false);
                } else {
                    value = obj;
                }
                boolean booleanValue = ((Boolean) value).booleanValue();
                owner.handler.post(new CompletionTask(task, booleanValue, owner));
                return Unit.INSTANCE;
            }
            default: {
                AppleRuntime task = this.task;
                PairingController owner = this.owner;
                try {
                    Process process;
                    synchronized (task.processLock) {
                        // The cancel check and the store of task.process happen under one lock, so
                        // the stop branch never reads a process stored after its own read.
                        if (task.cancelled.get()) {
                            return Unit.INSTANCE;
                        }
                        File pairRecordFile = task.pairRecord;
                        String host = task.peer.host;
                        String remoteIdentifier = task.remoteIdentifier;
                        // The helper's stderr is discarded to /dev/null, so only stdout carries
                        // protocol lines.
                        process = new ProcessBuilder(new String[]{owner.helperBinary().getPath(), "--pair-record", pairRecordFile.getPath(), "--host", host, "--port", String.valueOf(task.peer.port), "--remote-identifier", remoteIdentifier, "--network-handle", String.valueOf(task.network.getNetworkHandle())}).redirectError(ProcessBuilder.Redirect.to(new File("/dev/null"))).start();
                        task.process = process;
                    }
                    // The writer thread starts only after task.process is set, and it shares
                    // pendingRequest with the ack handling below.
                    BackgroundThreads.start("apple-wifi-write", new MultiTask(1, task, process));
                    while (!task.cancelled.get()) {
                        InputStream inputStream2 = process.getInputStream();
                        inputStream2.getClass();
                        String c = PairRecordCodec.readLine(inputStream2);
                        // A null line means the stream ended, which leaves the loop normally.
                        if (c == null) {
                            break;
                        }
                        JSONObject jSONObject = new JSONObject(c);
                        String optString = jSONObject.optString("event");
                        if (optString != null) {
                            // Each hash branch is confirmed with equals. A missing or unknown
                            // event falls through to the protocol error below.
                            int hashCode = optString.hashCode();
                            if (hashCode != 96393) {
                                if (hashCode != 96784904) {
                                    if (hashCode == 108386723 && optString.equals("ready")) {
                                        owner.handler.post(new TaskRunnable(task, jSONObject, owner, 4));
                                        continue;
                                    }
                                } else if (optString.equals("error")) {
                                    String b = PairRecordCodec.toErrorCode(jSONObject.optString("code"));
                                    // An error event is mapped to an error code and posted, and
                                    // reading stops.
                                    owner.handler.post(new DispatchTask(2, task, b));
                                    break;
                                }
                            } else if (optString.equals("ack")) {
                                synchronized (task.controlLock) {
                                    PendingCall request = task.pendingRequest;
                                    // An ack must carry the id of the request now in flight. A
                                    // missing id reads as -1, which never matches, because the
                                    // writer stops on negative ids before sending.
                                    if (request == null || jSONObject.optLong("id", -1L) != request.requestId) {
                                        throw new IllegalStateException("APPLE_WIFI_PROTOCOL");
                                    }
                                    // This releases the writer, which waits up to 4 seconds on the
                                    // latch before failing.
                                    request.latch.countDown();
                                    continue;
                                }
                            }
                        }
                        throw new IllegalStateException("APPLE_WIFI_PROTOCOL");
                    }
                    // End of stream with no stop request and no cancel posts TimeoutTask 0.
                    // Exceptions post TimeoutTask 1 unless the task was cancelled.
                    if (!task.stopRequested && !task.cancelled.get()) {
                        owner.handler.post(new TimeoutTask(task, 0));
                    }
                } catch (Exception unused) {
                    if (!task.cancelled.get()) {
                        owner.handler.post(new TimeoutTask(task, 1));
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
