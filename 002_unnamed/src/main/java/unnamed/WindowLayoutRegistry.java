/*
 * Tracks window layout listeners per Context and shares one LayoutHolder among all listeners of
 * the same context. Three maps guarded by one lock link listener to context, context to holder,
 * and holder to callback binding. The first listener for an Activity registers a layout callback
 * that forwards updates to the holder's accept; other contexts get one immediate update built from
 * EmptyLayoutInfo.INSTANCE and no binding. Removing the last listener of a context drops its
 * holder and runs the binding's stored teardown call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.window.extensions.layout.WindowLayoutComponent;
import androidx.window.extensions.layout.WindowLayoutInfo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

public final class WindowLayoutRegistry implements LayoutRepository {
    public final CallbackFactory callbackFactory;
    public final WindowLayoutComponent layoutComponent;
    public final LinkedHashMap listenerToContext = new LinkedHashMap();
    public final ReentrantLock lock = new ReentrantLock();
    public final LinkedHashMap contextToHolders = new LinkedHashMap();
    public final LinkedHashMap holderToConsumer = new LinkedHashMap();

    public WindowLayoutRegistry(WindowLayoutComponent windowLayoutComponent, CallbackFactory callbackFactory) {
        this.layoutComponent = windowLayoutComponent;
        this.callbackFactory = callbackFactory;
    }

    @Override
    public final void addListener(Context context, WindowContext windowContext, LayoutListener layoutListener) {
        try {
            Map map = this.contextToHolders;
            ReentrantLock reentrantLock = this.lock;
            reentrantLock.lock();
            try {
                LayoutHolder layoutHolder = (LayoutHolder) map.get(context);
                Map map2 = this.listenerToContext;
                // An existing holder only gains the listener; no new callback is registered.
                if (layoutHolder != null) {
                    layoutHolder.addListener(layoutListener);
                    map2.put(layoutListener, context);
                    Unit unit = Unit.INSTANCE;
                }
                if (layoutHolder == null) {
                    LayoutHolder layoutHolder2 = new LayoutHolder(context);
                    map.put(context, layoutHolder2);
                    map2.put(layoutListener, context);
                    layoutHolder2.addListener(layoutListener);
                    // Only Activity contexts get a binding, so removeListener has nothing to
                    // invoke for other contexts.
                    if (context instanceof Activity) {
                        ConsumerBinding binding = this.callbackFactory.register(this.layoutComponent, ClassReferences.createKotlinClass(WindowLayoutInfo.class), (Activity) context, new LayoutCallback(1, (Object) layoutHolder2, LayoutHolder.class, "accept", "accept(Landroidx/window/extensions/layout/WindowLayoutInfo;)V", 0, 0));
                        this.holderToConsumer.put(layoutHolder2, binding);
                    } else {
                        layoutHolder2.onLayoutInfoChanged(new WindowLayoutInfo(EmptyLayoutInfo.INSTANCE));
                    }
                }
                Unit unit2 = Unit.INSTANCE;
            } finally {
                reentrantLock.unlock();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void removeListener(LayoutListener layoutListener) {
        try {
            Map map = this.contextToHolders;
            Map map2 = this.listenerToContext;
            ReentrantLock reentrantLock = this.lock;
            reentrantLock.lock();
            try {
                // Unknown listeners return early with no change.
                Object obj = map2.get(layoutListener);
                if (obj == null) {
                    return;
                }
                Object obj2 = map.get(obj);
                if (obj2 == null) {
                    return;
                }
                LayoutHolder layoutHolder = (LayoutHolder) obj2;
                Set mLayoutListeners = layoutHolder.listeners;
                // Lock order is registry lock, then holder lock; keep it to avoid deadlock with
                // code that takes both.
                ReentrantLock reentrantLock2 = layoutHolder.lock;
                reentrantLock2.lock();
                try {
                    mLayoutListeners.remove(layoutListener);
                } finally {
                    reentrantLock2.unlock();
                }
                map2.remove(layoutListener);
                // Holder and binding stay while any listener remains.
                if (!mLayoutListeners.isEmpty()) {
                    return;
                }
                map.remove(obj);
                ConsumerBinding binding = (ConsumerBinding) this.holderToConsumer.remove(layoutHolder);
                if (binding != null) {
                    // Invokes the binding's stored method reflectively on its receiver with its
                    // argument; reflective failures reach the catch below.
                    binding.method.invoke(binding.receiver, binding.argument);
                }
                Unit unit = Unit.INSTANCE;
            } finally {
                reentrantLock.unlock();
            }
        } catch (Throwable thrown) {
            // Any Throwable, including checked reflection exceptions, propagates unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
