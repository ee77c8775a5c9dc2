/*
 * Lets VideoMetaData travel inside a Parcel by writing every property in a fixed order and
 * rebuilding an instance from that order through CREATOR. Each nullable string, the stream type
 * and the end time are framed by an int marker: 0 means a value follows and 1 means null.
 * Primitives, the two required enum names, nested Parcelables and the channel and CDN names are
 * written directly. The Parcel constructor and writeToParcel must list properties in exactly the
 * same sequence; changing one without the other shifts every later read.
 */
package com.selnelix.player;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.selnelix.data.model.ColorPalette;
import com.selnelix.data.model.HDStreamFormatLinear;
import com.selnelix.data.model.HDStreamFormatVod;
import com.selnelix.data.model.StreamType;
import com.selnelix.player.ui.PlayerLayout;
import com.sky.playerframework.player.coreplayer.api.player.PlayerType;

final class AutoValue_VideoMetaData extends $AutoValue_VideoMetaData {

    /**
     * Android finds this field by the name CREATOR when unparcelling, so it must stay public and
     * static. newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<AutoValue_VideoMetaData> CREATOR = new Parcelable.Creator<AutoValue_VideoMetaData>() {
        @Override
        public AutoValue_VideoMetaData createFromParcel(Parcel in) {
            return new AutoValue_VideoMetaData(in);
        }

        @Override
        public AutoValue_VideoMetaData[] newArray(int size) {
            return new AutoValue_VideoMetaData[size];
        }
    };

    /**
     * Passes all thirty-two properties to the superclass in the order its constructor declares
     * them.
     */
    AutoValue_VideoMetaData(
            String assetId,
            String assetName,
            PlayerType playerType,
            PlayerLayout layout,
            @Nullable ColorPalette colorPalette,
            String subtitle,
            String channelName,
            StreamType streamType,
            String seriesName,
            String seasonName,
            String providerName,
            String programmeTitle,
            String description,
            String genre,
            String rating,
            String imageUrl,
            String thumbnailUrl,
            String analyticsTag,
            String pageTitle,
            String category,
            long durationMillis,
            long positionMillis,
            long startTimeMillis,
            Long endTimeMillis,
            String contentId,
            String sessionId, int episodeNumber,
            boolean isLive,
            HDStreamFormatVod vodFormat,
            HDStreamFormatLinear linearFormat,
            String cdnName,
            int priority) {
        super(assetId, assetName, playerType, layout, colorPalette, subtitle, channelName, streamType, seriesName, seasonName, providerName, programmeTitle, description, genre, rating, imageUrl, thumbnailUrl, analyticsTag, pageTitle, category, durationMillis, positionMillis, startTimeMillis, endTimeMillis, contentId, sessionId, episodeNumber, isLive, vodFormat, linearFormat, cdnName, priority);
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them. It relies on Java's left-to-right
     * argument evaluation, so each marker is consumed just before the value it guards. Example:
     * for a null asset id the stream holds only 1; readInt returns 1, the ternary yields null and
     * no string is read, so the next readInt is the asset name's marker.
     */
    private AutoValue_VideoMetaData(Parcel in) {
        // Nested Parcelables are loaded with VideoMetaData's class loader. PlayerType and
        // PlayerLayout are restored with valueOf, which throws if the written name is not a
        // constant of that enum.
        this(
                in.readInt() == 0 ? in.readString() : null,
                in.readInt() == 0 ? in.readString() : null,
                PlayerType.valueOf(in.readString()),
                PlayerLayout.valueOf(in.readString()),
                in.readParcelable(VideoMetaData.class.getClassLoader()),
                in.readInt() == 0 ? in.readString() : null,
                in.readString(),
                in.readInt() == 0 ? StreamType.valueOf(in.readString()) : null,
                in.readInt() == 0 ? in.readString() : null,
                in.readInt() == 0 ? in.readString() : null,
                in.readInt() == 0 ? in.readString() : null,
                in.readInt() == 0 ? in.readString() : null,
                in.readInt() == 0 ? in.readString() : null,
                in.readInt() == 0 ? in.readString() : null,
                in.readInt() == 0 ? in.readString() : null,
                in.readInt() == 0 ? in.readString() : null,
                in.readInt() == 0 ? in.readString() : null,
                in.readInt() == 0 ? in.readString() : null,
                in.readInt() == 0 ? in.readString() : null,
                in.readInt() == 0 ? in.readString() : null,
                in.readLong(),
                in.readLong(),
                in.readLong(),
                in.readInt() == 0 ? in.readLong() : null,
                in.readInt() == 0 ? in.readString() : null,
                in.readInt() == 0 ? in.readString() : null,
                in.readInt(),
                in.readInt() == 1,
                in.readParcelable(VideoMetaData.class.getClassLoader()),
                in.readParcelable(VideoMetaData.class.getClassLoader()),
                in.readString(),
                in.readInt()
        );
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags are passed unchanged to the three nested writeParcelable calls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null asset id writes only the int 1, and a value writes 0 followed by the string, so
        // the reader can tell null apart from the next field.
        if (getAssetId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getAssetId());
        }
        if (getAssetName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getAssetName());
        }
        // Player type and layout are written without a marker, so both must be non-null here or
        // name() throws NullPointerException.
        dest.writeString(getPlayerType().name());
        dest.writeString(getLayout().name());
        // writeParcelable records null itself, so the colour palette needs no marker even though
        // it is nullable.
        dest.writeParcelable(getColorPalette(), flags);
        if (getSubtitle() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getSubtitle());
        }
        // Channel name is written without a marker; Parcel's writeString and readString carry null
        // on their own.
        dest.writeString(getChannelName());
        // Stream type is an enum, so its constant name follows the marker and is looked up again
        // with valueOf when read.
        if (getStreamType() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getStreamType().name());
        }
        if (getSeriesName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getSeriesName());
        }
        if (getSeasonName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getSeasonName());
        }
        if (getProviderName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getProviderName());
        }
        if (getProgrammeTitle() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getProgrammeTitle());
        }
        if (getDescription() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getDescription());
        }
        if (getGenre() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getGenre());
        }
        if (getRating() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getRating());
        }
        if (getImageUrl() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getImageUrl());
        }
        if (getThumbnailUrl() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getThumbnailUrl());
        }
        if (getAnalyticsTag() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getAnalyticsTag());
        }
        if (getPageTitle() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getPageTitle());
        }
        if (getCategory() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getCategory());
        }
        // These three primitive longs are always present and need no marker.
        dest.writeLong(getDurationMillis());
        dest.writeLong(getPositionMillis());
        dest.writeLong(getStartTimeMillis());
        // End time is a boxed Long, so it takes a marker like the nullable strings.
        if (getEndTimeMillis() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeLong(getEndTimeMillis());
        }
        if (getContentId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getContentId());
        }
        if (getSessionId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getSessionId());
        }
        // The live flag is stored as 1 for true and 0 for false, and is read back as readInt() ==
        // 1.
        dest.writeInt(getEpisodeNumber());
        dest.writeInt(isLive() ? 1 : 0);
        dest.writeParcelable(getVodFormat(), flags);
        dest.writeParcelable(getLinearFormat(), flags);
        // CDN name is also written without a marker, and priority is the last value in the record.
        dest.writeString(getCdnName());
        dest.writeInt(getPriority());
    }
}
