/*
 * Lets an audio track, a name plus a list of language strings, be written to and rebuilt from a
 * Parcel. writeToParcel emits the name and then the list, and CREATOR reads them back in that
 * order into the superclass constructor.
 */
package com.selnelix.corecomponents.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

final class AutoValue_OceanAudioTrack extends $AutoValue_OceanAudioTrack {

    public static final Parcelable.Creator<AutoValue_OceanAudioTrack> CREATOR = new Parcelable.Creator<AutoValue_OceanAudioTrack>() {
        @Override
        public AutoValue_OceanAudioTrack createFromParcel(Parcel in) {
            // createStringArrayList pairs with writeStringList, so a null language list comes back
            // as null rather than as an empty list.
            return new AutoValue_OceanAudioTrack(
                    in.readString(),
                    in.createStringArrayList());
        }

        @Override
        public AutoValue_OceanAudioTrack[] newArray(int size) {
            return new AutoValue_OceanAudioTrack[size];
        }
    };

    AutoValue_OceanAudioTrack(String name, List<String> languages) {
        super(name, languages);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getName());
        dest.writeStringList(getLanguages());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
