package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of saved view states (androidx's SavedState CREATOR role); kind 1 makes
 * SearchViewSavedState.
 */
public final class StateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public StateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return new SearchViewSavedState(parcel, classLoader);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return new SearchViewSavedState(parcel, null);
    }

    @Override
    public Object[] newArray(int size) {
        return new SearchViewSavedState[size];
    }
}
