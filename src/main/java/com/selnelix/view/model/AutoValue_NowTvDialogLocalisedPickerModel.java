/*
 * Moves a localised picker dialog model through an Android Parcel and back. writeToParcel writes
 * title, message, icon, image, the two actions, the two labels and priority in that order, and
 * createFromParcel reads them back in the same order. Each action is written as a flag int, 1 for
 * null or 0 for present, followed by the enum name when present.
 */
package com.selnelix.view.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.selnelix.error.ErrorAction;

final class AutoValue_NowTvDialogLocalisedPickerModel extends $AutoValue_NowTvDialogLocalisedPickerModel {

    public static final Parcelable.Creator<AutoValue_NowTvDialogLocalisedPickerModel> CREATOR = new Parcelable.Creator<AutoValue_NowTvDialogLocalisedPickerModel>() {
        @Override
        @SuppressWarnings("unchecked")
        public AutoValue_NowTvDialogLocalisedPickerModel createFromParcel(Parcel in) {
            // Java evaluates constructor arguments left to right, which makes these reads follow
            // write order. An action name that is not an ErrorAction constant makes valueOf throw.
            return new AutoValue_NowTvDialogLocalisedPickerModel(
                    in.readString(),
                    in.readString(),
                    in.readInt(),
                    in.readString(),
                    in.readInt() == 0 ? ErrorAction.valueOf(in.readString()) : null,
                    in.readInt() == 0 ? ErrorAction.valueOf(in.readString()) : null,
                    in.readString(),
                    in.readString(),
                    in.readInt());
        }

        @Override
        public AutoValue_NowTvDialogLocalisedPickerModel[] newArray(int size) {
            return new AutoValue_NowTvDialogLocalisedPickerModel[size];
        }
    };

    AutoValue_NowTvDialogLocalisedPickerModel(String title, String message, int iconRes, String imageUrl, ErrorAction primaryAction, ErrorAction secondaryAction, String primaryLabel, String secondaryLabel, int priority) {
        super(title, message, iconRes, imageUrl, primaryAction, secondaryAction, primaryLabel, secondaryLabel, priority);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getTitle());
        dest.writeString(getMessage());
        dest.writeInt(getIconRes());
        dest.writeString(getImageUrl());
        // For example, a primary action present and a null secondary action write 0, the name,
        // then 1. The reader restores the first action and gives null for the second.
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
        dest.writeString(getPrimaryLabel());
        dest.writeString(getSecondaryLabel());
        dest.writeInt(getPriority());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
