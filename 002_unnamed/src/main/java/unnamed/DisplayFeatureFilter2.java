/*
 * Tests a window sidecar display feature and returns true when its bounds have a non-zero width or
 * height; it is false only when both are zero. openConnection2 is the generic entry point, which
 * casts its argument and delegates.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

public final class DisplayFeatureFilter2 extends IndexedValue2 implements ConnectionFactory {
    public static final DisplayFeatureFilter2 INSTANCE = new DisplayFeatureFilter2(1);

    public DisplayFeatureFilter2(int i) {
        super(i);
    }

    public final Boolean hasNonZeroRect(SidecarDisplayFeature sidecarDisplayFeature) {
        ((Object) sidecarDisplayFeature).getClass();
        return Boolean.valueOf(sidecarDisplayFeature.getRect().width() != 0 || sidecarDisplayFeature.getRect().height() != 0);
    }

    @Override
    public final Object openConnection2(Object obj) {
        return hasNonZeroRect((SidecarDisplayFeature) obj);
    }
}
