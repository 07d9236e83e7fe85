/*
 * Runs one of seventeen small actions, chosen by an integer kind fixed at construction, on a
 * single captured target whose type depends on that kind. The results include merged parameter
 * maps, header value sets, cookie maps, JSON error text, encoded receipt bytes, or the unit value
 * for side-effect actions. Kind 7 brings up the runtime parent: it starts a new session, then the
 * HTTP server and the control plane, registers a shutdown hook, and blocks on a latch. Any kind
 * outside 0 to 16 returns the target unchanged. Any throwable, checked or not, propagates
 * unchanged through rethrow.
 */
package unnamed;

import com.galtator.cast.control.service.ControlPlaneCaptureDetectors;
import com.galtator.cast.control.service.ControlRuntimeLifetime;
import com.galtator.cast.control.service.ScreencastChild;
import com.galtator.cast.control.service.ScreencastManager;
import com.galtator.cast.control.service.ScreencastProcessKt;
import com.galtator.cast.daemon.Main;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AccessibilityListener implements Callback {
    /**
     * Selects the branch taken in invoke, so a given instance always performs the same action.
     */
    public final int kind;
    /**
     * Argument for the selected branch; invoke casts it to a type that depends on kind, so a
     * mismatched pairing fails with ClassCastException only when invoke runs.
     */
    public final Object target;

    public AccessibilityListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // unnamed.Callback
    public final Object invoke() {
        try {
            Object valueOf;
            // Side-effect branches return this value; kind 7 also reuses the variable to hold the
            // result of its cleanup attempt when startup fails.
            Object unit = UnitValue.INSTANCE;
            Object obj = this.target;
            switch (this.kind) {
                case 0:
                    // Overrides are copied first; a later put for the same key replaces the value
                    // but keeps the original position. For example, overrides {a=1} with JSON body
                    // {"a":2,"b":3} give {a=2, b=3}.
                    java.util.LinkedHashMap linkedHashMap = new java.util.LinkedHashMap();
                    ProviderConfig providerConfig = (ProviderConfig) obj;
                    for (java.util.Map.Entry entry : providerConfig.overrides.entrySet()) {
                        linkedHashMap.put(entry.getKey(), entry.getValue());
                    }
                    BaseRecord2 baseRecord2 = providerConfig.resolver;
                    if (baseRecord2 instanceof JsonBody) {
                        Object parsed;
                        // A parse error is caught and wrapped instead of thrown, so a malformed
                        // JSON body adds no keys rather than failing the whole call.
                        try {
                            parsed = new JSONObject(((JsonBody) baseRecord2).text);
                        } catch (Throwable th) {
                            parsed = Errors.fromThrowable(th);
                        }
                        // A wrapped failure becomes null, which skips the merge below.
                        JSONObject jSONObject = (JSONObject) (parsed instanceof kotlin.Result.Failure ? null : parsed);
                        if (jSONObject != null) {
                            Iterator<String> it = jSONObject.keys();
                            ContinuationImpl4.checkNotNull(it, StringDecoder.decode(Text.of(""), Text.of("")));
                            while (it.hasNext()) {
                                String next = it.next();
                                // JSON null is stored as Java null, so callers never see the
                                // JSONObject.NULL sentinel.
                                linkedHashMap.put(next, jSONObject.isNull(next) ? null : jSONObject.get(next));
                            }
                        }
                    } else if (baseRecord2 instanceof FormBody) {
                        for (java.util.Map.Entry entry2 : ((FormBody) baseRecord2).entries.entrySet()) {
                            linkedHashMap.put(entry2.getKey(), entry2.getValue());
                        }
                    } else if (baseRecord2 instanceof EmptyBody) {
                        for (java.util.Map.Entry entry3 : ((EmptyBody) baseRecord2).entries.entrySet()) {
                            linkedHashMap.put(entry3.getKey(), entry3.getValue());
                        }
                    }
                    return linkedHashMap;
                case 1:
                    return Errors.combine((Object[]) obj);
                case 2:
                    return new OverlayHeaders(((ProbeTarget) obj).getEngineHeaders());
                case 3:
                    OutgoingResponder outgoingResponder = (OutgoingResponder) obj;
                    ContinuationImpl4.checkNotNullParam(outgoingResponder, "response");
                    return new CastControlRelay(outgoingResponder);
                case 4:
                    HeadersView headersView = (HeadersView) obj;
                    // Sized to the header count; the set drops repeated values and keeps them in
                    // first-seen order.
                    java.util.LinkedHashSet linkedHashSet = new java.util.LinkedHashSet(headersView.headers.count);
                    HeaderSet headerSet = headersView.headers;
                    CollectionUtils2 collectionUtils2 = headerSet.source;
                    collectionUtils2.getClass();
                    IndexYieldBlock indexYieldBlock = new IndexYieldBlock(collectionUtils2, null);
                    StateMachineContinuation2 stateMachineContinuation2 = new StateMachineContinuation2();
                    // Starts a suspended generator over the source; each next() resumes it to
                    // yield one index, which is used to read the value at that position.
                    stateMachineContinuation2.cursor = CoroutineUtils.startSuspended(stateMachineContinuation2, stateMachineContinuation2, indexYieldBlock);
                    while (stateMachineContinuation2.hasNext()) {
                        linkedHashSet.add(headerSet.valueAt(((Number) stateMachineContinuation2.next()).intValue()).toString());
                    }
                    return linkedHashSet;
                case 5:
                    return ((List) obj).iterator();
                case 6:
                    return (Logger2) obj;
                case 7:
                    LaunchConfig launchConfig = (LaunchConfig) obj;
                    Main.INSTANCE.getClass();
                    try {
                        // Moves the process into a new session; a failure is only reported as a
                        // warning, and startup continues.
                        valueOf = android.system.Os.setsid();
                    } catch (Throwable th2) {
                        valueOf = Errors.fromThrowable(th2);
                    }
                    Throwable setsidFailure = ExceptionExtractor.getThrowable(valueOf);
                    if (setsidFailure != null) {
                        System.err.println("warning: setsid failed (" + setsidFailure.getMessage() + "); runtime may exit with its launch session");
                    }
                    ScreencastConfig screencastConfig = launchConfig.screencast;
                    // Without a screencast config, startup stops with IllegalStateException before
                    // any resource is created.
                    if (screencastConfig == null) {
                        throw new IllegalStateException(StringDecoder.decode(Text.of(""), Text.of("")).toString());
                    }
                    String str = launchConfig.token;
                    if (str == null) {
                        // When no token is supplied, a random one is used.
                        str = Main.randomToken();
                    }
                    int i2 = launchConfig.port;
                    System.out.println("vmoscast runtime parent starting: requested_http_port=" + i2);
                    // Waits for the main looper before the capture detectors and the screencast
                    // manager are created.
                    Main.awaitMainLooper(true);
                    Main.startCaptureDetectors();
                    ScreencastManager screencastManager = new ScreencastManager();
                    String[] strArr = new String[0];
                    java.nio.file.Path resolve = java.nio.file.Paths.get(Main.stateDir, strArr).resolve(StringDecoder.decode(Text.of(""), Text.of("")));
                    ContinuationImpl4.ensureDirectory(resolve);
                    RuntimeRegistry runtimeRegistry = new RuntimeRegistry(resolve, 2);
                    // Receives the runtime identity only after validation. DispatchAction holds
                    // this reference before then, so until that point it sees null.
                    AtomicReference atomicReference = new AtomicReference();
                    // Count of one. It is given to both DataStoreUpdater instances, and this
                    // branch blocks on it once startup has succeeded.
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    java.nio.file.Path resolve2 = resolve.resolve(StringDecoder.decode(Text.of(""), Text.of("")));
                    ContinuationImpl4.checkNotNull(resolve2, StringDecoder.decode(Text.of(""), Text.of("")));
                    DirectoryLock directoryLock = new DirectoryLock(resolve2);
                    MultiplexFunction multiplexFunction = new MultiplexFunction(screencastManager, 10);
                    DataStoreUpdater dataStoreUpdater = new DataStoreUpdater(countDownLatch, 0);
                    DataStoreUpdater dataStoreUpdater2 = new DataStoreUpdater(countDownLatch, 1);
                    DispatchAction dispatchAction = new DispatchAction(atomicReference, runtimeRegistry, screencastConfig, 1);
                    ChangeHandler changeHandler = new ChangeHandler(screencastManager, 0);
                    DiskCache diskCache = new DiskCache(directoryLock, multiplexFunction, dataStoreUpdater, dataStoreUpdater2, dispatchAction, changeHandler);
                    MethodReference classReference2 = new MethodReference(0, screencastManager, ScreencastManager.class, StringDecoder.decode(Text.of(""), Text.of("")), StringDecoder.decode(Text.of(""), Text.of("")), 0, 5);
                    ControlPlaneCaptureDetectors controlPlaneCaptureDetectors = ControlPlaneCaptureDetectors.INSTANCE;
                    MethodReference classReference22 = new MethodReference(0, controlPlaneCaptureDetectors, ControlPlaneCaptureDetectors.class, StringDecoder.decode(Text.of(""), Text.of("")), StringDecoder.decode(Text.of(""), Text.of("")), 0, 6);
                    ControlRuntimeLifetime controlRuntimeLifetime = new ControlRuntimeLifetime(classReference2, classReference22);
                    // Mutable holders let the tasks built below read values that are assigned
                    // later: the server handle, the control plane, and the runtime identity.
                    // LifecycleTask receives the control-plane holder while it is still empty.
                    Recorder recorder = new Recorder();
                    Recorder recorder2 = new Recorder();
                    Recorder recorder3 = new Recorder();
                    try {
                        // The server starts first because its bound HTTP port is read from the
                        // returned handle and becomes part of the runtime identity.
                        recorder.value = ServerStarter.start(i2, str, screencastManager, diskCache, new LifecycleTask(recorder2, diskCache, controlRuntimeLifetime, 0));
                        String str2 = screencastConfig.launchId;
                        String str3 = screencastConfig.releaseHash;
                        int i3 = screencastConfig.protocolMajor;
                        String str4 = screencastConfig.capabilityContract;
                        String str5 = screencastConfig.runtimeInstanceId;
                        int myPid = android.os.Process.myPid();
                        long startTicks = ScreencastProcessKt.currentProcessStartTicks();
                        ClosableValue closableValue = (ClosableValue) recorder.value;
                        RuntimeIdentity runtimeIdentity = new RuntimeIdentity(str2, str3, i3, str4, str5, myPid, startTicks, closableValue.value, screencastConfig.controlSocket);
                        // The identity is validated before it is published to the reference, the
                        // control plane or the notify socket; a failure goes straight to cleanup.
                        runtimeIdentity.validate();
                        recorder3.value = runtimeIdentity;
                        atomicReference.set(runtimeIdentity);
                        recorder2.value = Errors.startControlPlane(screencastConfig.controlSocket, runtimeIdentity, diskCache, controlPlaneCaptureDetectors);
                        // The journal is opened only after the control plane is running.
                        diskCache.openJournal(new NotSessionCheck(0));
                        String str6 = screencastConfig.notifySocket;
                        if (str6 != null) {
                            // The identity is sent only when a notify socket is configured.
                            CoreUtils.sendOverLocalSocket(str6, runtimeIdentity);
                        }
                        System.out.println("vmoscast runtime control plane active: http_port=" + ((ClosableValue) recorder.value).value + " runtime_instance_id=" + runtimeIdentity.runtimeInstanceId);
                    } catch (Throwable th3) {
                        try {
                            // Closes whatever was started so far; a holder that was never filled
                            // is passed as null. A cleanup failure is attached as suppressed, so
                            // the original error is the one thrown.
                            Main.closeAll((java.lang.AutoCloseable) recorder2.value, (java.lang.AutoCloseable) recorder.value, diskCache, controlRuntimeLifetime);
                        } catch (Throwable th4) {
                            unit = Errors.fromThrowable(th4);
                        }
                        Throwable cleanupFailure = ExceptionExtractor.getThrowable(unit);
                        if (cleanupFailure != null) {
                            th3.addSuppressed(cleanupFailure);
                        }
                        throw th3;
                    }
                    // The hook is registered only after a successful startup, so it never sees a
                    // half-built state.
                    Runtime.getRuntime().addShutdownHook(new Thread(new CleanupRunnable(recorder2, recorder, diskCache, controlRuntimeLifetime, 0)));
                    // Blocks this thread until the latch is counted down. After that, StartupTask
                    // runs with every resource created above.
                    countDownLatch.await();
                    Callbacks callbacks = new Callbacks(27);
                    ConfigKind.runWithResource(new StartupTask(recorder3, recorder2, recorder, diskCache, controlRuntimeLifetime, runtimeRegistry, screencastConfig), callbacks);
                    return unit;
                case 8:
                    Main main = Main.INSTANCE;
                    AutoCloseable[] autoCloseableArr = (AutoCloseable[]) obj;
                    // The closables are closed from a copy of the captured array.
                    AutoCloseable[] autoCloseableArr2 = (AutoCloseable[]) java.util.Arrays.copyOf(autoCloseableArr, autoCloseableArr.length);
                    Main.INSTANCE.getClass();
                    Main.closeAll(autoCloseableArr2);
                    return unit;
                case 9:
                    Envelope envelope = (Envelope) obj;
                    // Checks run in order: an exact key gives SINGLE, a child key "size" gives
                    // LIST, a nested object key gives OBJECT, and anything else gives NULL. A key
                    // that matches more than one rule therefore counts as SINGLE.
                    return ((java.util.LinkedHashMap) envelope.first).containsKey((String) envelope.second) ? ValueKind.SINGLE : ((java.util.LinkedHashMap) envelope.first).containsKey(Scope.child((String) envelope.second, "size")) ? ValueKind.LIST : ContinuationImpl4.hasObjectKey((java.util.LinkedHashMap) envelope.first, (String) envelope.second) ? ValueKind.OBJECT : ValueKind.NULL;
                case 10:
                    List all = ((CookieSource) obj).request.getHeaders().getAll("Cookie");
                    if (all == null) {
                        // A request with no Cookie header returns the shared empty result instead
                        // of a new map.
                        return ConditionProbe.EMPTY;
                    }
                    java.util.HashMap hashMap = new java.util.HashMap(all.size());
                    Iterator it2 = all.iterator();
                    while (it2.hasNext()) {
                        String str7 = (String) it2.next();
                        KeySetView keySetView = CookieHeaders.VIEW;
                        ContinuationImpl4.checkNotNullParam(str7, "cookiesHeader");
                        // Each header is split, mapped, filtered and mapped to name/value pairs.
                        // putAll lets a later header overwrite an earlier cookie of the same name.
                        hashMap.putAll(ArgumentMaps.toMap(SequenceOps.mapped(SequenceOps.filtered(SequenceOps.mapped(KeySetView.split(keySetView, str7), new Callbacks(16)), new Callbacks(17)), new Callbacks(18))));
                    }
                    return hashMap;
                case 11:
                    ServerError serverError = (ServerError) obj;
                    JSONObject jSONObject2 = new JSONObject();
                    String key = StringDecoder.decode(Text.of(""), Text.of(""));
                    // Code, detail, data, extra and stack are always written as keys; any null
                    // value is stored as JSONObject.NULL, so the key is still present in the
                    // output.
                    JSONObject put = jSONObject2.put(key, serverError.code).put(StringDecoder.decode(Text.of(""), Text.of("")), serverError.detail);
                    String decode = StringDecoder.decode(Text.of(""), Text.of(""));
                    Object obj2 = serverError.data;
                    JSONObject put2 = put.put(decode, obj2 == null ? JSONObject.NULL : obj2);
                    String decode2 = StringDecoder.decode(Text.of(""), Text.of(""));
                    Object obj3 = serverError.extra;
                    if (obj3 != null) {
                        // Map and Collection extras are converted to JSON containers so they
                        // serialise as structures; any other value is stored as is.
                        if (obj3 instanceof java.util.Map) {
                            obj3 = new JSONObject((java.util.Map) obj3);
                        } else if (obj3 instanceof java.util.Collection) {
                            obj3 = new JSONArray((java.util.Collection) obj3);
                        }
                    } else {
                        obj3 = JSONObject.NULL;
                        ContinuationImpl4.checkNotNull(obj3, StringDecoder.decode(Text.of(""), Text.of("")));
                    }
                    JSONObject put3 = put2.put(decode2, obj3);
                    String decode3 = StringDecoder.decode(Text.of(""), Text.of(""));
                    Object obj4 = serverError.stack;
                    if (obj4 == null) {
                        obj4 = JSONObject.NULL;
                    }
                    String jSONObject3 = put3.put(decode3, obj4).toString();
                    ContinuationImpl4.checkNotNull(jSONObject3, StringDecoder.decode(Text.of(""), Text.of("")));
                    return jSONObject3;
                case 12:
                    ConfigKind configKind = Defaults.DEFAULT;
                    HeaderBuilder headerBuilder = new HeaderBuilder();
                    ParamSource paramSource = (ParamSource) obj;
                    ParameterMap parameters = paramSource.request.getParameters();
                    ContinuationImpl4.checkNotNullParam(parameters, "stringValues");
                    // Request parameters go into the builder first, then the extras.
                    parameters.forEach(new ChangeHandler(headerBuilder, 2));
                    ParameterMap parameterMap = paramSource.extras;
                    ContinuationImpl4.checkNotNullParam(parameterMap, "stringValues");
                    parameterMap.forEach(new ChangeHandler(headerBuilder, 3));
                    return headerBuilder.build();
                case 13:
                    ((android.net.LocalSocket) obj).setSoTimeout(0);
                    return unit;
                case 14:
                    ((UnaryCallback) obj).invoke(1);
                    return unit;
                case 15:
                    return ScreencastProcessKt.stopScreencastChild((ScreencastChild) obj);
                case 16:
                    ReceiptEncoder encoder = ReceiptEncoder.INSTANCE;
                    // Encodes the receipt and returns its raw byte array.
                    return ReceiptEncoder.toBytes((FileReceipt) obj).bytes;
                default:
                    return obj;
            }
        } catch (Throwable failure) {
            // Rethrows the original throwable, so callers see its real type, not a wrapper.
            throw rethrow(failure);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked at runtime, so a checked exception escapes without a throws
        // clause. The RuntimeException return type lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
