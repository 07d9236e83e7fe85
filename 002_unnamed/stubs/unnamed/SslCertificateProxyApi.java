// Stand-in for webview_flutter_android's PigeonApiSslCertificate (plugin not served): the API whose
// registrar the certificate field readers check.
package unnamed;

public class SslCertificateProxyApi {
    public final Object registrar;

    public SslCertificateProxyApi(Object registrar) {
        this.registrar = registrar;
    }
}
