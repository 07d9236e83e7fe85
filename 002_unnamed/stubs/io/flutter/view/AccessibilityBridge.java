// Stand-in for io.flutter.view.AccessibilityBridge (Flutter engine, not rebuilt), with the short member names
// the engine-internal listeners use: b the accessibility channel (its jni), c the system manager, s the view
// holder, u whether the bridge is detached, p the node hovered in touch exploration, k and h its two calls.
package io.flutter.view;

import android.view.accessibility.AccessibilityManager;

import unnamed.ByteBufferPool;
import unnamed.ImageDecoderHolder;

public class AccessibilityBridge {
    public ByteBufferPool b;
    public AccessibilityManager c;
    public ImageDecoderHolder s;
    public boolean u;
    public Node p;
    public boolean accessibleNavigation;
    public int lastEventType = -1;

    /** Sets accessible navigation (off when accessibility turns off). */
    public void k(boolean enabled) {
        accessibleNavigation = enabled;
    }

    /** Sends an accessibility event of a type for a node; no Dart semantics tree here, the type is kept. */
    public void h(int nodeId, int eventType) {
        lastEventType = eventType;
    }

    /** A semantics node as the hover tracking names it. */
    public static class Node {
        public int id;
    }
}
