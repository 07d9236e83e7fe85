/*
 * Builds, once at class load, a set of the feature names reported by the provider.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;

public abstract class BodySizeException {
  static {
    knownValues = new HashSet<>(
      Arrays.asList(
        WebViewProviderLoader.PROVIDER.supportedFeatures()));
  }

  public static final HashSet<String> knownValues;
}
