package unnamed;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * The preferences datastore over one preferences_pb file (androidx.datastore DataStoreImpl role):
 * the last state seen (sink), the file connection opened on first use (state), the one-time first
 * read (init), and the suspend steps that read, cache and write the file's values.
 */
public final class CoreUtils {
    public final File file;
    public final Cache sink = new Cache();
    public final Lazy state;
    public final SuspendTask init = new SuspendTask(this);
    public final StateHolder collectorLock = new StateHolder();
    public int collectors;
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null)));

    public CoreUtils(File file) {
        this.file = file;
        this.state = LazyKt.lazy(() -> new SuspendRegistry(file));
    }

    public final SuspendRegistry connection() {
        return (SuspendRegistry) state.getValue();
    }

    /** The latest state: a newer version replaces data; a read failure is replaced; a final state stays. */
    public static final class Cache {
        public final AtomicReference<DataStoreState> value = new AtomicReference<>(UninitializedState.INSTANCE);

        public DataStoreState current() {
            return value.get();
        }

        public DataStoreState complete(DataStoreState next) {
            return value.updateAndGet(cached -> cached instanceof Failure
                    || (cached instanceof DataState && next.version <= cached.version) ? cached : next);
        }
    }

    static RuntimeException rethrow(Throwable error) {
        return CoreUtils.<RuntimeException>sneaky(error);
    }

    private static <T extends Throwable> T sneaky(Throwable error) throws T {
        throw (T) error;
    }

    /** Reads the file's values as data at the current version; a file that does not parse throws. */
    public static Object execute(CoreUtils owner, boolean hasWriteFileLock, Continuation continuation) {
        ContinuationState frame;
        if (continuation instanceof ContinuationState && (((ContinuationState) continuation).labelBits & Integer.MIN_VALUE) != 0) {
            frame = (ContinuationState) continuation;
            frame.labelBits -= Integer.MIN_VALUE;
        } else {
            frame = new ContinuationState(owner, (ContinuationImpl4) continuation);
        }
        Object suspended = CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        Object value = frame.state;
        switch (frame.labelBits) {
            case 0:
                ResultKt.throwOnFailure(value);
                SuspendRegistry connection = owner.connection();
                frame.index = connection.version.get();
                frame.hasResult = hasWriteFileLock;
                frame.labelBits = 1;
                value = connection.fetch(null, frame);
                if (value == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(value);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        frame.lastResult = value;
        return new DataState(value, value.hashCode(), frame.index);
    }

    /** The first read, once; a failure is kept as the state and thrown. */
    public static Object poll(CoreUtils owner, Continuation continuation) {
        DeviceContinuation frame;
        if (continuation instanceof DeviceContinuation && (((DeviceContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (DeviceContinuation) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new DeviceContinuation(owner, continuation);
        }
        Object suspended = CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        try {
            switch (frame.label) {
                case 0:
                    ResultKt.throwOnFailure(frame.result);
                    frame.step = owner.connection().version.get();
                    frame.label = 1;
                    if (owner.init.execute(null, frame) == suspended) {
                        return suspended;
                    }
                    return Unit.INSTANCE;
                case 1:
                    ResultKt.throwOnFailure(frame.result);
                    return Unit.INSTANCE;
                default:
                    throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
        } catch (Throwable error) {
            owner.sink.complete(new ReadErrorState(error, frame.step));
            throw rethrow(error);
        }
    }

    /** The cached data when it is at the current version, else a fresh read (under the write lock when requireLock). */
    public static Object runSuspended(CoreUtils owner, boolean requireLock, Continuation continuation) {
        ResumeContinuation2 frame;
        if (continuation instanceof ResumeContinuation2 && (((ResumeContinuation2) continuation).labelState & Integer.MIN_VALUE) != 0) {
            frame = (ResumeContinuation2) continuation;
            frame.labelState -= Integer.MIN_VALUE;
        } else {
            frame = new ResumeContinuation2(owner, continuation);
        }
        Object suspended = CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        Object value = frame.result;
        switch (frame.labelState) {
            case 0:
                ResultKt.throwOnFailure(value);
                DataStoreState current = owner.sink.current();
                SuspendRegistry connection = owner.connection();
                if (current instanceof DataState && current.version == connection.version.get()) {
                    return current;
                }
                frame.stateRef = current;
                frame.done = requireLock;
                frame.labelState = 1;
                value = requireLock
                        ? connection.execute((kotlin.jvm.functions.Function1) c -> execute(owner, true, (Continuation) c), frame)
                        : execute(owner, false, frame);
                if (value == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(value);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return owner.sink.complete((DataStoreState) value);
    }

    /** Reads again unless the store is final. */
    public static Object refresh(CoreUtils owner, boolean requireLock, Continuation continuation) {
        DataStoreState current = owner.sink.current();
        return current instanceof Failure ? current : runSuspended(owner, requireLock, continuation);
    }

    /** Writes newData as the next version; with updateCache the cache takes it too. Gives the new version. */
    public final Object fetch(Object newData, boolean updateCache, Continuation continuation) {
        SuspendedFetch frame;
        if (continuation instanceof SuspendedFetch && (((SuspendedFetch) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (SuspendedFetch) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new SuspendedFetch(this, (ContinuationImpl4) continuation);
        }
        switch (frame.label) {
            case 0:
                ResultKt.throwOnFailure(frame.result);
                FetchState newVersion = new FetchState();
                frame.state = newVersion;
                frame.label = 1;
                Object written = connection().register((kotlin.jvm.functions.Function2) (scope, c) -> {
                    SuspendRegistry connection = (SuspendRegistry) scope;
                    newVersion.count = ((Integer) connection.invoke(null, (Continuation) c)).intValue();
                    connection.writeData((Map<String, Object>) newData);
                    if (updateCache) {
                        sink.complete(new DataState(newData, newData.hashCode(), newVersion.count));
                    }
                    return Unit.INSTANCE;
                }, frame);
                if (written == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
                    return written;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(frame.result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Integer.valueOf(frame.state.count);
    }

    /** One more collector of the data; the first starts the first read in the store's scope. */
    public static Object broadcastStatusChanged(CoreUtils owner, Continuation continuation) {
        SuspendContinuation6 frame;
        if (continuation instanceof SuspendContinuation6 && (((SuspendContinuation6) continuation).labelBits & Integer.MIN_VALUE) != 0) {
            frame = (SuspendContinuation6) continuation;
            frame.labelBits -= Integer.MIN_VALUE;
        } else {
            frame = new SuspendContinuation6(owner, (ContinuationImpl4) continuation);
        }
        Object suspended = CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        switch (frame.labelBits) {
            case 0:
                ResultKt.throwOnFailure(frame.lastInput);
                frame.delegate = owner.collectorLock;
                frame.labelBits = 1;
                if (frame.delegate.mutex.lock(null, frame) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(frame.lastInput);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        try {
            if (++owner.collectors == 1) {
                BuildersKt.launch(owner.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> poll(owner, c));
            }
        } finally {
            frame.delegate.release(null);
        }
        return Unit.INSTANCE;
    }
}
