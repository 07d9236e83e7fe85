/*
 * Predicate, used as a Handle, that flags sidecar display features to drop; invoke casts its
 * argument and delegates.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

public final class FoldFeatureFilter extends IndexedValue2 implements Handle {
    public static final FoldFeatureFilter INSTANCE = new FoldFeatureFilter(1);

    public FoldFeatureFilter(int i) {
        super(i);
    }

    // True for features that are not folds or whose bounds are empty.
    public final Boolean isInvalidFeature(SidecarDisplayFeature sidecarDisplayFeature) {
        // Type 1 is SidecarDisplayFeature.TYPE_FOLD, so a fold with a 0-by-400 rect still returns
        // true.
        return Boolean.valueOf(sidecarDisplayFeature.getType() != 1 ||
                               sidecarDisplayFeature.getRect().width() == 0 ||
                               sidecarDisplayFeature.getRect().height() == 0);
    }

    @Override
    public final Object invoke(Object p) {
        return isInvalidFeature((SidecarDisplayFeature) p);
    }
}
