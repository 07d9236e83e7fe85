package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The preferences datastore's file connection and its single-process coordinator: one lock for
 * writers, a version bumped on every write, and the preferences_pb file read and written whole.
 * Values are Boolean, Float, Double, Integer, Long, String or a Set of strings.
 */
public final class SuspendRegistry implements ResourceHandle {
    public final File file;
    public final StateHolder lock = new StateHolder();
    public final AtomicInteger version = new AtomicInteger();
    public volatile boolean closed;

    public SuspendRegistry(File file) {
        this.file = file;
    }

    /** Runs block (a suspend () -> R) holding the write lock. */
    public final Object execute(Object block, Continuation continuation) {
        CoroutineContinuation frame;
        if (continuation instanceof CoroutineContinuation && (((CoroutineContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (CoroutineContinuation) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new CoroutineContinuation(this, continuation);
        }
        Object suspended = CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        Object value = frame.result;
        switch (frame.label) {
            case 0:
                ResultKt.throwOnFailure(value);
                frame.delegate = this;
                frame.lastValue = block;
                frame.label = 1;
                if (lock.mutex.lock(null, frame) == suspended) {
                    return suspended;
                }
            case 1:
                ResultKt.throwOnFailure(value);
                frame.label = 2;
                try {
                    value = ((Function1) frame.lastValue).invoke(frame);
                } catch (Throwable error) {
                    lock.release(null);
                    throw error;
                }
                if (value == suspended) {
                    return suspended;
                }
                lock.release(null);
                return value;
            case 2:
                lock.release(null);
                ResultKt.throwOnFailure(value);
                return value;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }

    /** Runs block (a suspend (SuspendRegistry) -> R) as a write on this connection. */
    public final Object register(Object block, Continuation continuation) {
        ContinuationImpl3 frame;
        if (continuation instanceof ContinuationImpl3 && (((ContinuationImpl3) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (ContinuationImpl3) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new ContinuationImpl3(this, continuation);
        }
        Object suspended = CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        Object value = frame.result;
        switch (frame.label) {
            case 0:
                ResultKt.throwOnFailure(value);
                checkNotClosed();
                frame.label = 1;
                value = ((Function2) block).invoke(this, frame);
                return value;
            case 1:
                ResultKt.throwOnFailure(value);
                return value;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }

    /** The file's values (empty when there is no file yet). */
    public final Object fetch(Object unused, Continuation continuation) {
        checkNotClosed();
        return readData();
    }

    /** Bumps the version for one write and gives the new version. */
    public final Object invoke(Object unused, Continuation continuation) {
        return Integer.valueOf(version.incrementAndGet());
    }

    @Override
    public final void close() {
        closed = true;
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("StorageConnection has already been disposed.");
        }
    }

    public final Map<String, Object> readData() {
        LinkedHashMap<String, Object> values = new LinkedHashMap<>();
        if (!file.isFile()) {
            return values;
        }
        PreferenceMap map;
        try (InputStream in = new FileInputStream(file)) {
            map = PreferenceMap.parseFrom(in);
        } catch (IOException e) {
            throw new IllegalStateException("Unable to parse preferences proto.", e);
        }
        for (Map.Entry<String, PreferenceValue> entry : map.preferences.entrySet()) {
            Object plain = entry.getValue().value;
            if (plain instanceof StringSet) {
                plain = new LinkedHashSet<Object>(((StringSet) plain).getStrings());
            }
            values.put(entry.getKey(), plain);
        }
        return values;
    }

    /** Writes values to a scratch file, then renames it over the file. */
    public final void writeData(Map<String, Object> values) {
        checkNotClosed();
        MessageBuilder mapBuilder = PreferenceMap.newBuilder();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            MessageBuilder valueBuilder = PreferenceValue.newBuilder();
            valueBuilder.copyOnWrite();
            PreferenceValue target = (PreferenceValue) valueBuilder.instance;
            if (value instanceof Boolean) {
                PreferenceValue.setBoolean(target, (Boolean) value);
            } else if (value instanceof Float) {
                PreferenceValue.setFloat(target, (Float) value);
            } else if (value instanceof Double) {
                PreferenceValue.setDouble(target, (Double) value);
            } else if (value instanceof Integer) {
                PreferenceValue.setInteger(target, (Integer) value);
            } else if (value instanceof Long) {
                PreferenceValue.setLong(target, (Long) value);
            } else if (value instanceof String) {
                PreferenceValue.setString(target, (String) value);
            } else if (value instanceof Set) {
                MessageBuilder setBuilder = StringSet.newBuilder();
                setBuilder.copyOnWrite();
                StringSet.addAllStrings((StringSet) setBuilder.instance, (Set) value);
                PreferenceValue.setStringSet(target, (StringSet) setBuilder.build());
            } else {
                throw new IllegalStateException("PreferencesSerializer does not support type: " + value.getClass().getName());
            }
            mapBuilder.copyOnWrite();
            PreferenceMap.mutablePreferencesMap((PreferenceMap) mapBuilder.instance).put(entry.getKey(), (PreferenceValue) valueBuilder.build());
        }
        PreferenceMap message = (PreferenceMap) mapBuilder.build();
        file.getParentFile().mkdirs();
        File scratch = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(scratch)) {
            CodedOutput coded = new CodedOutput(out, Math.max(1, Math.min(4096, message.serializedSize(null))));
            message.writeTo(coded);
            if (coded.position > 0) {
                coded.flush();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (!scratch.renameTo(file)) {
            throw new IllegalStateException("Unable to rename " + scratch + " to " + file);
        }
    }
}
