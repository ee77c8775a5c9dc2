/*
 * Carries four int fields of a download view through view state saving and restoring, on top of
 * the parent view's state. The fields are package-private, so code in this package sets them after
 * building the state from the parent's state. The creator rebuilds them from a parcel.
 */
package com.selnelix.view.widget.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * The download view's state kept across recreation: the download state, the one before it, the
 * layout type and the progress.
 */
public class SavedState extends View.BaseSavedState {

    int currentState;
    int previousState;
    int layoutType;
    int progress;

    SavedState(Parcelable superState) {
        super(superState);
    }

    /**
     * super(in) reads the parent's state first, and the four ints follow. This matches
     * writeToParcel, which calls super first and then writes the same four ints in the same order.
     */
    private SavedState(Parcel in) {
        super(in);
        currentState = in.readInt();
        previousState = in.readInt();
        layoutType = in.readInt();
        progress = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(currentState);
        out.writeInt(previousState);
        out.writeInt(layoutType);
        out.writeInt(progress);
    }

    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
}
