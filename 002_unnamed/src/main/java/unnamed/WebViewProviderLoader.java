package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

public abstract class WebViewProviderLoader {
    public static final WebViewProviderBoundary PROVIDER;

    static {
        // Chosen once at class init. A missing factory class falls back to ControlPackets(5). Other
        // reflection failures throw from the initializer and leave this class unusable.
        WebViewProviderBoundary provider;
        load: {
            WebViewProviderFactoryBoundaryInterface webViewProviderFactory;
            InvocationHandler handler;
            try {
                handler = ProtocolUtils.getWebViewProviderFactory();
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (ClassNotFoundException e) {
                provider = new ControlPackets(5);
                break load;
            }
            // The factory handler is wrapped in a proxy implementing the boundary interface.
            webViewProviderFactory = (WebViewProviderFactoryBoundaryInterface) ContentCompat.castTo(
                    WebViewProviderFactoryBoundaryInterface.class, handler);
            provider = new PluginDispatcher(19, webViewProviderFactory);
        }
        PROVIDER = provider;
    }
}
