/*
 * A Runnable with three behaviours, selected by kind. Kind 0 delivers a Flutter platform message
 * to a binary handler, then replies or sends an empty response, and frees the native message data.
 * Kind 1 is a scheduled NsdDiscoverer step: it drops itself from pendingTasks and, if the
 * discoverer is still running on the same generation, restarts the TLS browser and submits a
 * kind-2 task. Kind 2 probes the endpoint named by channel and responseId, posts any result to the
 * discoverer's handler, and then removes and closes the socket kept under that endpoint key. The
 * generic fields hold different types depending on kind.
 */
package unnamed;

import android.os.Trace;
import android.util.Log;

import io.flutter.embedding.engine.FlutterJNI;

import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

public final class PlatformMessageTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object handler;
    public final Comparable message;
    public final long generation;

    @Override
    public final void run() {
        int kind = this.kind;
        int responseId = this.responseId;
        String channel = this.channel;
        Object message = this.message;
        Object handler = this.handler;
        Object target = this.target;
        switch (kind) {
            case 0: {
                Logger2 messenger = (Logger2) target;
                BinaryHandlerHolder handlerHolder = (BinaryHandlerHolder) handler;
                ByteBuffer buffer = (ByteBuffer) message;
                long messageData = this.generation;
                FlutterJNI jni = messenger.flutterJNI;
                // Ends the async trace section named for this channel, with responseId as its
                // cookie.
                Trace.endAsyncSection(BridgeHelpers.truncateString(TraceUtil.truncateTraceName("PlatformChannel ScheduleHandler on " + channel)), responseId);
                try {
                    TraceUtil.beginTrace("DartMessenger#handleMessageFromDart on " + channel);
                    try {
                        if (handlerHolder != null) {
                            try {
                                // The reply handler is bound to responseId, so the handler answers
                                // this specific Dart request.
                                handlerHolder.listener.handleMessage(buffer, new PlatformReplyHandler(jni, responseId));
                            } catch (Exception e) {
                                // A listener exception still gets an empty response, so the Dart
                                // side's reply completes.
                                Log.e("DartMessenger", "Uncaught exception in binary message listener", e);
                                jni.invokePlatformMessageEmptyResponseCallback(responseId);
                            } catch (Error error) {
                                // Errors go to the thread's uncaught handler when one is set;
                                // otherwise they are rethrown.
                                Thread thread = Thread.currentThread();
                                if (thread.getUncaughtExceptionHandler() == null) {
                                    throw error;
                                }
                                thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
                            }
                        } else {
                            // With no handler registered, Dart receives an empty response instead
                            // of waiting.
                            jni.invokePlatformMessageEmptyResponseCallback(responseId);
                        }
                        // A direct buffer is emptied before cleanupMessageData frees the native
                        // message data in the finally block, so a retained reference reads
                        // nothing.
                        if (buffer != null && buffer.isDirect()) {
                            buffer.limit(0);
                        }
                    } catch (Throwable failure) {
                        try {
                            Trace.endSection();
                        } catch (Throwable endFailure) {
                            failure.addSuppressed(endFailure);
                        }
                        throw failure;
                    }
                    Trace.endSection();
                } finally {
                    // Frees the native message data on every path, including rethrown errors.
                    jni.cleanupMessageData(messageData);
                }
                break;
            }
            case 1: {
                NsdDiscoverer nsdDiscoverer = (NsdDiscoverer) target;
                ObjectHolder objectHolder = (ObjectHolder) handler;
                String serviceName = (String) message;
                ArrayList arrayList = nsdDiscoverer.pendingTasks;
                Runnable runnable = (Runnable) objectHolder.value;
                // An unset holder means the task reference was never stored; throwUninitialized
                // reports it.
                if (runnable == null) {
                    VmosUtils.throwUninitialized("task");
                    throw null;
                }
                // The task removes itself first, so pendingTasks no longer holds it whether or not
                // the work below goes ahead.
                arrayList.remove(runnable);
                if (nsdDiscoverer.running) {
                    long currentGeneration = nsdDiscoverer.generation;
                    long generation = this.generation;
                    // A generation that changed after scheduling marks this task as stale, and it
                    // then does nothing.
                    if (currentGeneration == generation) {
                        nsdDiscoverer.startAdbTlsBrowser(generation);
                        String endpointKey = channel + ":" + responseId;
                        try {
                            ThreadPoolExecutor threadPoolExecutor = nsdDiscoverer.executor;
                            if (threadPoolExecutor != null) {
                                // Reuses the fields for kind 2: handler carries serviceName and
                                // message carries the endpoint key.
                                threadPoolExecutor.execute(new PlatformMessageTask(nsdDiscoverer, channel, responseId, serviceName, endpointKey, generation, 2));
                            }
                        } catch (Throwable ignored) {
                            // A failed submission is ignored.
                        }
                    }
                }
                break;
            }
            default: {
                NsdDiscoverer nsdDiscoverer = (NsdDiscoverer) target;
                // For kind 2, handler holds the service name and message holds the endpoint key
                // built by kind 1.
                String serviceName = (String) handler;
                String endpointKey = (String) message;
                long generation = this.generation;
                try {
                    Candidate pair = CastUtils.findBoundedEndpoint(
                            nsdDiscoverer.context,
                            channel,
                            responseId,
                            serviceName,
                            new ReportingAction(nsdDiscoverer, endpointKey, generation, 1)
                    );
                    // A null lookup result posts nothing.
                    if (pair != null) {
                        // The generation travels with the result to the discoverer's handler
                        // thread.
                        nsdDiscoverer.handler.post(new DelayedTask2(nsdDiscoverer, generation, pair));
                    }
                } finally {
                    // Runs whether the lookup succeeded, failed or threw, so a socket registered
                    // under this key is always removed and closed.
                    Socket socket = (Socket) nsdDiscoverer.sockets.remove(endpointKey);
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (Throwable ignored) {
                            // Closing errors are ignored.
                        }
                    }
                }
                break;
            }
        }
    }

    public PlatformMessageTask(
            Object target,
            String channel,
            int responseId,
            Object handler,
            Comparable message,
            long generation,
            int kind) {
        this.kind = kind;
        this.target = target;
        this.channel = channel;
        this.responseId = responseId;
        this.handler = handler;
        this.message = message;
        this.generation = generation;
    }

    /**
     * Builds a kind-1 task; the holder's value must be set before it runs.
     */
    public PlatformMessageTask(NsdDiscoverer target, ObjectHolder handler, long generation, String channel, int responseId, String message) {
        this.kind = 1;
        this.target = target;
        this.handler = handler;
        this.generation = generation;
        this.channel = channel;
        this.responseId = responseId;
        this.message = message;
    }

    public final String channel;
    public final int responseId;
}
