/*
 * Adds Android parcel support to the value class: writeToParcel flattens an instance into a
 * Parcel, and the private Parcel constructor, reached through CREATOR, rebuilds it by passing the
 * values it reads to the checking constructor. Both sides must stay in step field by field,
 * because a Parcel has no field names and one extra or missing read shifts every later value.
 */
package com.sky.playerframework.player.addons.analytics.conviva;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.util.HashMap;

/**
 * Parcelable form of ConvivaAnalyticsData. writeToParcel and the Parcel constructor list the fields in the same
 * order; a nullable field is written after a 0 (null) or 1 (present) marker.
 */
final class AutoValue_ConvivaAnalyticsData extends $AutoValue_ConvivaAnalyticsData {

    /**
     * Android finds this public static field by name when it unparcels the class; newArray only
     * makes an empty array of the asked size.
     */
    public static final Parcelable.Creator<AutoValue_ConvivaAnalyticsData> CREATOR = new Parcelable.Creator<AutoValue_ConvivaAnalyticsData>() {
        @Override
        public AutoValue_ConvivaAnalyticsData createFromParcel(Parcel in) {
            return new AutoValue_ConvivaAnalyticsData(in);
        }

        @Override
        public AutoValue_ConvivaAnalyticsData[] newArray(int size) {
            return new AutoValue_ConvivaAnalyticsData[size];
        }
    };

    /**
     * Passes everything to the parent, so the null checks on contentId and customTags also apply
     * to unparcelled objects.
     */
    AutoValue_ConvivaAnalyticsData(
            boolean live,
            String contentId,
            @Nullable String streamUrl,
            @Nullable String deviceType,
            @Nullable String viewerId,
            @Nullable String programTitle,
            @Nullable String channelName,
            @Nullable String contentName,
            @Nullable String assetType,
            @Nullable String advertId,
            @Nullable String sessionId,
            int streamDuration,
            HashMap<String, String> customTags) {
        super(live, contentId, streamUrl, deviceType, viewerId, programTitle, channelName, contentName, assetType, advertId, sessionId, streamDuration, customTags);
    }

    /**
     * Java evaluates arguments left to right, so each marker int is read before its string, and
     * the string is read only when the marker is not 0. The cast of the map is unchecked, which is
     * why that warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    private AutoValue_ConvivaAnalyticsData(Parcel in) {
        // Read order: live as 1 or 0, contentId without a marker, nine marked strings, the
        // duration, then the map, loaded with this class's class loader.
        this(
                in.readInt() == 1,
                in.readString(),
                in.readInt() == 0 ? null : in.readString(),
                in.readInt() == 0 ? null : in.readString(),
                in.readInt() == 0 ? null : in.readString(),
                in.readInt() == 0 ? null : in.readString(),
                in.readInt() == 0 ? null : in.readString(),
                in.readInt() == 0 ? null : in.readString(),
                in.readInt() == 0 ? null : in.readString(),
                in.readInt() == 0 ? null : in.readString(),
                in.readInt() == 0 ? null : in.readString(),
                in.readInt(),
                (HashMap<String, String>) in.readHashMap(AutoValue_ConvivaAnalyticsData.class.getClassLoader()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // live goes out as 1 or 0; contentId needs no marker because it cannot be null.
        dest.writeInt(isLive() ? 1 : 0);
        dest.writeString(getContentId());
        // For example, a null streamUrl writes only 0, while a deviceType of tv writes 1 then tv;
        // the reader uses the marker to decide whether a string follows.
        if (getStreamUrl() == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(getStreamUrl());
        }
        if (getDeviceType() == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(getDeviceType());
        }
        if (getViewerId() == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(getViewerId());
        }
        if (getProgramTitle() == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(getProgramTitle());
        }
        if (getChannelName() == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(getChannelName());
        }
        if (getContentName() == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(getContentName());
        }
        if (getAssetType() == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(getAssetType());
        }
        if (getAdvertId() == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(getAdvertId());
        }
        if (getSessionId() == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(getSessionId());
        }
        // Duration and map carry no marker; the map cannot be null here.
        dest.writeInt(getStreamDuration());
        dest.writeMap(getCustomTags());
    }

    /**
     * 0 reports that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
