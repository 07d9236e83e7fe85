/*
 * Reads and writes the content-sensitivity setting of one view, found by id in the held activity,
 * but only on API level 35 or higher. The constructor stores itself in the dispatcher's target
 * field. Both methods look the view up again on every call and throw IllegalArgumentException when
 * the id matches no view.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

public final class ContentSensitivityController {

  public Activity activity;
  public final int viewId;
  public final PluginDispatcher api;

  public ContentSensitivityController(int viewId, HostActivity activity, PluginDispatcher api) {
    this.activity = activity;
    this.viewId = viewId;
    this.api = api;
    // Registers this controller on the dispatcher as soon as it is built.
    api.target = this;
  }

  public final int getContentSensitivity() {
    // On API levels below 35 the view is never looked up, so a missing view cannot cause an
    // exception there.
    if (Build.VERSION.SDK_INT >= 35) {
      var flutterView = activity.findViewById(viewId);
      if (flutterView == null) {
        throw new IllegalArgumentException("FlutterView with ID " + viewId + "not found");
      }
      return flutterView.getContentSensitivity();
    } else {
      // Returns the fixed code 2 without looking at the view.
      return 2;
    }
  }

  public final void setContentSensitivity(int contentSensitivityCode) {
    if (Build.VERSION.SDK_INT >= 35) {
      var flutterView = activity.findViewById(viewId);
      if (flutterView == null) {
        throw new IllegalArgumentException("FlutterView with ID " + viewId + "not found");
      }
      if (flutterView.getContentSensitivity() == contentSensitivityCode) {
        // Early return if the content sensitivity is the same as the current one.
        return;
      }
      flutterView.setContentSensitivity(contentSensitivityCode);
      // Invalidating makes the view redraw with the new setting.
      flutterView.invalidate();
    } else {
      // Below API level 35 the call only logs a warning and returns; it does not throw.
      Logger3.warn("isSupported() should be called before attempting to set content sensitivity as it is not supported on this device.");
    }
  }
}
