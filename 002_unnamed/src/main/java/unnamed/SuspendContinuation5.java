package unnamed;

import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

/** A frame of a suspended call chain (kotlin.coroutines.jvm.internal.CoroutineStackFrame). */
public interface SuspendContinuation5 extends CoroutineStackFrame {
    @Override
    SuspendContinuation5 getCallerFrame();

    @Override
    default StackTraceElement getStackTraceElement() {
        return null;
    }
}
