/*
 * Predicate over sidecar display features, reached through openConnection2 and a shared INSTANCE:
 * it yields true when a feature's type is 1 or 2.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

public final class DisplayFeatureFilter extends IndexedValue2 implements ConnectionFactory {
    public static final DisplayFeatureFilter INSTANCE = new DisplayFeatureFilter(1);

    public DisplayFeatureFilter(int arg) {
        super(arg);
    }

    @Override
    public final Object openConnection2(Object displayFeature) {
        return isFoldOrHinge((SidecarDisplayFeature) displayFeature);
    }

    public final Boolean isFoldOrHinge(SidecarDisplayFeature displayFeature) {
        // Throws NullPointerException for a null feature.
        displayFeature.getClass();
        return displayFeature.getType() == 1 || displayFeature.getType() == 2;
    }
}
