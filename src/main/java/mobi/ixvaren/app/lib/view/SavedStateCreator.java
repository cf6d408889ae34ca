/*
 * Parcelable creator that rebuilds DoubleSeekBar.SavedState from a parcel and allocates its typed
 * arrays when the framework restores view state.
 */
package mobi.ixvaren.app.lib.view;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<DoubleSeekBar.SavedState>{
    @Override
    public DoubleSeekBar.SavedState createFromParcel(Parcel in) {
        return new DoubleSeekBar.SavedState(in);
    }

    @Override
    public DoubleSeekBar.SavedState[] newArray(int size) {
        return new DoubleSeekBar.SavedState[size];
    }
}
