package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// the state of FileHandle.loadImage while the encoder works
public final class FileHandleContinuation extends ContinuationImpl {
    public final FileHandle handle;
    public Object data;
    public int label;
    public String contentType;

    public FileHandleContinuation(FileHandle handle, Continuation completion) {
        super(completion);
        this.handle = handle;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.data = result;
        this.label |= 0x80000000;
        return this.handle.loadImage(null, this);
    }
}
