/*
 * Turns a PlayerParams value into a Parcel and back. writeToParcel writes the thirteen properties
 * in the constructor's order, and CREATOR reads them straight into that constructor in the same
 * order, so the two lists must change together. Enums travel as name() and come back through
 * valueOf, and booleans go as 1 or 0. Each nullable value follows an int that is 0 when a value
 * comes next and 1 when it is null.
 */
package com.selnelix.player.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnelix.domain.player.entity.PlayerContentType;

/**
 * The final value class of PlayerParams with its parcel form (what AutoValue's parcel extension
 * makes): every property in declaration order, enums by name, nullable values after a presence flag.
 */
final class AutoValue_PlayerParams extends $AutoValue_PlayerParams {

    public static final Parcelable.Creator<AutoValue_PlayerParams> CREATOR = new Parcelable.Creator<AutoValue_PlayerParams>() {
        @Override
        public AutoValue_PlayerParams createFromParcel(Parcel in) {
            // Each flagged read takes the int first and reads the value only on 0. A recordId flag
            // of 1 reads no long, so the next read is already url's flag.
            return new AutoValue_PlayerParams(
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readLong() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    PlayerContentType.valueOf(in.readString()),
                    in.readInt() == 0 ? in.readString() : null,
                    in.readLong(),
                    in.readInt() == 1,
                    in.readInt() == 0 ? ContentIdType.valueOf(in.readString()) : null,
                    ResumePolicy.valueOf(in.readString()),
                    in.readInt() == 1,
                    in.readInt() == 1,
                    in.readInt() == 0 ? PlayerSessionMetadata.CREATOR.createFromParcel(in) : null);
        }

        @Override
        public AutoValue_PlayerParams[] newArray(int size) {
            return new AutoValue_PlayerParams[size];
        }
    };

    AutoValue_PlayerParams(String contentId, String serviceKey, Long recordId, String url,
            PlayerContentType videoType, String analyticsId, Long playPosition, boolean isBuffering,
            ContentIdType ovpType, ResumePolicy resumeStrategy, boolean isLinearPinEnabled,
            Boolean analyticsTrackRestartPlayback, PlayerSessionMetadata playerSessionMetadata) {
        super(contentId, serviceKey, recordId, url, videoType, analyticsId, playPosition, isBuffering,
                ovpType, resumeStrategy, isLinearPinEnabled, analyticsTrackRestartPlayback, playerSessionMetadata);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeNullable(dest, getContentId());
        writeNullable(dest, getServiceKey());
        // writeNullable takes strings only, so the Long recordId repeats the 1-for-null,
        // 0-then-long pattern by hand.
        if (getRecordId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeLong(getRecordId());
        }
        writeNullable(dest, getUrl());
        // videoType and resumeStrategy go without a flag, so both must be non-null here; CREATOR
        // passes each name straight to valueOf.
        dest.writeString(getVideoType().name());
        writeNullable(dest, getAnalyticsId());
        dest.writeLong(getPlayPosition());
        dest.writeInt(isBuffering() ? 1 : 0);
        writeNullable(dest, getOvpType() == null ? null : getOvpType().name());
        dest.writeString(getResumeStrategy().name());
        dest.writeInt(isLinearPinEnabled() ? 1 : 0);
        dest.writeInt(getAnalyticsTrackRestartPlayback() ? 1 : 0);
        if (getPlayerSessionMetadata() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            // The metadata writes its fields inline with no class name, which is why CREATOR reads
            // it through PlayerSessionMetadata.CREATOR rather than readParcelable.
            getPlayerSessionMetadata().writeToParcel(dest, flags);
        }
    }

    private static void writeNullable(Parcel dest, String value) {
        if (value == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(value);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
