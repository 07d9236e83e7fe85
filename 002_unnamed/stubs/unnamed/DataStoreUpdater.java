// Stand-in for androidx.datastore's DataStore<Preferences> face (androidx AAR, not served), handing on
// to the tree's datastore (CoreUtils) over one preferences_pb file: data() gives the current values,
// updateData runs a transform under the write lock and writes what it returns. Values are Boolean,
// Float, Double, Integer, Long, String or a Set of strings.
package unnamed;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

public class DataStoreUpdater {
    public final File file;
    public final CoreUtils store;

    public DataStoreUpdater(File file) {
        this.file = file;
        this.store = new CoreUtils(file);
    }

    /** A copy of the stored values, read once the store has read its file. */
    public Map<String, Object> data() {
        return new LinkedHashMap<>(values(block((s, c) -> CoreUtils.refresh(store, false, (Continuation) c))));
    }

    /** The values of a datastore state; a read failure is thrown. */
    public Map<String, Object> values(Object state) {
        if (state instanceof ReadErrorState) {
            throw CoreUtils.rethrow(((ReadErrorState) state).cause);
        }
        return (Map<String, Object>) ((DataState) state).value;
    }

    /** Runs updateData to its end on the calling thread. */
    public Object edit(Function2 transform) {
        return block((s, c) -> updateData(transform, (Continuation) c));
    }

    public Object block(Function2 body) {
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> CoreUtils.poll(store, c));
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, body);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** transform is a suspend (Map, Continuation) -> Map function; a changed result is written. */
    public Object updateData(Object transform, Continuation continuation) {
        ResumeContinuation3 frame;
        if (continuation instanceof ResumeContinuation3 && (((ResumeContinuation3) continuation).flags & Integer.MIN_VALUE) != 0) {
            frame = (ResumeContinuation3) continuation;
            frame.flags -= Integer.MIN_VALUE;
        } else {
            frame = new ResumeContinuation3(this, continuation);
        }
        Object suspended = CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        Object value = frame.resumeValue;
        if (frame.flags == 0) {
            ResultKt.throwOnFailure(value);
            frame.source = store;
            frame.savedA = transform;
            frame.savedB = store.connection().lock;
            frame.flags = 1;
            if (((StateHolder) frame.savedB).mutex.lock(null, frame) == suspended) {
                return suspended;
            }
        }
        if (frame.flags == 1) {
            ResultKt.throwOnFailure(value);
        }
        try {
            switch (frame.flags) {
                case 1:
                    frame.flags = 2;
                    value = CoreUtils.execute(store, true, frame);
                    if (value == suspended) {
                        return suspended;
                    }
                case 2:
                    ResultKt.throwOnFailure(value);
                    frame.sequence = new ObjectHolder();
                    frame.sequence.value = values(value);
                    frame.flags = 3;
                    value = ((Function2) frame.savedA).invoke(new LinkedHashMap<>((Map) frame.sequence.value), frame);
                    if (value == suspended) {
                        return suspended;
                    }
                case 3:
                    ResultKt.throwOnFailure(value);
                    frame.savedC = value;
                    if (!value.equals(frame.sequence.value)) {
                        frame.flags = 4;
                        if (store.fetch(value, true, frame) == suspended) {
                            return suspended;
                        }
                    }
                    break;
                case 4:
                    ResultKt.throwOnFailure(value);
                    break;
                default:
                    throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
        } catch (Throwable error) {
            ((StateHolder) frame.savedB).release(null);
            throw CoreUtils.rethrow(error);
        }
        ((StateHolder) frame.savedB).release(null);
        return frame.savedC;
    }
}
