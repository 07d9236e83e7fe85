/*
 * Configures an ImageDecoder once an image header is read: output goes to sRGB with allocator mode
 * 1. When the holder's target ImageState exists, its handle and the image's width and height are
 * passed to FlutterJNI.b.
 */
package unnamed;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.util.Size;

import io.flutter.embedding.engine.FlutterJNI;

public final class ImageHeaderListener implements ImageDecoder.OnHeaderDecodedListener {
    public final ImageDecoderHolder holder;

    public ImageHeaderListener(ImageDecoderHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        imageDecoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
        imageDecoder.setAllocator(1);
        ImageState imageState = (ImageState) this.holder.target;
        // With no target set, the decoder is still configured but no size is passed on.
        if (imageState != null) {
            Size size = imageInfo.getSize();
            FlutterJNI.b(imageState.handle, size.getWidth(), size.getHeight());
        }
    }
}
