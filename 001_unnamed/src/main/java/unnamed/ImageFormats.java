package unnamed;

import android.graphics.Bitmap;

// the encoder and content type of an image format name: png, webp, else jpeg
public final class ImageFormats {
    private ImageFormats() {
    }

    public static Argument formatFor(String format) {
        String name = format == null ? "" : format.trim().toLowerCase(java.util.Locale.ROOT);
        if (name.equals("png")) {
            return new Argument(Bitmap.CompressFormat.PNG, "image/png");
        }
        if (name.equals("webp")) {
            return new Argument(Bitmap.CompressFormat.WEBP_LOSSY, "image/webp");
        }
        return new Argument(Bitmap.CompressFormat.JPEG, "image/jpeg");
    }
}
