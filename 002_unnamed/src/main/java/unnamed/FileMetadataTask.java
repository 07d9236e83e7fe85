package unnamed;

import android.net.Uri;

import kotlin.Result;

/**
 * Reads a picked document's name and size (CastGroupController.prepareFile) off the main thread,
 * then completes the pick on the main thread if it is still the pending one.
 */
public final class FileMetadataTask implements Runnable {
    public final WirelessCastPlugin plugin;
    public final CastGroupController controller;
    public final Uri uri;
    public final boolean create;
    public final boolean apk;
    public final CompletionCallback callback;

    public FileMetadataTask(WirelessCastPlugin plugin, CastGroupController controller, Uri uri, boolean create, boolean apk, CompletionCallback callback) {
        this.plugin = plugin;
        this.controller = controller;
        this.uri = uri;
        this.create = create;
        this.apk = apk;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Object result;
        try {
            if (controller == null) {
                throw new IllegalStateException("ENGINE_DETACHED");
            }
            result = controller.prepareFile(uri, create, apk);
        } catch (Throwable error) {
            result = new Result.Failure(error);
        }
        final Object outcome = result;
        plugin.mainHandler.post(() -> {
            if (plugin.pendingFilePick == callback) {
                plugin.completeFilePick(outcome);
            }
        });
    }
}
