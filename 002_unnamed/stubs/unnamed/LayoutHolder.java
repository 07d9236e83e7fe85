// Stand-in for androidx.window's MulticastConsumer (androidx.window, not served): hands each layout
// change to its listeners and keeps the last one.
package unnamed;

import android.content.Context;

import androidx.window.extensions.layout.WindowLayoutInfo;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public final class LayoutHolder {
    public final Context context;
    public final ReentrantLock lock = new ReentrantLock();
    public final Set listeners = new LinkedHashSet();
    public WindowLayoutInfo lastInfo;

    public LayoutHolder(Context context) {
        this.context = context;
    }

    public void accept(WindowLayoutInfo info) {
        onLayoutInfoChanged(info);
    }

    public void onLayoutInfoChanged(WindowLayoutInfo info) {
        lock.lock();
        try {
            lastInfo = info;
            for (Object listener : listeners) {
                ((LayoutListener) listener).accept(info);
            }
        } finally {
            lock.unlock();
        }
    }

    public void addListener(LayoutListener listener) {
        lock.lock();
        try {
            if (lastInfo != null) {
                listener.accept(lastInfo);
            }
            listeners.add(listener);
        } finally {
            lock.unlock();
        }
    }
}
