package unnamed;

import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Small helpers of androidx core and webkit: a proxy of a boundary interface over the WebView
 * provider's invocation handler (BoundaryInterfaceReflectionUtil.castToSuppLibClass role), and a
 * view's root window insets (ViewCompat.getRootWindowInsets role).
 */
public final class ContentCompat {
    private ContentCompat() {
    }

    public static Object castTo(Class boundaryInterface, InvocationHandler handler) {
        if (handler == null) {
            return null;
        }
        return Proxy.newProxyInstance(ContentCompat.class.getClassLoader(), new Class[] {boundaryInterface}, handler);
    }

    public static WindowInsetsCompat2 getRootInsets(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        if (insets == null) {
            return null;
        }
        WindowInsetsCompat2 rootInsets = new WindowInsetsCompat2(insets);
        rootInsets.impl.setRootInsets(rootInsets);
        rootInsets.impl.setRootView(view.getRootView());
        return rootInsets;
    }
}
