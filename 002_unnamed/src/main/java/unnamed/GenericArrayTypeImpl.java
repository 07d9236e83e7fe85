package unnamed;

/**
 * One proxy API of the webview plugin (WebView, WebViewClient, JavaScriptChannel, HttpAuthHandler,
 * SslCertificateDName...): its registrar, which holds the messenger, the instance manager and the codec.
 */
public final class GenericArrayTypeImpl {
    public final FileConstants componentType;

    public GenericArrayTypeImpl(FileConstants registrar) {
        this.componentType = registrar;
    }
}
