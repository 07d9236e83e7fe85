// Stand-in for androidx.customview.view.AbsSavedState (androidx customview, not served): a view
// state that keeps its superclass's state.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

public abstract class SavedState implements Parcelable {
    public final Parcelable superState;

    protected SavedState(Parcelable superState) {
        this.superState = superState != AbsSavedState.EMPTY_STATE ? superState : null;
    }

    protected SavedState(Parcel parcel, ClassLoader classLoader) {
        Parcelable state = parcel.readParcelable(classLoader);
        this.superState = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(superState, flags);
    }
}
