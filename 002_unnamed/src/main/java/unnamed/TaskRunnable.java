/*
 * One Runnable class that carries small jobs for handlers and worker threads; the constructor used
 * decides the job. The four-argument constructor sets index to -1 and a tag, and run() switches on
 * that tag. The tag jobs cover receiver failures and stops, runtime readiness, discovery, script
 * and tool waits, clipboard relay, stream cleanup, group and preview shutdown, and scan hits. The
 * two six-argument constructors set index 0 or 1, and run() hands these to runIndexed(). Many jobs
 * block on a latch, future or join and then post a follow-up task, sometimes another TaskRunnable,
 * to a Handler. In the tag path any Throwable leaves run() unchanged through sneakyThrow.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;

import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.Result;
import kotlin.Unit;

import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the job in the tag path. The indexed constructors set it to -1, but their
     * non-negative index means the tag switch is never reached for them.
     */
    public final int tag;

    /**
     * Main object of the job; its type depends on the job, for example AppleReceiver for tags 0 to
     * 3 and AdbConnector for index 1.
     */
    public final Object target;

    /**
     * Second and third objects of a tag job (see extra below); both are null for indexed jobs.
     */
    public final Object secondary;

    public final Object extra;

    /**
     * The jobs below run() picks by index when it is 0 or more (-1 for the tag jobs); their
     * fields hold different things for each job.
     */
    public final int index;

    /**
     * Integer argument of the indexed jobs: the session number for index 0 and the port for index
     * 1. It is 0 for tag jobs.
     */
    public final int number;

    /**
     * first through fourth hold the extra arguments of the indexed jobs and are null for tag jobs.
     */
    public final Object first;

    public final Object second;

    public final Object third;

    public final Object fourth;

    /**
     * Builds a tag job. The first three arguments become target, secondary and extra in that
     * order, and the tag comes last, as in new TaskRunnable(group, closeResult, controller, 21)
     * posted from tag 22. Setting index to -1 routes run() to the tag switch.
     */
    public TaskRunnable(Object type, Object PreviewStopTask, Object value2, int value3) {
        this.tag = value3;
        target = type;
        secondary = PreviewStopTask;
        extra = value2;
        this.index = -1;
        this.number = 0;
        this.first = null;
        this.second = null;
        this.third = null;
        this.fourth = null;
    }

    /**
     * Builds index job 0. The crop and frame info are applied only if
     * CastStreamSession.isCurrentSession accepts the executor, packet and number.
     */
    public TaskRunnable(int number, CastStreamSession castStreamSession, ListUtilsKt cropInfo, ListUtilsKt frameInfo, SerialExecutor serialExecutor, AppleDecodePacket appleDecodePacket) {
        this.tag = -1;
        this.secondary = null;
        this.extra = null;
        this.index = 0;
        this.number = number;
        this.target = castStreamSession;
        this.first = cropInfo;
        this.second = frameInfo;
        this.third = serialExecutor;
        this.fourth = appleDecodePacket;
    }

    /**
     * Builds index job 1, which emits an ADB scan hit for the given host, port, name, description
     * and metadata.
     */
    public TaskRunnable(AdbConnector adbConnector, String host, int port, String name, String description, DiscoveryMetadata discoveryMetadata) {
        this.tag = -1;
        this.secondary = null;
        this.extra = null;
        this.index = 1;
        this.target = adbConnector;
        this.first = host;
        this.number = port;
        this.second = name;
        this.third = description;
        this.fourth = discoveryMetadata;
    }

    @Override
    public final void run() {
        // Indexed jobs skip the tag switch and its sneakyThrow wrapper.
        if (this.index >= 0) {
            runIndexed();
            return;
        }
        try {
            switch (this.tag) {
                case 0: {
                    AppleReceiver receiver = (AppleReceiver) this.target;
                    String serviceKey = receiver.serviceName;
                    AppleReceiverManager manager = (AppleReceiverManager) this.secondary;
                    ApplePacket startPacket = (ApplePacket) this.extra;
                    // The failure event is only sent while the receiver is not stopping. The
                    // counter is incremented before use, so each event gets a new sequence number.
                    if (!receiver.stopping.get()) {
                        kotlin.jvm.functions.Function1 listener;
                        listener = (kotlin.jvm.functions.Function1) manager.callback;
                        AppleEvent appleEvent;
                        // The event id joins the service name, "_s" and the start packet's
                        // session; for example, service "tv" with session 3 gives "tv_s3".
                        appleEvent = new AppleEvent(serviceKey + "_s" + startPacket.session, receiver.sessionCounter += 1L, PageKind.FAILED, receiver.displayName, null, null, null, null, "APPLE_TARGET_IDENTITY_MISMATCH", null, null, null, null, null, null, null, serviceKey, 65264);
                        listener.invoke(appleEvent);
                    }
                    break;
                }
                case 1: {
                    AppleReceiver receiver = (AppleReceiver) this.target;
                    AppleReceiverManager manager = (AppleReceiverManager) this.secondary;
                    String str = (String) this.extra;
                    ConcurrentHashMap sessionMap = receiver.sessions;
                    ArrayList pending = receiver.listeners;
                    Collection value2 = sessionMap.values();
                    // Every session is stopped with the same reason string before the map is
                    // cleared and the receiver is marked stopped.
                    Iterator iterator = CollectionUtils2.toList(value2).iterator();
                    while (iterator.hasNext()) {
                        ((CastStreamSession) iterator.next()).stop(str);
                    }
                    sessionMap.clear();
                    receiver.stopped = true;
                    // The manager's active receiver is cleared only if it is this receiver, so
                    // stopping an older receiver leaves a newer one in place.
                    if ((AppleReceiver) manager.activeSession == receiver) {
                        manager.activeSession = null;
                    }
                    // STOPPED is reported before any waiter is woken.
                    AppleReceiver.notifyState(receiver, PageKind.STOPPED, str, null, 4);
                    Iterable next;
                    // pending is cleared after being passed to toList. Each waiter from that list
                    // then gets a boxed success result holding Unit.
                    next = CollectionUtils2.toList(pending);
                    pending.clear();
                    for (ConnectionFactory waiter : (Iterable<ConnectionFactory>) next) {
                        waiter.openConnection2(Results.box_impl(Results.constructor_impl(Unit.INSTANCE)));
                    }
                    break;
                }
                case 2: {
                    AppleReceiver receiver = (AppleReceiver) this.target;
                    CastStreamSession castStreamSession = (CastStreamSession) this.secondary;
                    SerialExecutor serialExecutor = (SerialExecutor) this.extra;
                    // Overload is reported only while the receiver is not stopping, the session is
                    // not released and its frame sink is still this executor. A late task for a
                    // replaced executor therefore does nothing.
                    if (!receiver.stopping.get() && !castStreamSession.released && castStreamSession.frameSink == serialExecutor) {
                        castStreamSession.reportFailure("APPLE_DECODER_OVERLOAD");
                    }
                    break;
                }
                case 3: {
                    AppleReceiver receiver = (AppleReceiver) this.target;
                    CastStreamSession castStreamSession = (CastStreamSession) this.secondary;
                    TextureRegistry.SurfaceProducer surfaceProducer = (TextureRegistry.SurfaceProducer) this.extra;
                    // Same guard as tag 2, but it checks the surface producer: a lost surface is
                    // reported only for the producer the session still uses.
                    if (!receiver.stopping.get() && !castStreamSession.released && castStreamSession.surfaceProducer == surfaceProducer) {
                        castStreamSession.reportFailure("APPLE_SURFACE_LOST");
                    }
                    break;
                }
                case 4: {
                    AppleRuntime runtime = (AppleRuntime) this.target;
                    JSONObject json = (JSONObject) this.secondary;
                    PairingController controller = (PairingController) this.extra;
                    // Does nothing once the runtime is closed or stopping. Without video the
                    // runtime fails. Otherwise the keyboard flag is read from the JSON (false when
                    // the key is missing), and the runtime becomes READY and ready.
                    if (!runtime.closed.get() && !runtime.stopping) {
                        if (!runtime.hasVideo()) {
                            runtime.fail("APPLE_CONTROL_VIDEO_REQUIRED", new ClassLoaderAction(17));
                        } else {
                            runtime.keyboardEnabled = json.optBoolean("keyboard", false);
                            runtime.state = StoreKind.READY;
                            runtime.ready = true;
                            // The pending timeout is removed from the controller's handler before
                            // completing, so it cannot fire after the runtime became ready.
                            final Handler handler = controller.handler;
                            handler.removeCallbacks(runtime.timeoutTask);
                            runtime.complete(null);
                        }
                    }
                    break;
                }
                case 5: {
                    DiscoveryRequest discovery = (DiscoveryRequest) this.target;
                    AppleReceiverManager identity = (AppleReceiverManager) this.secondary;
                    Job2 job2 = (Job2) this.extra;
                    // The job runs only if this discovery is not stopped and the manager's
                    // callback still refers to it.
                    if (!discovery.stopped && (DiscoveryRequest) identity.callback == discovery) {
                        job2.invoke();
                    }
                    break;
                }
                case 6: {
                    DiscoveryRequest discovery = (DiscoveryRequest) this.target;
                    ReceiverDiscoveryListener listener = (ReceiverDiscoveryListener) this.secondary;
                    AppleReceiverManager manager = (AppleReceiverManager) this.extra;
                    // Only a stopped discovery unregisters its listener from NsdManager. Any
                    // throwable from stopServiceDiscovery, such as IllegalArgumentException for a
                    // listener that is not registered, is caught here.
                    if (discovery.stopped) {
                        try {
                            ((NsdManager) manager.nsdManager).stopServiceDiscovery(listener);
                            Results.constructor_impl(Unit.INSTANCE);
                        } catch (Throwable e) {
                            ErrorReporter.toFailure(e);
                        }
                    }
                    break;
                }
                case 7: {
                    ScriptSession session = (ScriptSession) this.target;
                    ScriptEngine engine = (ScriptEngine) this.secondary;
                    ResultCallback resultCallback = (ResultCallback) this.extra;
                    long time = 12L;
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    // Blocks this thread for up to 12 seconds on the session's latch. The outcome
                    // (true if the latch reached zero in time) is then posted to the engine's
                    // handler as ScheduledTask kind 1. Running this job on that handler's own
                    // thread would stall the handler for the whole wait.
                    boolean await = session.doneLatch.await(time, timeUnit);
                    engine.handler.post(new ScheduledTask(resultCallback, await, 1));
                    break;
                }
                case 8: {
                    ScriptEngine engine = (ScriptEngine) this.target;
                    ScriptSession session = (ScriptSession) this.secondary;
                    ScriptProgress progress = (ScriptProgress) this.extra;
                    // Progress is forwarded only while the engine's session is still this session;
                    // progress from a replaced session is dropped.
                    if (engine.session == session) {
                        engine.host.openConnection2(progress);
                    }
                    break;
                }
                case 9: {
                    WirelessCastPlugin plugin = (WirelessCastPlugin) this.target;
                    ConnectionFactory current = (ConnectionFactory) this.secondary;
                    Object result = this.extra;
                    // The export completes only if the plugin's pending export is still the one
                    // this job was created for.
                    if (plugin.pendingExport == current) {
                        plugin.completeExport(result);
                    }
                    break;
                }
                case 10: {
                    WirelessCastPlugin plugin = (WirelessCastPlugin) this.target;
                    CastSession session = (CastSession) this.secondary;
                    ConnectionFactory current = (ConnectionFactory) this.extra;
                    Object closeResult;
                    try {
                        // Shutdown and the cleanup wait run on this thread. Any throwable becomes
                        // a failure result, and the result goes back to the plugin's main handler
                        // together with the session and the pending export.
                        session.shutdown(null);
                        session.awaitCleanup();
                        closeResult = Results.constructor_impl(Unit.INSTANCE);
                    } catch (Throwable t) {
                        closeResult = ErrorReporter.createFailure(t);
                    }
                    Handler handler = plugin.mainHandler;
                    handler.post(new DispatchTask2(closeResult, plugin, session, current));
                    break;
                }
                case 11: {
                    CastSession session = (CastSession) this.target;
                    CompletableFuture pending = (CompletableFuture) this.secondary;
                    ResultCallback callback = (ResultCallback) this.extra;
                    Object result;
                    try {
                        long time = 5L;
                        TimeUnit timeUnit2 = TimeUnit.SECONDS;
                        // Waits at most 5 seconds for the pending string. A TimeoutException sets
                        // audioMuted and is replaced by PluginException
                        // CLIPBOARD_RECONNECT_REQUIRED. Any other throwable is rethrown and caught
                        // again, so it stays the failure result.
                        result = Results.constructor_impl((String) pending.get(time, timeUnit2));
                    } catch (Throwable e) {
                        result = ErrorReporter.createFailure(e);
                    }
                    Throwable t = Results.exceptionOrNull_impl(result);
                    if (t != null) {
                        try {
                            if (t instanceof TimeoutException) {
                                session.audioMuted.set(true);
                                throw new PluginException("CLIPBOARD_RECONNECT_REQUIRED", "CLIPBOARD_RECONNECT_REQUIRED", null);
                            }
                            throw t;
                        } catch (Throwable e2) {
                            result = ErrorReporter.createFailure(e2);
                        }
                    }
                    // The success or failure result always reaches the callback on the session's
                    // handler as DispatchTask kind 9.
                    session.handler.post(new DispatchTask(9, callback, result));
                    break;
                }
                case 12: {
                    CastSession session = (CastSession) this.target;
                    CountDownLatch latch = (CountDownLatch) this.secondary;
                    byte[] payload = (byte[]) this.extra;
                    Object unit = null;
                    try {
                        // Writes only when a control channel is present; with none, nothing is
                        // sent.
                        ControlChannel3 active = session.controlChannel;
                        if (active != null) {
                            active.write(payload);
                            unit = Unit.INSTANCE;
                        }
                        Results.constructor_impl(unit);
                    } catch (Throwable throwable) {
                        try {
                            Results.constructor_impl(new Result.Failure(throwable));
                        } catch (Throwable e2) {
                            // The latch is counted down before rethrowing so a thread waiting on
                            // it is not left blocked.
                            latch.countDown();
                            throw e2;
                        }
                    }
                    // On the normal path the latch is released after the write attempt, whether it
                    // succeeded or failed.
                    latch.countDown();
                    break;
                }
                case 13: {
                    CastSession session = (CastSession) this.target;
                    CountDownLatch latch = (CountDownLatch) this.secondary;
                    ControlChannel3 target2 = (ControlChannel3) this.extra;
                    try {
                        // The drain and write happen under controlLock so no other writer can
                        // interleave. An empty drain skips the write, and write errors are caught.
                        synchronized (session.controlLock) {
                            byte[] payload = session.releaseBuffer.drain();
                            if (payload.length != 0) {
                                try {
                                    target2.write(payload);
                                    Results.constructor_impl(Unit.INSTANCE);
                                } catch (Throwable e2) {
                                    Results.constructor_impl(new Result.Failure(e2));
                                }
                            }
                            Unit unit2 = Unit.INSTANCE;
                        }
                    } finally {
                        // finally releases the latch even if the drain or the lock throws.
                        latch.countDown();
                    }
                    break;
                }
                case 14: {
                    CastSession session = (CastSession) this.target;
                    CastEvent event = (CastEvent) this.secondary;
                    StreamState2 newState = (StreamState2) this.extra;
                    session.listener.invoke(event);
                    // Clipboard sync starts only when the new state is STREAMING, and only after
                    // the listener has seen the event.
                    if (newState == StreamState2.STREAMING) {
                        session.syncClipboard();
                    }
                    break;
                }
                case 15: {
                    ControlChannel3 channel = (ControlChannel3) this.target;
                    CastSession session = (CastSession) this.secondary;
                    ValueTransformer castTarget = (ValueTransformer) this.extra;
                    try {
                        ControlSession controlSession = channel.getControl();
                        // Keeps reading clipboard text while the session's current media is
                        // castTarget and its control channel is this channel. The loop ends when
                        // either of them changes.
                        while (session.isCurrentMedia(castTarget) && session.controlChannel == channel) {
                            String text;
                            try {
                                text = DeviceUtils.readClipboardText(controlSession);
                            } catch (RejectedMessageException e) {
                                // A rejected read fails any pending clipboard request while this
                                // channel is still current. The loop then continues with no text.
                                if (session.controlChannel == channel) {
                                    CompletableFuture andSet = (CompletableFuture) session.pendingRequest.getAndSet(null);
                                    if (andSet != null) {
                                        andSet.completeExceptionally(e);
                                    }
                                }
                                text = null;
                            }
                            // Text is used only when the loop conditions still hold and the
                            // clipboard state is synced. getAndSet(null) makes sure each pending
                            // future is completed at most once.
                            if (text != null && session.isCurrentMedia(castTarget) && session.controlChannel == channel && session.clipboardState.synced) {
                                CompletableFuture andSet = (CompletableFuture) session.pendingRequest.getAndSet(null);
                                if (andSet != null) {
                                    andSet.complete(text);
                                }
                                ClipboardState state = session.clipboardState;
                                Long clipboardTimestamp;
                                synchronized (state) {
                                    // The timestamp is read under the state's lock and kept only
                                    // when a sync is pending. In that case the text and timestamp
                                    // are posted to the session handler as DispatchTask2 kind 4.
                                    clipboardTimestamp = state.timestamp;
                                    boolean pendingSync = state.pending;
                                    try {
                                        if (!pendingSync) {
                                            clipboardTimestamp = null;
                                        }
                                    } catch (Exception e1) {
                                        if (session.isCurrentMedia(castTarget) && session.controlChannel == channel && session.controlReady) {
                                            VcsClient device = session.targetDevice;
                                            if (device != null && device.controlOwner) {
                                                CompletableFuture failed = (CompletableFuture) session.pendingRequest.getAndSet(null);
                                                if (failed != null) {
                                                    failed.completeExceptionally(new IllegalStateException("CLIPBOARD_UNAVAILABLE"));
                                                }
                                                session.failSession("CONTROL_FAILED");
                                            }
                                        }
                                        throw new IllegalMonitorStateException();
                                    }
                                }
                                if (clipboardTimestamp != null) {
                                    session.handler.post(new DispatchTask2(session, channel, clipboardTimestamp, text, 4));
                                }
                            }
                        }
                    } catch (Exception clipboardFailed) {
                        // An exception that ends the loop fails the session with CONTROL_FAILED
                        // only if this channel is still current, control is ready and the target
                        // device reports controlOwner. Any pending request then fails with
                        // CLIPBOARD_UNAVAILABLE.
                        if (session.isCurrentMedia(castTarget) && session.controlChannel == channel && session.controlReady) {
                            VcsClient device = session.targetDevice;
                            if (device != null && device.controlOwner) {
                                CompletableFuture andSet = (CompletableFuture) session.pendingRequest.getAndSet(null);
                                if (andSet != null) {
                                    andSet.completeExceptionally(new IllegalStateException("CLIPBOARD_UNAVAILABLE"));
                                }
                                session.failSession("CONTROL_FAILED");
                            }
                        }
                    }
                    break;
                }
                case 16: {
                    NonEmptyAtIndex session = (NonEmptyAtIndex) this.target;
                    FileConstants manager = (FileConstants) this.secondary;
                    ResultCallback callback = (ResultCallback) this.extra;
                    long time = 3L;
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    // Waits up to 3 seconds on the ready latch, then posts the outcome as
                    // ScheduledTask kind 2 to the manager's handler.
                    boolean await = session.ready.await(time, timeUnit);
                    ((Handler) manager.handler).post(new ScheduledTask(callback, await, 2));
                    break;
                }
                case 17: {
                    NonEmptyAtIndex session = (NonEmptyAtIndex) this.target;
                    FileConstants manager = (FileConstants) this.secondary;
                    String target2 = (String) this.extra;
                    // A cancelled session sends no stage event.
                    if (!session.cancelled.get()) {
                        ((PigeonCallbackHandler) manager.config).openConnection2(new DeviceStageEvent(session.host, target2));
                    }
                    break;
                }
                case 18: {
                    CancellableTool tool = (CancellableTool) this.target;
                    ToolHost manager = (ToolHost) this.secondary;
                    ResultCallback3 callback = (ResultCallback3) this.extra;
                    // Waits up to 12 seconds on the tool's ready latch, then posts the outcome as
                    // ScheduledTask kind 3 to the manager's handler.
                    boolean await = tool.ready.await(12L, TimeUnit.SECONDS);
                    manager.handler.post(new ScheduledTask(callback, await, 3));
                    break;
                }
                case 19: {
                    CastControlRelay runner = (CastControlRelay) this.target;
                    String remote = (String) this.secondary;
                    AdbStream stream = (AdbStream) this.extra;
                    Object unit = null;
                    try {
                        // Closes the stream if there is one, then removes the remote file. Each
                        // step catches its own errors, so a failed close still tries the removal.
                        // For example, remote /tmp/a runs "rm -f /tmp/a".
                        if (stream != null) {
                            ErrorReporter.closeStream(stream);
                            unit = Unit.INSTANCE;
                        }
                        Results.constructor_impl(unit);
                    } catch (Throwable e) {
                        ErrorReporter.toFailure(e);
                    }
                    if (remote != null) {
                        try {
                            Results.constructor_impl(runner.connection.shell("rm -f ".concat(remote)));
                        } catch (Throwable e) {
                            ErrorReporter.toFailure(e);
                        }
                    }
                    break;
                }
                case 20: {
                    VideoRelaySession session2 = (VideoRelaySession) this.target;
                    String remote2 = (String) this.secondary;
                    AdbStream stream2 = (AdbStream) this.extra;
                    Object unit2 = null;
                    try {
                        if (stream2 != null) {
                            ErrorReporter.closeStream(stream2);
                            unit2 = Unit.INSTANCE;
                        }
                        Results.constructor_impl(unit2);
                    } catch (Throwable e) {
                        ErrorReporter.toFailure(e);
                    }
                    if (remote2 != null) {
                        try {
                            // One command removes the remote file and seven derived files. For
                            // remote r these are r, r.so, r.trace, r.trace.done, r.peer, r.kernel,
                            // r.kernel.done and r.kernel.pid.
                            Results.constructor_impl(session2.config.shell("rm -f " + remote2 + " " + remote2 + ".so " + remote2 + ".trace " + remote2
                                    + ".trace.done " + remote2 + ".peer " + remote2 + ".kernel " + remote2 + ".kernel.done " + remote2
                                    + ".kernel.pid"));
                        } catch (Throwable e) {
                            ErrorReporter.toFailure(e);
                        }
                    }
                    break;
                }
                case 21: {
                    AppleControlSession group = (AppleControlSession) this.target;
                    Object closeResult = this.secondary;
                    CastGroupController groupController = (CastGroupController) this.extra;
                    // The close result is stored on the group before the waiters are woken.
                    group.connection = Results.box_impl(closeResult);
                    ArrayList pending = (ArrayList) group.preferences;
                    // activeGroup is cleared only on success and only if it is still this group,
                    // so a failed close leaves the group active.
                    if (Results.isSuccess_impl(closeResult) && (AppleControlSession) groupController.activeGroup == group) {
                        groupController.activeGroup = null;
                    }
                    Iterable waiters;
                    waiters = CollectionUtils2.toList(pending);
                    pending.clear();
                    // Each waiter from pending, which was cleared after being passed to toList,
                    // gets the same boxed close result.
                    for (ConnectionFactory waiter : (Iterable<ConnectionFactory>) waiters) {
                        waiter.openConnection2(Results.box_impl(closeResult));
                    }
                    break;
                }
                case 22: {
                    AppleControlSession group = (AppleControlSession) this.target;
                    CastGroupController controller = (CastGroupController) this.secondary;
                    ArrayList previews = (ArrayList) this.extra;
                    Iterable value;
                    value = ((LinkedHashMap) group.sessionMap).values();
                    ArrayList threads = new ArrayList<>(IterableUtils.sizeOrDefault(value));
                    for (SessionMember member : (Iterable<SessionMember>) value) {
                        // Starts one thread per member running TargetRunnable for the controller
                        // and member, so the members close in parallel.
                        Thread thread = new Thread(new TargetRunnable(controller, member), "cast-group-member-close");
                        thread.start();
                        threads.add(thread);
                    }
                    Object closeResult;
                    try {
                        long timeoutNs;
                        // All joins share one 15-second deadline, and each join waits only for the
                        // milliseconds left. For example, if the first join took 10 s, the next
                        // waits at most 5000 ms. The check for a value of 0 or less matters
                        // because Thread.join(0) would wait forever.
                        timeoutNs = System.nanoTime() + 15000000000L;
                        int size = threads.size();
                        int index = 0;
                        while (index < size) {
                            Object element = threads.get(index);
                            index++;
                            Thread thread = (Thread) element;
                            long remainingMs = (timeoutNs - System.nanoTime()) / 1000000L;
                            if (remainingMs <= 0L) {
                                throw new IllegalStateException("CLEANUP_TIMEOUT");
                            }
                            thread.join(remainingMs);
                            // A thread still alive after its share of the deadline gives
                            // CLEANUP_TIMEOUT, and the rest of the cleanup is skipped.
                            if (thread.isAlive()) {
                                throw new IllegalStateException("CLEANUP_TIMEOUT");
                            }
                        }
                        // Member sessions are shut down only after every close thread has ended.
                        Iterable members = ((LinkedHashMap) group.sessionMap).values();
                        for (SessionMember member : (Iterable<SessionMember>) members) {
                            member.session.shutdown(null);
                        }
                        int previewCount = previews.size();
                        int previewIndex = 0;
                        while (previewIndex < previewCount) {
                            Object element = previews.get(previewIndex);
                            previewIndex++;
                            CastPreviewSession preview = (CastPreviewSession) element;
                            // Each preview must reach its closed latch within 8 seconds and report
                            // no cleanup error; otherwise the close fails with CLEANUP_FAILED.
                            if (!preview.closedLatch.await(8L, TimeUnit.SECONDS) || preview.cleanupError != null) {
                                throw new IllegalStateException("CLEANUP_FAILED");
                            }
                        }
                        closeResult = Results.constructor_impl(Unit.INSTANCE);
                    } catch (Throwable e) {
                        closeResult = ErrorReporter.createFailure(e);
                    }
                    // The result, success or failure, goes back to the main handler as a tag 21
                    // job for this group.
                    controller.mainHandler.post(new TaskRunnable(group, closeResult, controller, 21));
                    break;
                }
                case 23: {
                    Job2 job2 = (Job2) this.target;
                    Handler handler = (Handler) ((NetworkScanner) this.secondary).links;
                    AdbConnector connector = (AdbConnector) this.extra;
                    try {
                        job2.invoke();
                    } finally {
                        // The cleanup task is posted to the scanner's handler even when the job
                        // throws.
                        handler.post(new AdbCleanupTask(connector, 1));
                    }
                    break;
                }
                case 24: {
                    AdbConnector connector = (AdbConnector) this.target;
                    ScanHit hit = (ScanHit) this.secondary;
                    Endpoint endpoint = (Endpoint) this.extra;
                    // Unless blocked, emits the hit and then dispatches a CallbackTask for the
                    // endpoint's host, port and name with the label "mdns".
                    if (!connector.blocked) {
                        AdbConnector.emit(connector, null, hit, null, null, 13);
                        final String host = endpoint.host;
                        final int port = endpoint.port;
                        final String name = endpoint.name;
                        NetworkScanner scanner = connector.scanner;
                        connector.dispatch(false, new CallbackTask(connector, host, port, scanner, "mdns", name));
                    }
                    break;
                }
                case 25: {
                    AdbConnector connector = (AdbConnector) this.target;
                    String endpoint = (String) this.secondary;
                    NsdServiceInfo info = (NsdServiceInfo) this.extra;
                    if (!connector.blocked && !connector.mdnsFinished) {
                        // The key joins the endpoint and the service name; for example, endpoint
                        // "e" and service "s" give "e:s".
                        final String str = endpoint + ":" + info.getServiceName();
                        // Bounded de-duplication of discovered services before queueing them
                        if (connector.seenServices.size() < 128 && connector.seenServices.add(str)) {
                            connector.resolveQueue.addLast(new KeyValue(info, endpoint));
                            // resolveNext runs only after a new entry has been queued.
                            connector.resolveNext();
                        }
                    }
                    break;
                }
                case 26: {
                    Object result = this.target;
                    CastPreviewManager manager = (CastPreviewManager) this.secondary;
                    WallStream resolver = (WallStream) this.extra;
                    // Clears the manager's wallState only on success and only if it still refers
                    // to this wall stream. closing is reset in either case.
                    if (Results.isSuccess_impl(result) && manager.wallState == resolver) {
                        manager.wallState = null;
                    }
                    resolver.closing = false;
                    ArrayList stopCallbacks;
                    stopCallbacks = (ArrayList) resolver.closeCallbacks;
                    Iterable stopCallbacks2;
                    // Waiters taken from closeCallbacks each receive the boxed result, success or
                    // failure.
                    stopCallbacks2 = CollectionUtils2.toList(stopCallbacks);
                    stopCallbacks.clear();
                    for (ConnectionFactory waiter : (Iterable<ConnectionFactory>) stopCallbacks2) {
                        waiter.openConnection2(Results.box_impl(result));
                    }
                    break;
                }
                case 27: {
                    WallSession stopTask = (WallSession) this.target;
                    CastSession session = stopTask.session;
                    CastPreviewManager manager = (CastPreviewManager) this.secondary;
                    String reason = (String) this.extra;
                    Object closeResult;
                    try {
                        // Shutdown and the cleanup wait run on this thread. The result, with the
                        // stop task and the reason, is posted to the manager's main handler as
                        // DispatchTask2 kind 6.
                        session.shutdown(null);
                        session.awaitCleanup();
                        closeResult = Results.constructor_impl(Unit.INSTANCE);
                    } catch (Throwable t) {
                        closeResult = ErrorReporter.createFailure(t);
                    }
                    manager.mainHandler.post(new DispatchTask2(closeResult, manager, stopTask, reason, 6));
                    break;
                }
                case 28: {
                    DiscoveryClient client = (DiscoveryClient) this.target;
                    String host = (String) this.secondary;
                    String name = (String) this.extra;
                    if (!client.stopped.get()) {
                        // The expected host and name are recorded even when no candidate matches
                        // yet.
                        client.expectedConnect = new KeyValue(host, name);
                        ArrayList candidates = client.endpoints;
                        Object match = null;
                        int size = candidates.size();
                        int index = 0;
                        while (index < size) {
                            Object element = candidates.get(index);
                            index++;
                            QrEndpoint candidate = (QrEndpoint) element;
                            // Takes the first endpoint whose host and name match exactly and whose
                            // port is in 1 to 65535. Ports 0 or 70000 are skipped. A match
                            // completes connectResult.
                            if (!candidate.host.equals(host) || !candidate.name.equals(name)) {
                                continue;
                            }
                            int port = candidate.port;
                            if (1 <= port && port < 65536) {
                                match = element;
                                break;
                            }
                        }
                        QrEndpoint endpoint = (QrEndpoint) match;
                        if (endpoint != null) {
                            client.connectResult.complete(endpoint);
                        }
                    }
                    break;
                }
                default: {
                    CastGroupController controller = (CastGroupController) this.target;
                    NetworkListenerFour session = (NetworkListenerFour) this.secondary;
                    ResultCallback3 callback = (ResultCallback3) this.extra;
                    Object closeResult;
                    try {
                        // Any tag outside 0 to 28 ends up here. It waits up to 8 seconds on the
                        // session latch, fails with CLEANUP_FAILED if time runs out, and posts the
                        // result as DispatchTask kind 26 on the main handler.
                        if (!session.latch.await(8L, TimeUnit.SECONDS)) {
                            throw new IllegalStateException("CLEANUP_FAILED");
                        }
                        closeResult = Results.constructor_impl(Unit.INSTANCE);
                    } catch (Throwable e4) {
                        closeResult = ErrorReporter.createFailure(e4);
                    }
                    controller.mainHandler.post(new DispatchTask(26, callback, closeResult));
                    break;
                }
            }
        } catch (Throwable undeclared) {
            // Checked exceptions from the waits and joins above, such as InterruptedException,
            // leave run() as they are even though Runnable.run declares none.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so no cast happens at run time. The return type lets callers
        // write "throw sneakyThrow(e)" even though the method always throws.
        throw (T) thrown;
    }

    private void runIndexed() {
        switch (this.index) {
            case 0:
                int number = this.number;
                CastStreamSession castStreamSession = (CastStreamSession) this.target;
                ListUtilsKt cropInfo = (ListUtilsKt) this.first;
                ListUtilsKt frameInfo = (ListUtilsKt) this.second;
                // If isCurrentSession rejects the executor, packet and number, the update is
                // dropped. Otherwise frameInfo's width and height become frameCount and
                // droppedCount.
                if (CastStreamSession.isCurrentSession(castStreamSession, (SerialExecutor) this.third, (AppleDecodePacket) this.fourth, number)) {
                    castStreamSession.cropInfo = cropInfo;
                    castStreamSession.frameCount = frameInfo.width;
                    castStreamSession.droppedCount = frameInfo.height;
                    // STREAMING is reported only when usingSurfaceId is set; in both cases the
                    // crop and counts are already stored.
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
                if (!adbConnector.blocked) {
                    // The hit's label is "adb-tls-connect" when the metadata's tls flag is set,
                    // otherwise "adb"; nothing is emitted while the connector is blocked.
                    AdbConnector.emit(adbConnector, null, new ScanHit(host, port, name, description, discoveryMetadata.tls ? "adb-tls-connect" : "adb", discoveryMetadata.identity, null, 64), null, null, 13);
                    return;
                }
                return;
        }
    }
}
