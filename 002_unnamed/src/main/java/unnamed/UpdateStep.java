package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * One update step for a request: kind 0 downloads the APK into the update store and gives its
 * path, kind 1 gives the downloaded APK as a File for install (downloading it first if needed).
 * A file whose SHA-256 differs from the request is deleted and fails with UPDATE_HASH_MISMATCH.
 */
public final class UpdateStep implements Job2 {
    public final UpdateContext context;
    public final UpdateRequest request;
    public final int kind;

    public UpdateStep(UpdateContext context, UpdateRequest request, int kind) {
        this.context = context;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        try {
            File apk = download();
            return kind == 0 ? apk.getPath() : apk;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("UPDATE_DOWNLOAD_FAILED", e);
        }
    }

    private File download() throws Exception {
        String sha = request.sha256.toLowerCase(Locale.ROOT);
        if (!sha.matches("[0-9a-f]{64}")) {
            throw new IllegalArgumentException("UPDATE_INVALID");
        }
        File directory = new File((String) new MultiStepTask(10, context.store).invoke());
        File apk = new File(directory, "update-" + sha + ".apk");
        if (apk.isFile() && sha.equals(sha256(apk))) {
            return apk;
        }
        URL url = new URL(request.url);
        if (!"https".equals(url.getProtocol())) {
            throw new IllegalArgumentException("UPDATE_INVALID");
        }
        File part = new File(directory, apk.getName() + ".part");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                throw new IllegalStateException("UPDATE_DOWNLOAD_FAILED");
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[32768];
                int read;
                while ((read = in.read(buffer)) >= 0) {
                    if (context.unavailable) {
                        throw new IllegalStateException("UPDATE_UNAVAILABLE");
                    }
                    out.write(buffer, 0, read);
                }
            }
        } finally {
            connection.disconnect();
        }
        if (!sha.equals(sha256(part))) {
            part.delete();
            throw new IllegalStateException("UPDATE_HASH_MISMATCH");
        }
        if (!part.renameTo(apk)) {
            part.delete();
            throw new IllegalStateException("UPDATE_STORAGE_FAILED");
        }
        return apk;
    }

    private static String sha256(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (InputStream in = new java.io.FileInputStream(file)) {
            byte[] buffer = new byte[32768];
            int read;
            while ((read = in.read(buffer)) >= 0) {
                digest.update(buffer, 0, read);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
