/*
 * Reacts to touch exploration being switched on or off by updating the bridge and the host view's
 * drawing flag.
 */
package unnamed;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import io.flutter.view.AccessibilityBridge;

public final class TouchExplorationListener
    implements AccessibilityManager.TouchExplorationStateChangeListener {
  public TouchExplorationListener(AccessibilityBridge bridge, AccessibilityManager manager) {
    this.bridge = bridge;
    this.manager = manager;
  }

  @Override
  public void onTouchExplorationStateChanged(boolean touchExplorationEnabled) {
    if (bridge.u) {
      return;
    }

    // When exploration turns off, calls k(false) and, if p is set, sends a hover-exit event for
    // p's id and clears p.
    if (!touchExplorationEnabled) {
      bridge.k(false);
      if (bridge.p != null) {
        bridge.h(bridge.p.id, AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
        bridge.p = null;
      }
    }
    if (bridge.s != null) {
      final boolean a11yEnabled = manager.isEnabled();
      HostView view = (HostView) bridge.s.target;
      // With software rendering the view keeps drawing. Otherwise it skips drawing only when
      // accessibility and touch exploration are both off, for example false and false gives
      // setWillNotDraw(true).
      if (view.engine.renderer.flutterJni.getIsSoftwareRenderingEnabled()) {
        view.setWillNotDraw(false);
      } else {
        view.setWillNotDraw(!(a11yEnabled || touchExplorationEnabled));
      }
    }
  }

  public final AccessibilityBridge bridge;
  public final AccessibilityManager manager;
}
