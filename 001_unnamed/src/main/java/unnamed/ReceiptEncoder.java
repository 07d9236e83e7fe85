package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

// a screenshot as FileReceipt asks for it: the device's screencap (PNG), scaled and encoded in the asked format
public final class ReceiptEncoder {
    public static final ReceiptEncoder INSTANCE = new ReceiptEncoder(null);

    public final byte[] bytes;

    public ReceiptEncoder(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ReceiptEncoder toBytes(FileReceipt receipt) throws IOException, InterruptedException {
        Process process = new ProcessBuilder("screencap", "-p").redirectError(ProcessBuilder.Redirect.DISCARD).start();
        byte[] png;
        try (InputStream in = process.getInputStream()) {
            png = in.readAllBytes();
        }
        int exit = process.waitFor();
        Bitmap shot = exit == 0 ? BitmapFactory.decodeByteArray(png, 0, png.length) : null;
        if (shot == null) {
            throw new IllegalStateException("screencap failed: exit " + exit + ", " + png.length + " bytes");
        }
        int width = receipt.bytes;
        int height = receipt.height;
        if (width <= 0 && height <= 0) {
            width = shot.getWidth();
            height = shot.getHeight();
        } else if (width <= 0) {
            width = Math.max(1, Math.round(shot.getWidth() * (height / (float) shot.getHeight())));
        } else if (height <= 0) {
            height = Math.max(1, Math.round(shot.getHeight() * (width / (float) shot.getWidth())));
        }
        Bitmap scaled = width == shot.getWidth() && height == shot.getHeight() ? shot : Bitmap.createScaledBitmap(shot, width, height, true);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            scaled.compress((Bitmap.CompressFormat) ImageFormats.formatFor(receipt.format).first, Math.max(0, Math.min(100, receipt.quality)), out);
            return new ReceiptEncoder(out.toByteArray());
        } finally {
            if (scaled != shot) {
                scaled.recycle();
            }
            shot.recycle();
        }
    }
}
