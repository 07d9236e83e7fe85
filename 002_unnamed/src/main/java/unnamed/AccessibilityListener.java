package unnamed;

import android.view.accessibility.AccessibilityManager;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.AccessibilityBridge;

public final class AccessibilityListener implements AccessibilityManager.AccessibilityStateChangeListener {
    public final AccessibilityBridge owner;

    public AccessibilityListener(AccessibilityBridge bridge) {
        this.owner = bridge;
    }

    @Override // android.view.accessibility.AccessibilityManager.AccessibilityStateChangeListener
    public final void onAccessibilityStateChanged(boolean enabled) {
        AccessibilityBridge bridge = this.owner;
        ByteBufferPool byteBufferPool = bridge.b;
        if (bridge.u) {
            return;
        }
        if (enabled) {
            ((FlutterJNI) byteBufferPool.jni).setSemanticsEnabled(true);
        } else {
            bridge.k(false);
            ((FlutterJNI) byteBufferPool.jni).setSemanticsEnabled(false);
        }
        ImageDecoderHolder imageDecoderHolder = owner.s;
        if (imageDecoderHolder != null) {
            boolean isTouchExplorationEnabled = owner.c.isTouchExplorationEnabled();
            FlutterContainerView flutterContainerView = (FlutterContainerView) imageDecoderHolder.target;
            if (!flutterContainerView.engine.renderer.flutterJni.getIsSoftwareRenderingEnabled()) {
                flutterContainerView.setWillNotDraw((enabled || isTouchExplorationEnabled) ? false : true);
            } else {
                flutterContainerView.setWillNotDraw(false);
            }
        }
    }
}
