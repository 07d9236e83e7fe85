// Stand-in for webview_flutter_android's PigeonApiSslCertificateDName (plugin not served): the API
// whose handlers answer DName calls.
package unnamed;

public class NameSplitter {
}
