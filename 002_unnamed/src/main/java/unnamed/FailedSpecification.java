/*
 * Captures a failed check as a value, a label, a mode and a pre-built TraceException whose stack
 * trace is trimmed at construction. evaluate later acts on the mode: it throws that exception,
 * logs the value, returns null or throws BridgeException. require returns this object unchanged,
 * so further checks chained onto a failed one are ignored.
 */
package unnamed;

import android.util.Log;

import java.util.Arrays;
import java.util.Collection;

public final class FailedSpecification extends SpecificationComputer {
    public final TraceException exception;
    public final Object value;
    public final String label;
    public final int kind;

    /**
     * A null obj throws NullPointerException through getClass. A kind of 0 is rejected by throw
     * null, which also raises NullPointerException.
     */
    public FailedSpecification(Object obj, String str, ControlPackets controlPackets, int i) {
        super();
        obj.getClass();
        if (i == 0) {
            throw null;
        }
        this.value = obj;
        this.label = str;
        this.kind = i;
        TraceException traceException = new TraceException(str + " value: " + obj);
        StackTraceElement[] stacktrace = traceException.getStackTrace();
        stacktrace.getClass();
        // keep only the last frames of the trace
        int count = stacktrace.length - 2;
        if (count < 0) {
            count = 0;
        }
        if (count < 0) {
            ReplyHandler.fail(ErrorReporter.concat("Requested element count ", count, " is less than zero."));
            throw null;
        }
        Collection list;
        // With 10 frames, count is 8 and frames 2 to 9 are kept, dropping the two innermost. With
        // 3 frames only the last one remains, and with 1 or 2 frames the trace becomes empty.
        if (count != 0) {
            int size = stacktrace.length;
            if (count < size) {
                if (count == 1) {
                    list = BufferReader.singletonList(stacktrace[size - 1]);
                } else {
                    BridgeHelpers.checkToIndex(size, stacktrace.length);
                    Object[] copy = Arrays.copyOfRange(stacktrace, size - count, size);
                    list = Arrays.asList(copy);
                }
            } else {
                int length = stacktrace.length;
                if (length != 0) {
                    if (length != 1) {
                        list = Arrays.asList(Arrays.copyOf(stacktrace, stacktrace.length));
                    } else {
                        list = BufferReader.singletonList(stacktrace[0]);
                    }
                } else {
                    list = EmptyLayoutInfo.EMPTY;
                }
            }
        } else {
            list = EmptyLayoutInfo.EMPTY;
        }
        traceException.setStackTrace((StackTraceElement[]) list.toArray(new StackTraceElement[0]));
        this.exception = traceException;
    }

    @Override
    public final SpecificationComputer require(String str, Handle connection) {
        return this;
    }

    @Override
    public final Object evaluate() {
        // The mode is the ordinal that ErrorReporter derives from kind. Ordinal 0 rethrows the
        // stored exception unchecked, 1 logs under tag x60 and 2 returns quietly.
        int mode = ErrorReporter.ordinalOf(kind);
        if (mode == 0) {
            throw sneakyThrow(this.exception);
        } else if (mode != 1) {
            if (mode == 2) {
                return null;
            }
            throw new BridgeException();
        } else {
            Object value = this.value;
            Log.d("x60", this.label + " value: " + value);
            return null;
        }
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable leaves unchanged and the caller's
        // throw of the return value is never reached.
        throw (T) thrown;
    }
}
