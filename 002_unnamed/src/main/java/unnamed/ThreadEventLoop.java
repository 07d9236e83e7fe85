package unnamed;

import kotlinx.coroutines.EventLoopImplBase;

/** An event loop run on one thread (kotlinx.coroutines EventLoopImplBase): the library's loop, the thread given by the subclass. */
public abstract class ThreadEventLoop extends EventLoopImplBase {
}
