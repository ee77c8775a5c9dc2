/*
 * Moves a simple alert dialog model through an Android Parcel and back. writeToParcel writes 15
 * values in a fixed order, and createFromParcel reads them in that same order, so both must change
 * together. The primary label and the two actions each get a flag int, 1 for null or 0 for
 * present, before their value. The five booleans are written as 1 or 0, and the two string lists
 * are written with writeList.
 */
package com.selnelix.view.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.selnelix.error.ErrorAction;
import java.util.ArrayList;
import java.util.List;

final class AutoValue_SimpleAlertDialogModel extends $AutoValue_SimpleAlertDialogModel {

    public static final Parcelable.Creator<AutoValue_SimpleAlertDialogModel> CREATOR = new Parcelable.Creator<AutoValue_SimpleAlertDialogModel>() {
        @Override
        @SuppressWarnings("unchecked")
        public AutoValue_SimpleAlertDialogModel createFromParcel(Parcel in) {
            // Java evaluates constructor arguments left to right, so each read takes the next
            // written value. Swapping two of the five adjacent boolean reads would silently
            // exchange those flags, because all five are plain ints.
            return new AutoValue_SimpleAlertDialogModel(
                    in.readString(),
                    in.readString(),
                    in.readInt() == 0 ? in.readString() : null,
                    in.readString(),
                    in.readInt() == 0 ? ErrorAction.valueOf(in.readString()) : null,
                    in.readInt() == 0 ? ErrorAction.valueOf(in.readString()) : null,
                    in.readInt(),
                    in.readInt() == 1,
                    in.readInt() == 1,
                    in.readInt() == 1,
                    in.readInt() == 1,
                    in.readInt() == 1,
                    (ArrayList<String>) in.readArrayList(SimpleAlertDialogModel.class.getClassLoader()),
                    in.readInt(),
                    (List<String>) in.readArrayList(SimpleAlertDialogModel.class.getClassLoader()));
        }

        @Override
        public AutoValue_SimpleAlertDialogModel[] newArray(int size) {
            return new AutoValue_SimpleAlertDialogModel[size];
        }
    };

    AutoValue_SimpleAlertDialogModel(String title, String message, String primaryLabel, String secondaryLabel, ErrorAction primaryAction, ErrorAction secondaryAction, int iconRes, boolean retryable, boolean cancelable, boolean dismissible, boolean outsideDismissible, boolean fullScreen, ArrayList<String> extras, int priority, List<String> details) {
        super(title, message, primaryLabel, secondaryLabel, primaryAction, secondaryAction, iconRes, retryable, cancelable, dismissible, outsideDismissible, fullScreen, extras, priority, details);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getTitle());
        dest.writeString(getMessage());
        // The primary label carries a null flag, but the secondary label just after it is written
        // without one. The reader mirrors this: it reads a flag before the first label and not
        // before the second.
        if (getPrimaryLabel() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getPrimaryLabel());
        }
        dest.writeString(getSecondaryLabel());
        if (getPrimaryAction() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getPrimaryAction().name());
        }
        if (getSecondaryAction() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getSecondaryAction().name());
        }
        dest.writeInt(getIconRes());
        dest.writeInt(isRetryable() ? 1 : 0);
        dest.writeInt(isCancelable() ? 1 : 0);
        dest.writeInt(isDismissible() ? 1 : 0);
        dest.writeInt(isOutsideDismissible() ? 1 : 0);
        dest.writeInt(isFullScreen() ? 1 : 0);
        // The extras list is read back with readArrayList using the SimpleAlertDialogModel class
        // loader and cast unchecked. The priority int sits between the two lists and must keep
        // that position.
        dest.writeList(getExtras());
        dest.writeInt(getPriority());
        dest.writeList(getDetails());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
