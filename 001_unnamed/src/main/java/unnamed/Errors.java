package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

/** Result failures (kotlin.Result), blocking runs of suspending blocks (kotlinx runBlocking) and index range checks. */
public class Errors {
    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    public static Object failure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    public static Object fromThrowable(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /** The failure of a caught exception whose result nobody reads (runCatching). */
    public static Object record(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /** Runs a suspending block (CoroutineScope, Continuation) on this thread until it completes. */
    public static Object runBlocking(Function2 block) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
        } catch (InterruptedException e) {
            throw Errors.<RuntimeException>sneakyThrow(e);
        }
    }

    public static Object blockOn(Function2 block) {
        return runBlocking(block);
    }

    private static <T extends Throwable> T sneakyThrow(Throwable exception) throws T {
        throw (T) exception;
    }

    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static void checkRangeIndexes(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }

    public static AutoCloseable startControlPlane(String controlSocket, RuntimeIdentity identity, DiskCache leases,
            com.galtator.cast.control.service.ControlPlaneCaptureDetectors detectors) throws Exception {
        return CoreUtils.startControlPlane(controlSocket, identity, leases, detectors);
    }

    // The parts as one list.
    public static java.util.List combine(Object[] parts) {
        return kotlin.collections.ArraysKt.toList(parts);
    }
}
