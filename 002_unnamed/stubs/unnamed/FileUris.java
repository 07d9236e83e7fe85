// Stand-in for androidx.core.content.FileProvider.getUriForFile (androidx core, not served): content
// URIs for files under the app's files or cache folder, served back by UriFiles.
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public final class FileUris {
    private FileUris() {
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        try {
            String path = file.getCanonicalPath();
            String files = context.getFilesDir().getCanonicalPath();
            String cache = context.getCacheDir().getCanonicalPath();
            String root;
            String rest;
            if (path.startsWith(cache + File.separator)) {
                root = "cache";
                rest = path.substring(cache.length() + 1);
            } else if (path.startsWith(files + File.separator)) {
                root = "files";
                rest = path.substring(files.length() + 1);
            } else {
                throw new IllegalArgumentException("Failed to find configured root that contains " + path);
            }
            return new Uri.Builder().scheme("content").authority(authority).appendPath(root).appendEncodedPath(Uri.encode(rest, "/")).build();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
    }

    /** The file a URI made by getUriForFile names. */
    static File fileFor(Context context, Uri uri) {
        String root = uri.getPathSegments().get(0);
        String rest = uri.getEncodedPath().substring(root.length() + 2);
        File base = "cache".equals(root) ? context.getCacheDir() : context.getFilesDir();
        return new File(base, Uri.decode(rest));
    }
}
