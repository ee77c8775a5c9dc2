/*
 * Gives the four-colour palette a Parcel form. writeToParcel writes the primary, secondary,
 * tertiary and quaternary ints in that order. CREATOR reads four ints back in the same order and
 * passes them to the constructor, which forwards them unchanged to the superclass.
 */
package com.selnelix.corecomponents.data.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_ColorPalette extends $AutoValue_ColorPalette {

    public static final Parcelable.Creator<AutoValue_ColorPalette> CREATOR = new Parcelable.Creator<AutoValue_ColorPalette>() {
        @Override
        public AutoValue_ColorPalette createFromParcel(Parcel in) {
            // Reads are positional and all four values are ints, so changing this order without
            // changing writeToParcel would swap colours silently rather than fail.
            return new AutoValue_ColorPalette(
                    in.readInt(),
                    in.readInt(),
                    in.readInt(),
                    in.readInt());
        }

        @Override
        public AutoValue_ColorPalette[] newArray(int size) {
            return new AutoValue_ColorPalette[size];
        }
    };

    AutoValue_ColorPalette(int primaryColor, int secondaryColor, int tertiaryColor, int quaternaryColor) {
        super(primaryColor, secondaryColor, tertiaryColor, quaternaryColor);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getPrimaryColor());
        dest.writeInt(getSecondaryColor());
        dest.writeInt(getTertiaryColor());
        dest.writeInt(getQuaternaryColor());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
