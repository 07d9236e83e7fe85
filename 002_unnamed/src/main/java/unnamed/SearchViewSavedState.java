/*
 * Parcelable saved state that adds an isIconified flag to the state written by the superclass. The
 * flag is written after the superclass data and read back after it, so the two steps must stay in
 * the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SearchViewSavedState extends SavedState {
    public static final Parcelable.Creator<SearchViewSavedState> CREATOR = new StateCreator(1);
    public boolean isIconified;

    public SearchViewSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // The flag was written as a boxed Boolean, so it is read back with readValue and unboxed.
        this.isIconified = ((Boolean) parcel.readValue(null)).booleanValue();
    }

    @Override
    public final String toString() {
        return "SearchView.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " isIconified=" + this.isIconified + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeValue(Boolean.valueOf(this.isIconified));
    }

    /**
     * Used when saving state; isIconified starts false until the caller sets it.
     */
    public SearchViewSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
