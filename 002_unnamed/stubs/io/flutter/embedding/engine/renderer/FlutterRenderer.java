// Stand-in for io.flutter.embedding.engine.renderer.FlutterRenderer (Flutter engine, not rebuilt):
// createSurfaceProducer(int) makes a SurfaceProducer. Each producer owns a SurfaceTexture-backed
// Surface sized by setSize; frames written to it are taken by nothing (no Dart UI draws them here).
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import io.flutter.view.TextureRegistry;

import java.util.concurrent.atomic.AtomicLong;

public final class FlutterRenderer implements TextureRegistry {
    public final AtomicLong nextTextureId = new AtomicLong(0L);
    public final io.flutter.embedding.engine.FlutterJNI flutterJni = new io.flutter.embedding.engine.FlutterJNI();

    /** The argument picks the producer type in the engine (1: the app's video surfaces); all get one kind here. */
    public TextureRegistry.SurfaceProducer createSurfaceProducer(int type) {
        return new Producer(nextTextureId.getAndIncrement());
    }

    /** The display's size and density, passed to the engine; no native engine here takes them. */
    public void updateDisplayMetrics(int displayId, float width, float height, float density) {
    }

    @Override
    public TextureRegistry.SurfaceProducer createSurfaceProducer() {
        return createSurfaceProducer(1);
    }

    public static final class Producer implements TextureRegistry.SurfaceProducer, TextureRegistry.GLTextureConsumer {
        public final long id;
        public int width = 1;
        public int height = 1;
        public SurfaceTexture texture;
        public Surface surface;
        public TextureRegistry.SurfaceProducer.Callback callback;
        public boolean released;

        public Producer(long id) {
            this.id = id;
        }

        @Override
        public long id() {
            return id;
        }

        @Override
        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
            if (texture != null) {
                texture.setDefaultBufferSize(width, height);
            }
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public synchronized Surface getSurface() {
            if (surface == null) {
                texture = new SurfaceTexture(false);
                texture.setDefaultBufferSize(width, height);
                surface = new Surface(texture);
            }
            return surface;
        }

        @Override
        public SurfaceTexture getSurfaceTexture() {
            getSurface();
            return texture;
        }

        @Override
        public void setCallback(TextureRegistry.SurfaceProducer.Callback callback) {
            this.callback = callback;
        }

        @Override
        public boolean handlesCropAndRotation() {
            return false;
        }

        @Override
        public void scheduleFrame() {
        }

        @Override
        public synchronized void release() {
            released = true;
            if (surface != null) {
                surface.release();
                texture.release();
                surface = null;
                texture = null;
            }
        }
    }
}
