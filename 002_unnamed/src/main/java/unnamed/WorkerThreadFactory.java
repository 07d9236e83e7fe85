/*
 * Creates plain threads named flutter-worker- followed by a counter, so the first is
 * flutter-worker-0 and the next flutter-worker-1.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class WorkerThreadFactory implements ThreadFactory {
    public int counter;

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        StringBuilder sb = new StringBuilder();
        sb.append("flutter-worker-");
        int index = this.counter;
        this.counter = index + 1;
        sb.append(index);
        thread.setName(sb.toString());
        return thread;
    }
}
