package unnamed;

import android.net.Uri;

import java.io.File;

/**
 * A picked file waiting to be sent: its source Uri, what was reported to Dart about it, whether it
 * goes out as a plain file (overwrite) and the local copy made of it, if any.
 */
public final class PreparedTransfer {
    public final Uri uri;
    public final TransferFile file;
    public final boolean overwrite;
    public final File tempFile;

    public PreparedTransfer(Uri uri, TransferFile file, boolean overwrite, File tempFile) {
        this.uri = uri;
        this.file = file;
        this.overwrite = overwrite;
        this.tempFile = tempFile;
    }
}
