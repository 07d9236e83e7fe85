// Stand-in for io.flutter.view.TextureRegistry (Flutter engine, not rebuilt): the texture entries the app
// draws decoded video into; the Dart side shows them by id.
package io.flutter.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public interface TextureRegistry {
    SurfaceProducer createSurfaceProducer();

    interface SurfaceProducer {
        long id();

        void setSize(int width, int height);

        int getWidth();

        int getHeight();

        Surface getSurface();

        void setCallback(Callback callback);

        boolean handlesCropAndRotation();

        void scheduleFrame();

        void release();

        interface Callback {
            default void onSurfaceAvailable() {
            }

            default void onSurfaceCleanup() {
            }
        }
    }

    interface GLTextureConsumer {
        SurfaceTexture getSurfaceTexture();
    }
}
