package unnamed;

import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import com.galtator.cast.control.service.LinuxProcessIdentity;
import com.galtator.cast.control.service.ProcessCompatKt;
import com.galtator.cast.control.service.ScreencastProcessKt;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public final class LaunchedProcess {
    public final Object target;
    public final Object source;
    public final Object scope;
    public final Object state;
    public final Object members;

    public LaunchedProcess(Process process, ProcessIdentity processIdentity, Set set, String str) {
        TextChecks.check("",
                TextChecks.join("",
                        TextChecks.join("", TextChecks.join("", StringTable.get(""), ""),
                                ""), ""), str);
        this.target = process;
        this.source = processIdentity;
        this.members = set;
        this.scope = str;
        this.state = new CompletableFuture<>();
        Thread thread = new Thread(new ControlReaderTask(this, 1), "vcs-runtime-log-".concat(str));
        thread.setDaemon(true);
        thread.start();
    }

    public static FailureResult toFailureResult(Exception e) {
        if (e instanceof ArtifactException) {
            ArtifactException artifactError = (ArtifactException) e;
            String expected = Messages.decode(StringTable.get(""), StringTable.get(""));
            return new FailureResult(artifactError.code, Checks2.matches(artifactError.code, expected));
        }
        if (e instanceof CodedException) {
            CodedException codedError = (CodedException) e;
            Set set = SetUtils.setOf(new String[]{Messages.decode(StringTable.get(""), StringTable.get("")),
                    Messages.decode(StringTable.get(""), StringTable.get("")),
                    Messages.decode(StringTable.get(""), StringTable.get("")),
                    Messages.decode(StringTable.get(""), StringTable.get(""))});
            return new FailureResult(codedError.code, set.contains(codedError.code));
        }
        if (e instanceof ProcessFailure) {
            ProcessFailure processFailure = (ProcessFailure) e;
            String expected = Messages.decode(StringTable.get(""), StringTable.get(""));
            return new FailureResult(processFailure.code, Checks2.matches(processFailure.code, expected));
        }
        return new FailureResult(Messages.decode(StringTable.get(""), StringTable.get("")), true);
    }

    public final FailureResult discardArtifact(DeviceEnsureRequest request) {
        String releaseHash = request.releaseHash;
        if (releaseHash == null || request.candidateSize == null) {
            return null;
        }
        try {
            ArtifactStore store = (ArtifactStore) this.source;
            String clientInstanceId = request.clientInstanceId;
            Checks2.requireNotNull(clientInstanceId, Messages.decode(StringTable.get(""), StringTable.get("")));
            CollectionsBase.verify("", "");
            Files.deleteIfExists(store.stagingPath(clientInstanceId, releaseHash));
            return null;
        } catch (Exception e) {
            return toFailureResult(e);
        }
    }

    public final int depth() {
        ArrayList trace = (ArrayList) this.state;
        if (trace.size() > 30) {
            throw new InvalidEnvKeyException("resolve getting too deep", null);
        }
        return trace.size();
    }

    // Milliseconds elapsed since the given clock reading in nanoseconds, never negative.
    public final long elapsedMs(long startNanos) {
        long elapsed = ((Number) ((Callback) this.state).invoke()).longValue() - startNanos;
        if (elapsed < 0) {
            elapsed = 0;
        }
        return elapsed / 1000000;
    }

    public final LaunchResult buildLaunchResult(StepKind kind, DiagnosticsHandler2 handler, DeviceEnsureRequest request,
                                                SwitchCallback timings, long startNanos) {
        RuntimeIdentity runtime = handler.runtime;
        long lookupMs = timings.lookupMs;
        Long size = request.candidateSize;
        long candidateSize = size != null ? size.longValue() : 0;
        return new LaunchResult(kind, runtime, handler.token,
                new EnsureTimingMetrics(lookupMs, candidateSize, timings.fetchMs, timings.startMs, elapsedMs(startNanos)));
    }

    public ResultPayload ensure(DeviceEnsureRequest request) throws ErrnoException {
        Identity protocol;
        Object outcome;
        FailureResult failure;
        Messages.decode(StringTable.get(""), StringTable.get(""));
        protocol = request.compatibility;
        Callback clock = (Callback) this.state;
        long startNanos = ((Number) clock.invoke()).longValue();

        try {
            request.validate();
        } catch (IllegalArgumentException unused) {
            return new FailureResult(Messages.decode(StringTable.get(""), StringTable.get("")), false);
        }

        SwitchCallback timings = new SwitchCallback();

        timings.lookupMs = 0;
        timings.fetchMs = 0;
        timings.startMs = 0;

        try {
            outcome = probe(protocol, null, timings);
        } catch (Exception e2) {
            return toFailureResult(e2);
        }

        if (outcome == null) {
            return new FailureResult(Messages.decode(StringTable.get(""), StringTable.get("")), true);
        }

        if (outcome instanceof Accepted) {
            failure = discardArtifact(request);

            if (failure != null)
                return failure;
            else
                return buildLaunchResult(StepKind.EXISTING, ((Accepted) outcome).handler, request, timings, startNanos);
        }

        if (outcome instanceof Matched) {
            failure = discardArtifact(request);

            if (failure != null)
                return failure;
            else
                return new SuccessResult(((Matched) outcome).descriptor.launchId, ((Matched) outcome).descriptor.generation);
        }

        if ((outcome instanceof Rejected)) {
            return new FailureResult(Messages.decode(StringTable.get(""), StringTable.get("")), false);
        }

        if (!outcome.equals(Idle.INSTANCE)) {
            throw new UnreachableError();
        }

        String releaseHash = request.releaseHash;

        if (releaseHash == null) {
            return new FailureResult(Messages.decode(StringTable.get(""), StringTable.get("")), true);
        }

        long fetchStart = ((Number) clock.invoke()).longValue();
        Artifact artifact = null;
        FailureResult fetchFailure = null;

        try {
            try {
                ArtifactStore store = (ArtifactStore) this.source;
                Long candidateSize = request.candidateSize;
                artifact = store.fetchArtifact(protocol.protocolMajor, releaseHash,
                        candidateSize != null ? request.clientInstanceId : null, candidateSize);
            } catch (Exception e2) {
                fetchFailure = toFailureResult(e2);
            }
        } finally {
            timings.fetchMs += elapsedMs(fetchStart);
        }

        if (fetchFailure != null) {
            return fetchFailure;
        }

        LaunchSession session;

        try {
            session = ((SessionLauncher) this.members).launch(request, artifact);
        } catch (Exception e2) {
            return toFailureResult(e2);
        }
        try {
            try {
                outcome = probe(protocol, session.launchConfig, timings);
            } catch (Exception e2) {
                return toFailureResult(e2);
            }

            if (outcome == null) {
                return new FailureResult(Messages.decode(StringTable.get(""), StringTable.get("")), true);
            }

            if (outcome instanceof Accepted) {
                return buildLaunchResult(StepKind.EXISTING, ((Accepted) outcome).handler, request, timings, startNanos);
            }

            if (outcome instanceof Matched) {
                return new SuccessResult(((Matched) outcome).descriptor.launchId, ((Matched) outcome).descriptor.generation);
            }

            if (outcome.equals(Idle.INSTANCE)) {
                return new FailureResult(Messages.decode(StringTable.get(""), StringTable.get("")), true);
            }

            if (outcome instanceof Rejected) {
                return launchArtifact(request, artifact, session, ((Rejected) outcome).descriptor, timings, startNanos);
            }

            throw new UnreachableError();
        } finally {
            // The session is always closed; a failure while closing does not replace the result.
            try {
                session.close();
            } catch (Throwable closeError) {
                Failures.failure(closeError);
            }
        }
    }

    // Checks whether the recorded pid still refers to this process (same start time and arguments).
    public final boolean isOrphaned() {
        ProcessIdentity proc = (ProcessIdentity) this.source;
        Object obj;

        try {
            obj = ScreencastProcessKt.readLinuxProcessIdentity(proc.pid);
        } catch (Throwable th) {
            obj = Failures.failure(th);
        }

        LinuxProcessIdentity identity = (LinuxProcessIdentity) (obj instanceof kotlin.Result.Failure ? null : obj);

        // Unreadable identity: a child not yet reaped still owns its pid.
        if (identity == null) {
            return ProcessCompatKt.isAliveCompat((Process) this.target);
        }

        if (identity.getStartTicks() != proc.startTicks) {
            return false;
        }

        char separator = '\u0000';
        Iterable<String> iterable = StringUtils2.split(identity.getCmdline(), new char[]{separator});
        LinkedHashSet linkedHashSet = new LinkedHashSet();

        for (Object element : iterable) {
            if (((String) element).length() > 0) {
                linkedHashSet.add(element);
            }
        }

        return linkedHashSet.containsAll((Set) this.members);
    }

    public final LaunchedProcess withCached(ScopeKey key, ResolverNode result) {
        ControlPackets accHash = (ControlPackets) ((RuntimeRegistry) this.target).getSource();
        int newSize = accHash.size + 1;
        ScopeNode[] oldEntries = accHash.buckets;
        int oldCapacity = oldEntries.length;
        ScopeNode[] entries;

        if (newSize > oldCapacity) {
            // Grow to the first listed capacity above twice the new size, or the largest one.
            int requiredCap = newSize * 2 - 1;
            int[] ENTRY_COUNT_THRESHOLDS = ControlPackets.BUCKET_SIZES;
            int v = 0;
            int capacity;

            while (true) {
                if (v < 174) {
                    capacity = ENTRY_COUNT_THRESHOLDS[v];

                    if (capacity > requiredCap) {
                        break;
                    }

                    v++;
                } else {
                    capacity = ENTRY_COUNT_THRESHOLDS[173];
                    break;
                }
            }

            entries = new ScopeNode[capacity];
        } else {
            entries = new ScopeNode[oldEntries.length];
        }

        if (entries.length == oldEntries.length) {
            System.arraycopy(oldEntries, 0, entries, 0, oldEntries.length);
        } else {
            for (ScopeNode bucket : oldEntries) {
                ScopeNode node = bucket;
                while (node != null) {
                    int indexInNew = node.hash % entries.length;
                    ScopeNode cur = entries[indexInNew];
                    ScopeNode nextOld = node.next;

                    if (cur == null && nextOld == null) {
                        entries[indexInNew] = node;
                    } else {
                        int hash = node.hash;
                        ScopeKey scopeKey = node.key;
                        ResolverNode value = node.value;
                        entries[indexInNew] = new ScopeNode(hash, scopeKey, value, cur);
                    }

                    node = nextOld;
                }
            }
        }

        int hash = Math.abs(key.hashCode());
        int idx = hash % entries.length;
        ScopeNode old = entries[idx];
        entries[idx] = new ScopeNode(hash, key, result, old);
        return new LaunchedProcess(new RuntimeRegistry(new ControlPackets(newSize, entries)), (DefaultValues) this.source,
                (Selector) this.scope, (ArrayList) this.state, (Set) this.members);
    }

    public final ErrorLog resolve(ResolverNode node, ErrorLog previous) {
        try {
            if (LogConfig.isTraceEnabled()) {
                LogConfig.trace(depth(), "resolving " + node + " restrictToChild=" + (Selector) this.scope + "" + previous);
            }

            if (LogConfig.isTraceEnabled()) {
                LogConfig.trace(depth(), "pushing trace " + node);
            }

            ArrayList pushed = new ArrayList((ArrayList) this.state);
            pushed.add(node);
            RuntimeRegistry cache = (RuntimeRegistry) this.target;
            DefaultValues options = (DefaultValues) this.source;
            Selector restrict = (Selector) this.scope;
            Set cycleMarkers = (Set) this.members;
            LaunchedProcess pushedProc = new LaunchedProcess(cache, options, restrict, pushed, cycleMarkers);

            ScopeKey key = new ScopeKey(node, null);
            ResolverNode value = cache.lookup(key);
            ScopeKey restrictedKey;

            if (value == null && restrict != null) {
                restrictedKey = new ScopeKey(node, restrict);
                value = cache.lookup(restrictedKey);
            } else {
                restrictedKey = null;
            }

            ErrorLog success;

            if (value != null) {
                if (LogConfig.isTraceEnabled()) {
                    LogConfig.trace(pushedProc.depth(),
                            "using cached resolution " + value + " for " + node + " restrictToChild " + restrict);
                }

                success = new ErrorLog(2, pushedProc, value);
            } else {
                if (LogConfig.isTraceEnabled()) {
                    LogConfig.trace(pushedProc.depth(),
                            "not found in cache, resolving " + node + "@" + System.identityHashCode(node));
                }

                if (cycleMarkers.contains(node)) {
                    if (LogConfig.isTraceEnabled()) {
                        LogConfig.trace(pushedProc.depth(),
                                "Cycle detected, can't resolve; " + node + "@" + System.identityHashCode(node));
                    }
                    throw new ResolutionException(pushedProc);
                }

                ErrorLog result = node.resolveSubstitutions(pushedProc, previous);
                boolean tracing = LogConfig.isTraceEnabled();
                ResolverNode resolved = (ResolverNode) result.value;

                if (tracing) {
                    LogConfig.trace(pushedProc.depth(),
                            "resolved to " + resolved + "@" + System.identityHashCode(resolved) + " from " + node + "@"
                                    + System.identityHashCode(node));
                }

                LaunchedProcess resolvedProc = (LaunchedProcess) result.context;
                LaunchedProcess updated;

                if (resolved != null && resolved.resolveStatus() != 2) {
                    if (restrict == null) {
                        throw new InvalidEnvKeyException("resolveSubstitutions() did not give us a resolved object", null);
                    }

                    if (restrictedKey == null) {
                        throw new InvalidEnvKeyException("restrictedKey should not be null here", null);
                    }

                    if (LogConfig.isTraceEnabled()) {
                        LogConfig.trace(pushedProc.depth(), "caching " + restrictedKey + " result " + resolved);
                    }

                    updated = resolvedProc.withCached(restrictedKey, resolved);
                } else {
                    if (LogConfig.isTraceEnabled()) {
                        LogConfig.trace(pushedProc.depth(), "caching " + key + " result " + resolved);
                    }

                    updated = resolvedProc.withCached(key, resolved);
                }

                success = new ErrorLog(2, updated, resolved);
            }

            LaunchedProcess current = (LaunchedProcess) success.context;
            ArrayList currentTrace = (ArrayList) current.state;
            ArrayList poppedList = new ArrayList(currentTrace);

            ResolverNode popped = (ResolverNode) poppedList.remove(currentTrace.size() - 1);

            if (LogConfig.isTraceEnabled()) {
                LogConfig.trace(current.depth() - 1, "popped trace " + popped);
            }

            LaunchedProcess poppedProc =
                    new LaunchedProcess((RuntimeRegistry) current.target, (DefaultValues) current.source,
                            (Selector) current.scope, poppedList, (Set) current.members);

            return new ErrorLog(2, poppedProc, (ResolverNode) success.value);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final LaunchedProcess withRestrict(Selector restrict) {
        if (restrict != (Selector) this.scope) {
            ArrayList list = (ArrayList) this.state;
            return new LaunchedProcess((RuntimeRegistry) this.target, (DefaultValues) this.source, restrict, list,
                    (Set) this.members);
        } else {
            return this;
        }
    }

    public final ResultPayload launchArtifact(DeviceEnsureRequest request, Artifact artifact, LaunchSession session,
                                              LaunchDescriptor descriptor, SwitchCallback timings, long startNanos)
            throws ErrnoException {
        boolean reused = false;
        Callback clock = (Callback) this.state;
        RuntimeRegistry store = (RuntimeRegistry) this.target;
        LaunchedProcess spawned = null;
        RuntimeIdentity runtime = null;
        Exception failureCause;

        try {
            Identity protocol = descriptor.identity;
            if (!Checks2.matches(descriptor.launchId, session.launchConfig.launchId)) {
                throw new IllegalArgumentException(Messages.decode(StringTable.get(""), StringTable.get("")));
            }
            long launchStart = ((Number) clock.invoke()).longValue();
            spawned = session.start(artifact.executable);
            SessionRecord record = new SessionRecord(descriptor.launchId, descriptor.releaseHash, protocol.protocolMajor, protocol.capabilityContract,
                    descriptor.runtimeInstanceId);

            runtime = ContextKey.bind(record, spawned, session.controlChannel, session.timeoutScheduler);
            timings.startMs = elapsedMs(launchStart);
            DiagnosticsHandler2 handler = new DiagnosticsHandler2(protocol, runtime, descriptor.token, 1);
            handler.validate();
            long registerStart = ((Number) clock.invoke()).longValue();
            Integer num = store.lookupVersion(protocol, descriptor.launchId, handler);
            timings.lookupMs += elapsedMs(registerStart);
            if (num == null) {
                throw new CodedException(Messages.decode(StringTable.get(""), StringTable.get("")),
                        Messages.decode(StringTable.get(""),
                                StringTable.get("")), null);
            } else {
                reused = true;
                int ordinal = artifact.kind.ordinal();
                StepKind stp;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw new UnreachableError();
                    }
                    stp = StepKind.UPDATED;
                } else {
                    stp = StepKind.INSTALLED;
                }

                LaunchResult launchResult = buildLaunchResult(stp, handler, request, timings, startNanos);
                session.awaitSubscribers(launchResult, num);
                return launchResult;
            }
        } catch (Exception e) {
            failureCause = e;
        }

        FailureResult failure = toFailureResult(failureCause);
        if (reused) {
            if (runtime != null) {
                Identity protocol = descriptor.identity;
                ProcessIdentity identity = new ProcessIdentity(runtime.pid, runtime.startTicks);
                store.hasEntry(protocol, descriptor.runtimeInstanceId, identity);
            }

            if (spawned != null) {
                spawned.terminate();
            }
        } else {
            Identity protocol = descriptor.identity;
            Checks2.requireNotNull(protocol, Messages.decode(StringTable.get(""), StringTable.get("")));
            String message = Messages.decode(StringTable.get(""), StringTable.get(""));
            String name = descriptor.launchId;
            Checks2.requireNotNull(name, message);
            Envelope envelope = (Envelope) store.getSource();
            CollectionsBase.verify("", "");
            CollectionsBase.verify("", "");
            Integer num = (Integer) envelope.readByte(new LifecycleTask(protocol, envelope, name, 1));
            int versionCode = num != null ? num : 0;
            if (spawned != null) {
                spawned.terminate();
            }

            try {
                session.awaitSubscribers(failure, versionCode);
            } catch (Throwable completeError) {
                Failures.failure(completeError);
            }
        }

        return failure;
    }

    public Object probe(Identity protocol, LaunchDescriptor descriptor, SwitchCallback timings) {
        RuntimeRegistry store = (RuntimeRegistry) this.target;

        for (int attempt = 0; attempt < 2; attempt++) {
            long start = ((Number) ((Callback) this.state).invoke()).longValue();
            Object outcome;

            try {
                Checks2.requireNotNull(protocol, Messages.decode(StringTable.get(""), StringTable.get("")));
                Envelope envelope = (Envelope) store.getSource();
                CollectionsBase.verify("", "");
                outcome = envelope.readByte(new LifecycleTask(protocol, envelope, descriptor, 2));
            } finally {
                timings.lookupMs += elapsedMs(start);
            }
            if (!(outcome instanceof Accepted)) {
                return outcome;
            }

            Object healthy;
            try {
                healthy = RuntimeRegistry.checkReady(((Accepted) outcome).handler);
            } catch (Throwable th) {
                healthy = Failures.failure(th);
            }
            if (healthy instanceof kotlin.Result.Failure) {
                healthy = Boolean.FALSE;
            }
            if ((Boolean) healthy) {
                return outcome;
            }

            // Stale entry: release it and look again.
            RuntimeIdentity runtime = ((Accepted) outcome).handler.runtime;
            store.hasEntry(protocol, runtime.runtimeInstanceId, new ProcessIdentity(runtime.pid, runtime.startTicks));
        }

        return null;
    }

    // Stops the process: SIGTERM first, then SIGKILL if it is still running after a second.
    public final synchronized boolean terminate() throws ErrnoException {
        if (!ProcessCompatKt.isAliveCompat((Process) this.target)) {
            return ProcessCompatKt.waitForCompat((Process) this.target, 100L, TimeUnit.MILLISECONDS);
        }

        if (!isOrphaned()) {
            return false;
        }

        Os.kill((int) ((ProcessIdentity) this.source).pid, OsConstants.SIGTERM);

        if (ProcessCompatKt.waitForCompat((Process) this.target, 1000L, TimeUnit.MILLISECONDS)) {
            return true;
        }

        if (!ProcessCompatKt.isAliveCompat((Process) this.target)) {
            return true;
        }

        if (!isOrphaned()) {
            return false;
        }

        Os.kill((int) ((ProcessIdentity) this.source).pid, OsConstants.SIGKILL);

        return ProcessCompatKt.waitForCompat((Process) this.target, 1000L, TimeUnit.MILLISECONDS)
                || !ProcessCompatKt.isAliveCompat((Process) this.target);
    }

    public LaunchedProcess(RuntimeRegistry cache, DefaultValues options, Selector restrict, ArrayList trace,
                           Set cycleMarkers) {
        this.target = cache;
        this.source = options;
        this.scope = restrict;
        this.state = trace;
        this.members = cycleMarkers;
    }

    public LaunchedProcess(RuntimeRegistry store, ArtifactStore artifacts, SessionLauncher launcher, ContextKey contextKey) {
        MonotonicClock clock = MonotonicClock.INSTANCE;
        Checks2.requireNotNull(clock, Messages.decode(TextChecks.join("",
                TextChecks.join("",
                        TextChecks.join("", TextChecks.join("", StringTable.get(""), ""),
                                ""), ""), ""), StringTable.get("")));
        this.target = store;
        this.source = artifacts;
        this.members = launcher;
        this.scope = contextKey;
        this.state = clock;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
