package unnamed;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The shared_preferences async API's calls kept in the preferences datastore: clear, setInt, set a
 * string and read the preferences an allow list names. A double is kept as a string behind
 * DOUBLE_PREFIX and read back as a Double.
 */
public final class SuspendHelper {
    public static final String DOUBLE_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu";

    public final DataStoreUpdater store;

    public SuspendHelper(DataStoreUpdater store) {
        this.store = store;
    }

    /** Removes the keys in allowList, or every key when it is null. */
    public final Object clear(Object allowList, Object options, Continuation continuation) {
        ClearCacheContinuation frame;
        if (continuation instanceof ClearCacheContinuation && (((ClearCacheContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (ClearCacheContinuation) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new ClearCacheContinuation(this, continuation);
        }
        if (frame.label == 0) {
            ResultKt.throwOnFailure(frame.result);
            frame.label = 1;
            Object done = store.updateData((Function2) (values, c) -> {
                ((Map) values).keySet().removeIf(key -> allowList == null || ((List) allowList).contains(key));
                return values;
            }, frame);
            if (done == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
                return done;
            }
        } else {
            ResultKt.throwOnFailure(frame.result);
        }
        return Unit.INSTANCE;
    }

    public final Object setInt(Object key, long value, Object options, Continuation continuation) {
        SetIntContinuation2 frame;
        if (continuation instanceof SetIntContinuation2 && (((SetIntContinuation2) continuation).state & Integer.MIN_VALUE) != 0) {
            frame = (SetIntContinuation2) continuation;
            frame.state -= Integer.MIN_VALUE;
        } else {
            frame = new SetIntContinuation2(this, continuation);
        }
        if (frame.state == 0) {
            ResultKt.throwOnFailure(frame.result);
            frame.state = 1;
            Object done = store.updateData(put(key, Long.valueOf(value)), frame);
            if (done == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
                return done;
            }
        } else {
            ResultKt.throwOnFailure(frame.result);
        }
        return Unit.INSTANCE;
    }

    /** Stores value, a string, under key. */
    public static Object suspendOn(SuspendHelper owner, Object key, Object value, Continuation continuation) {
        SuspendWrapperContinuation frame;
        if (continuation instanceof SuspendWrapperContinuation && (((SuspendWrapperContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (SuspendWrapperContinuation) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new SuspendWrapperContinuation(owner, continuation);
        }
        if (frame.label == 0) {
            ResultKt.throwOnFailure(frame.result);
            frame.label = 1;
            Object done = owner.store.updateData(put(key, value), frame);
            if (done == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
                return done;
            }
        } else {
            ResultKt.throwOnFailure(frame.result);
        }
        return Unit.INSTANCE;
    }

    private static Function2 put(Object key, Object value) {
        return (values, c) -> {
            ((Map) values).put(key, value);
            return values;
        };
    }

    /** The stored preferences whose keys are in allowList (all when it is null), each read by its key. */
    public static Object readPreferences(SuspendHelper owner, Object allowList, Continuation continuation) {
        SuspendingKeyIterator frame;
        if (continuation instanceof SuspendingKeyIterator && (((SuspendingKeyIterator) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (SuspendingKeyIterator) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new SuspendingKeyIterator(owner, continuation);
        }
        Object suspended = CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        Object state = frame.result;
        switch (frame.label) {
            case 0:
                ResultKt.throwOnFailure(state);
                frame.keys = allowList == null ? null : new HashSet((List) allowList);
                frame.values = new LinkedHashMap();
                frame.label = 1;
                state = CoreUtils.refresh(owner.store.store, false, frame);
                if (state == suspended) {
                    return suspended;
                }
            case 1:
                ResultKt.throwOnFailure(state);
                Set keys = new LinkedHashSet();
                for (Object name : owner.store.values(state).keySet()) {
                    keys.add(new PreferenceKey((String) name));
                }
                frame.iterator = keys.iterator();
                break;
            case 2:
                ResultKt.throwOnFailure(state);
                owner.keep(frame, state);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        while (frame.iterator.hasNext()) {
            frame.current = (PreferenceKey) frame.iterator.next();
            frame.label = 2;
            state = CoreUtils.refresh(owner.store.store, false, frame);
            if (state == suspended) {
                return suspended;
            }
            owner.keep(frame, state);
        }
        return frame.values;
    }

    private void keep(SuspendingKeyIterator frame, Object state) {
        String name = frame.current.name;
        Object value = store.values(state).get(name);
        if (value == null || (frame.keys != null && !frame.keys.contains(name))) {
            return;
        }
        if (value instanceof String && ((String) value).startsWith(DOUBLE_PREFIX)) {
            value = Double.valueOf(((String) value).substring(DOUBLE_PREFIX.length()));
        }
        frame.values.put(name, value);
    }
}
