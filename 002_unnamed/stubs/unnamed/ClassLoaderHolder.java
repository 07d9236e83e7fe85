// Stand-in for androidx.window's ConsumerAdapter over a class loader (androidx.window, not served):
// registers through the component's addWindowLayoutInfoListener(Activity, Consumer) by reflection.
package unnamed;

import android.app.Activity;

import androidx.window.extensions.layout.WindowLayoutComponent;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import kotlin.reflect.KClass;

public final class ClassLoaderHolder implements CallbackFactory {
    public final ClassLoader classLoader;

    public ClassLoaderHolder(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    @Override
    public ConsumerBinding register(WindowLayoutComponent component, KClass infoClass, Activity activity, LayoutCallback callback) {
        try {
            Class consumerClass = classLoader.loadClass("java.util.function.Consumer");
            Object consumer = Proxy.newProxyInstance(classLoader, new Class[] {consumerClass}, (proxy, method, args) -> {
                if ("accept".equals(method.getName())) {
                    callback.invoke(args[0]);
                }
                return null;
            });
            component.getClass().getMethod("addWindowLayoutInfoListener", Activity.class, consumerClass).invoke(component, activity, consumer);
            Method remove = component.getClass().getMethod("removeWindowLayoutInfoListener", consumerClass);
            return new ConsumerBinding(remove, component, consumer);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
