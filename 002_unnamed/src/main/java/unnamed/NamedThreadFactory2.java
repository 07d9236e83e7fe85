/*
 * Creates threads that all take the name threadName. Kind 0 gives ordinary threads and any other
 * kind gives daemon threads, which do not keep the JVM running.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory2 implements ThreadFactory {
    public final String threadName;
    public final int kind;

    public NamedThreadFactory2(String str, int i) {
        this.kind = i;
        this.threadName = str;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        int i = this.kind;
        String str = this.threadName;
        switch (i) {
            case 0:
                return new Thread(runnable, str);
            default:
                Thread thread = new Thread(runnable, str);
                thread.setDaemon(true);
                return thread;
        }
    }
}
