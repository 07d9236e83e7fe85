package unnamed;

import java.util.Map;

public final class WebViewOptions {
   public final boolean enableJavaScript;
   public final boolean enableDomStorage;
   public final Map headers;

   public WebViewOptions(boolean enableJavaScript, boolean enableDomStorage, Map headers) {
      this.enableJavaScript = enableJavaScript;
      this.enableDomStorage = enableDomStorage;
      this.headers = headers;
   }

   @Override
   public final boolean equals(Object other) {
      if (other != null && other.getClass().equals(WebViewOptions.class)) {
         if (this != other) {
            WebViewOptions options = (WebViewOptions)other;
            if (!BridgeHelpers.deepEqualsCopy(this.enableJavaScript, options.enableJavaScript)
               || !BridgeHelpers.deepEqualsCopy(this.enableDomStorage, options.enableDomStorage)
               || !BridgeHelpers.deepEqualsCopy(this.headers, options.headers)) {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return BridgeHelpers.deepHashCodeCopy(this.headers)
         + (BridgeHelpers.deepHashCodeCopy(this.enableDomStorage) + (BridgeHelpers.deepHashCodeCopy(this.enableJavaScript) + WebViewOptions.class.hashCode() * 31) * 31) * 31;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("WebViewOptions(enableJavaScript=");
      builder.append(this.enableJavaScript);
      builder.append(", enableDomStorage=");
      builder.append(this.enableDomStorage);
      builder.append(", headers=");
      builder.append(this.headers);
      builder.append(')');
      return builder.toString();
   }
}
