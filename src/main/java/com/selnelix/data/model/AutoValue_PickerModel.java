/*
 * Writes a picker model into a Parcel and reads it back through CREATOR, field by field in one
 * fixed order that both sides share. Resource ids, the item type and the play type go as plain
 * ints. The title and message strings and the two ErrorAction values each carry a leading 0 when
 * present or 1 when null.
 */
package com.selnelix.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.selnelix.error.ErrorAction;

final class AutoValue_PickerModel extends $AutoValue_PickerModel {

    public static final Parcelable.Creator<AutoValue_PickerModel> CREATOR = new Parcelable.Creator<AutoValue_PickerModel>() {
        @Override
        public AutoValue_PickerModel createFromParcel(Parcel in) {
            return new AutoValue_PickerModel(
                    in.readInt(),
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt(),
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? ErrorAction.valueOf(in.readString()) : null,
                    in.readInt() == 0 ? ErrorAction.valueOf(in.readString()) : null,
                    in.readInt(),
                    in.readInt());
        }

        @Override
        public AutoValue_PickerModel[] newArray(int size) {
            return new AutoValue_PickerModel[size];
        }
    };

    AutoValue_PickerModel(int titleRes, String title, int messageRes, String message, ErrorAction primaryAction, ErrorAction secondaryAction, int assetItemType, int playType) {
        super(titleRes, title, messageRes, message, primaryAction, secondaryAction, assetItemType, playType);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The resource id and the title string are written independently. A null title still costs
        // one int, the marker 1, and the message id follows right after.
        dest.writeInt(getTitleRes());
        if (getTitle() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getTitle());
        }
        dest.writeInt(getMessageRes());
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
            // The action travels as its constant name, and createFromParcel hands that name to
            // ErrorAction.valueOf. A name with no matching constant throws
            // IllegalArgumentException there; it does not give null.
            dest.writeString(getPrimaryAction().name());
        }
        if (getSecondaryAction() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getSecondaryAction().name());
        }
        dest.writeInt(getAssetItemType());
        dest.writeInt(getPlayType());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
