/*
 * Continuation state for a suspending BufferReader.run call: invokeSuspend stores the result, sets
 * the sign bit of state and re-enters run.
 */
package unnamed;

import java.io.File;

import kotlin.coroutines.Continuation;

public final class FileContinuation extends Checks2 {
    public File file;
    public Object result;
    public int state;

    public FileContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return BufferReader.run(null, null, this);
    }
}
