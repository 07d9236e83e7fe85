package unnamed;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/** The font request threads (androidx font loading): named fonts-androidx, run at background priority. */
public final class NamedThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(() -> {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        }, "fonts-androidx");
    }
}
