/*
 * Static helpers that each wrap one Android framework call for image readers, surfaces, views,
 * back handling, package queries and fences, several of them with a fixed argument, so callers
 * reach these calls through a single class.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.SyncFence;
import android.media.ImageReader;
import android.view.SurfaceControl;
import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class AndroidApiCompat {
    /**
     * Wraps the value 0, so a query made with these flags sets no flag bits.
     */
    public static PackageManager.ResolveInfoFlags createResolveAllFlags() {
        return PackageManager.ResolveInfoFlags.of(0L);
    }

    public static ImageReader.Builder newImageReaderBuilder(int width, int height) {
        return new ImageReader.Builder(width, height);
    }

    public static void setBufferDepthIfSupported() {
    }

    /**
     * Blocks the calling thread with no timeout until the fence signals.
     */
    public static void awaitFence(SyncFence syncFence) {
        syncFence.awaitForever();
    }

    /**
     * Caps the reader at 7 images acquired at the same time.
     */
    public static void limitImageCount(ImageReader.Builder builder) {
        builder.setMaxImages(7);
    }

    /**
     * Builds the surface with hidden set to false, so it starts visible.
     */
    public static void hideSurface(SurfaceControl.Builder builder) {
        builder.setHidden(false);
    }

    public static void setCropRect(SurfaceControl.Transaction transaction, SurfaceControl surfaceControl, Rect rect) {
        transaction.setCrop(surfaceControl, rect);
    }

    public static void disableAutoHandwriting(View view) {
        view.setAutoHandwritingEnabled(false);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, OnBackInvokedCallback onBackInvokedCallback) {
        // Registers the callback at priority 0 on the given dispatcher.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(0, onBackInvokedCallback);
    }

    public static void setPrivateImageFormat(ImageReader.Builder builder) {
        builder.setImageFormat(34);
    }

    public static void setHardwareUsage(ImageReader.Builder builder) {
        builder.setUsage(256L);
    }
}
