package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// the state of FileHandle.buildResponse while it waits for the image
public final class FileResponseContinuation extends ContinuationImpl {
    public final FileHandle handle;
    public Object data;
    public int label;
    public ProviderConfig request;

    public FileResponseContinuation(FileHandle handle, Continuation completion) {
        super(completion);
        this.handle = handle;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.data = result;
        this.label |= 0x80000000;
        return FileHandle.buildResponse(this.handle, null, this);
    }
}
