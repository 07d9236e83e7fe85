// Stand-in for androidx.webkit.internal.WebViewProviderFactory (androidx webkit, not served): the
// provider face the app's loader and its fallbacks implement.
package unnamed;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public interface WebViewProviderBoundary {
    StaticsBoundaryInterface getStatics();

    WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter();

    String[] supportedFeatures();
}
