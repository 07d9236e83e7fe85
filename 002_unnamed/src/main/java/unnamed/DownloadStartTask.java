package unnamed;

/**
 * Tells Dart of a download a WebView started (DownloadListener.onDownloadStart with the listener and the
 * five arguments). A listener no longer in the instance manager has the error reported and sends nothing.
 */
public final class DownloadStartTask implements Runnable {
    public final DownloadStartListener listener;
    public final String url;
    public final String userAgent;
    public final String contentDisposition;
    public final String mimetype;
    public final long contentLength;

    public DownloadStartTask(DownloadStartListener listener, String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        this.listener = listener;
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimetype = mimetype;
        this.contentLength = contentLength;
    }

    @Override
    public void run() {
        FileConstants registrar = listener.owner.api.componentType;
        if (!((FallbackBase) registrar.handler).contains(listener)) {
            ErrorReporter.reportError(new PairingException("missing-instance-error", "Callback to `DownloadListener.onDownloadStart` failed because native instance was not in the instance manager.", ""));
            return;
        }
        new ByteBufferPool((SuspendContinuation3) registrar.config, "dev.flutter.pigeon.webview_flutter_android.DownloadListener.onDownloadStart", registrar.getTarget())
                .send(CollectionsUtilKt.asListOf(listener, url, userAgent, contentDisposition, mimetype, contentLength),
                        new ReplyHandler(22, new DispatchFunction2(28)));
    }
}
