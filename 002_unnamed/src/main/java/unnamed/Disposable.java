package unnamed;

import kotlinx.coroutines.DisposableHandle;

/** A handle that releases what it holds when disposed (kotlinx.coroutines.DisposableHandle). */
public interface Disposable extends DisposableHandle {
}
