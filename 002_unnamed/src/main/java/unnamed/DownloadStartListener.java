/*
 * Receives WebView download-start events and does no work in the callback itself.
 */
package unnamed;

import android.webkit.DownloadListener;

public final class DownloadStartListener implements DownloadListener {
    public final DownloadListenerProxyApi owner;

    public DownloadStartListener(DownloadListenerProxyApi owner) {
        this.owner = owner;
    }

    @Override // android.webkit.DownloadListener
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // All five arguments are packed into a DownloadStartTask and run on the owner's
        // main-thread executor.
        owner.mainThreadExecutor.execute(new DownloadStartTask(this, url, userAgent, contentDisposition, mimetype, contentLength));
    }
}
