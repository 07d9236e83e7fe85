package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * SupportApi's update host: runs each update step on its own thread and hands the result to the
 * consumer on the main thread. probe gives the current activity; unavailable is set once the
 * engine goes away.
 */
public class UpdateContext {
    public final Context context;
    public final Job2 probe;
    public final Handler handler;
    public final UpdateStore store;
    public volatile boolean unavailable;

    public UpdateContext(Context context, Job2 probe) {
        this.context = context;
        this.probe = probe;
        this.handler = new Handler(Looper.getMainLooper());
        this.store = new UpdateStore(new File(context.getCacheDir(), "updates"));
    }

    public final void execute(Job2 step, Handle consumer) {
        new Thread(new TaskRunnable2(this, step, consumer, 1), "cast-update").start();
    }
}
