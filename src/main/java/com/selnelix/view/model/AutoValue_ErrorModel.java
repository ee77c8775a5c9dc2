/*
 * Moves an error model through an Android Parcel and back. writeToParcel writes the fields in one
 * fixed order, and createFromParcel reads them back in exactly that order, so any added, removed
 * or reordered field must change in both places together. A nullable message or action is preceded
 * by a flag int, where 1 means null and 0 means a value follows. Booleans are written as 1 or 0.
 */
package com.selnelix.view.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.selnelix.error.ErrorAction;
import java.util.ArrayList;
import java.util.List;

final class AutoValue_ErrorModel extends $AutoValue_ErrorModel {

    public static final Parcelable.Creator<AutoValue_ErrorModel> CREATOR = new Parcelable.Creator<AutoValue_ErrorModel>() {
        @Override
        @SuppressWarnings("unchecked")
        public AutoValue_ErrorModel createFromParcel(Parcel in) {
            // Java evaluates constructor arguments left to right, so each read takes the next
            // value in the order writeToParcel wrote it. Actions are rebuilt with
            // ErrorAction.valueOf, which throws if the written name is not a constant of the enum.
            return new AutoValue_ErrorModel(
                    in.readInt(),
                    in.readInt(),
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? ErrorAction.valueOf(in.readString()) : null,
                    in.readInt() == 0 ? ErrorAction.valueOf(in.readString()) : null,
                    in.readInt(),
                    in.readInt() == 1,
                    (ArrayList<String>) in.readArrayList(ErrorModel.class.getClassLoader()),
                    in.readInt(),
                    in.readInt() == 1,
                    in.readInt() == 1,
                    (List<String>) in.readArrayList(ErrorModel.class.getClassLoader()),
                    in.readInt());
        }

        @Override
        public AutoValue_ErrorModel[] newArray(int size) {
            return new AutoValue_ErrorModel[size];
        }
    };

    AutoValue_ErrorModel(int titleRes, int messageRes, String message, ErrorAction primaryAction, ErrorAction secondaryAction, int iconRes, boolean retryable, ArrayList<String> extras, int errorCode, boolean cancelable, boolean dismissible, List<String> details, int retries) {
        super(titleRes, messageRes, message, primaryAction, secondaryAction, iconRes, retryable, extras, errorCode, cancelable, dismissible, details, retries);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getTitleRes());
        dest.writeInt(getMessageRes());
        // A message "Oops" is written as 0 and then "Oops". A null message is written as just 1,
        // and the reader, seeing a non-zero flag, reads nothing further and passes null.
        if (getMessage() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getMessage());
        }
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
        // The lists are written with writeList and read back with readArrayList using the
        // ErrorModel class loader, then cast unchecked to the constructor's list types.
        dest.writeList(getExtras());
        dest.writeInt(getErrorCode());
        dest.writeInt(isCancelable() ? 1 : 0);
        dest.writeInt(isDismissible() ? 1 : 0);
        dest.writeList(getDetails());
        dest.writeInt(getRetries());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
