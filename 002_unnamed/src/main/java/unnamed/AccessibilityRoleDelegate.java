/*
 * Fills in an AccessibilityNodeInfo for a custom control according to variant, and passes 23 to
 * the ControlPackets constructor. Variants 0 and 1 both present the node as an
 * android.widget.Spinner that can open a popup. Every other variant presents it as an
 * android.widget.ProgressBar, whose range comes from the value, minValue and maxValue strings of
 * the ApplicationCall.
 */
package unnamed;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityRoleDelegate extends ControlPackets {
    public final int variant;

    public AccessibilityRoleDelegate(int i) {
        super(23);
        this.variant = i;
    }

    @Override
    public final void onNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo, ApplicationCall applicationCall) {
        switch (this.variant) {
            case 0:
                accessibilityNodeInfo.setClassName("android.widget.Spinner");
                accessibilityNodeInfo.setCanOpenPopup(true);
                break;
            case 1:
                accessibilityNodeInfo.setClassName("android.widget.Spinner");
                accessibilityNodeInfo.setCanOpenPopup(true);
                break;
            default:
                accessibilityNodeInfo.setClassName("android.widget.ProgressBar");
                String str = applicationCall.value;
                // With a null value no range info is set at all, and only the class name changes.
                if (str != null) {
                    // A missing or unparsable bound becomes an open end: the minimum becomes
                    // negative infinity here, and the maximum becomes positive infinity below.
                    float min = Float.NEGATIVE_INFINITY;
                    String str2 = applicationCall.minValue;
                    if (str2 != null) {
                        try {
                            min = Float.parseFloat(str2);
                        } catch (NumberFormatException unused) {
                            min = Float.NEGATIVE_INFINITY;
                        }
                    }
                    float max = Float.POSITIVE_INFINITY;
                    String str3 = applicationCall.maxValue;
                    if (str3 != null) {
                        try {
                            max = Float.parseFloat(str3);
                        } catch (NumberFormatException unused2) {
                            max = Float.POSITIVE_INFINITY;
                        }
                    }
                    try {
                        // Example: value "40", min "0" and max "100" give RangeInfo.obtain(1, 0,
                        // 100, 40), while value "40" with min "x" gives a minimum of negative
                        // infinity.
                        accessibilityNodeInfo.setRangeInfo(AccessibilityNodeInfo.RangeInfo.obtain(1, min, max, Float.parseFloat(str)));
                    } catch (NumberFormatException unused3) {
                        // An unparsable value replaces the range with all zeros, using range type
                        // 3 from SDK 36 on and type 1 before that.
                        if (Build.VERSION.SDK_INT >= 36) {
                            accessibilityNodeInfo.setRangeInfo(AccessibilityNodeInfo.RangeInfo.obtain(3, 0.0f, 0.0f, 0.0f));
                        } else {
                            accessibilityNodeInfo.setRangeInfo(AccessibilityNodeInfo.RangeInfo.obtain(1, 0.0f, 0.0f, 0.0f));
                        }
                        break;
                    }
                }
                break;
        }
    }
}
