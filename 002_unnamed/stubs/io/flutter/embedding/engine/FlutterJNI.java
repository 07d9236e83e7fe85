// Stand-in for io.flutter.embedding.engine.FlutterJNI (Flutter engine, not rebuilt): the engine's native
// side. There is no native engine here; replies to Dart are kept by reply id for whoever plays the Dart side.
package io.flutter.embedding.engine;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.FlutterUiDisplayListener;

public class FlutterJNI {
    public final ConcurrentHashMap<Integer, ByteBuffer> responses = new ConcurrentHashMap<>();
    public boolean semanticsEnabled;
    public boolean softwareRendering;
    public final CopyOnWriteArraySet<FlutterUiDisplayListener> displayListeners = new CopyOnWriteArraySet<>();

    public void removeIsDisplayingFlutterUiListener(FlutterUiDisplayListener listener) {
        displayListeners.remove(listener);
    }

    public void invokePlatformMessageEmptyResponseCallback(int responseId) {
        responses.put(responseId, ByteBuffer.allocate(0));
    }

    public void invokePlatformMessageResponseCallback(int responseId, ByteBuffer message, int position) {
        ByteBuffer copy = ByteBuffer.allocate(position);
        ByteBuffer source = message.duplicate();
        source.position(0);
        source.limit(position);
        copy.put(source);
        copy.flip();
        responses.put(responseId, copy);
    }

    public void cleanupMessageData(long messageData) {
    }

    /** The decoded image header's size for the native image decoder of handle; no native engine here. */
    public static void b(long handle, int width, int height) {
    }

    public void prefetchDefaultFontManager() {
    }

    public void scheduleFrame() {
    }

    public void setSemanticsEnabled(boolean enabled) {
        semanticsEnabled = enabled;
    }

    public boolean getIsSoftwareRenderingEnabled() {
        return softwareRendering;
    }

    /** The encoded pointer events of one touch, for the engine's gesture handling; no native engine takes them here. */
    public void dispatchPointerDataPacket(ByteBuffer buffer, int position) {
    }
}
