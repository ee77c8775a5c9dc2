/*
 * Builds the concrete kids item value and lets it travel through Android Parcels. writeToParcel
 * writes every field as a flat sequence, and CREATOR.createFromParcel reads that same sequence
 * back into the constructor, which forwards the values to $AutoValue_KidsItem. The two stream
 * formats go through private write and read helper pairs, each starting with a presence flag.
 * Reading depends entirely on position: writing and reading must visit fields in the same order
 * with matching Parcel calls, or every later value is read from the wrong bytes.
 */
package com.selnelix.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.HDStreamFormatLinear;
import com.selnelix.corecomponents.data.model.HDStreamFormatVod;
import com.selnelix.corecomponents.data.model.OceanAudioTrack;
import java.util.ArrayList;
import java.util.HashSet;

final class AutoValue_KidsItem extends $AutoValue_KidsItem {

    /**
     * Android finds this by name when rebuilding instances, so the field must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<AutoValue_KidsItem> CREATOR = new Parcelable.Creator<AutoValue_KidsItem>() {
        @Override
        public AutoValue_KidsItem createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so each read consumes the next value in
            // the order writeToParcel wrote it. Booleans come back from ints compared with 1,
            // turning the written 1 or 0 into true or false. The stream formats are read through
            // the helpers so each presence flag is consumed together with its fields.
            return new AutoValue_KidsItem(
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readInt() == 1,
                    in.readString(),
                    in.readDouble(),
                    in.readDouble(),
                    in.readString(),
                    (ColorPalette) in.readParcelable(KidsItem.class.getClassLoader()),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readDouble(),
                    in.readDouble(),
                    in.readString(),
                    in.readDouble(),
                    in.readInt(),
                    in.readInt(),
                    in.readInt(),
                    in.readInt() == 1,
                    in.readString(),
                    in.readString(),
                    in.createStringArrayList(),
                    readHdStreamFormatVod(in),
                    readHdStreamFormatLinear(in),
                    in.readString(),
                    in.readString(),
                    in.readString());
        }

        @Override
        public AutoValue_KidsItem[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, for Parcel code that reads
            // arrays of this type.
            return new AutoValue_KidsItem[size];
        }
    };

    /**
     * Package-private: instances come from code in this package or from CREATOR. Values are passed
     * on unchecked, so any reference argument may be null here.
     */
    AutoValue_KidsItem(
            String endpoint,
            String title,
            String playerTitleForEpisode,
            String seriesName,
            String imageUrl,
            String channelLogoUrl,
            String channelLogoLightUrlHd,
            boolean hasSubtitles,
            String channelLogoDarkUrlHd,
            double channelLogoHeightPercentage,
            double channelLogoPdpHeightPercentage,
            String contentId,
            ColorPalette colorPalette,
            String certification,
            String channelName,
            String dateTime,
            double startOfCredits,
            double startTimeSeconds,
            String classification,
            double durationSeconds,
            int episodeNumber,
            int seasonNumber,
            int progress,
            boolean isDownloadable,
            String providerVariantId,
            String sectionNavigation,
            ArrayList<String> privacyRestrictions,
            HDStreamFormatVod hdStreamFormatVod,
            HDStreamFormatLinear hdStreamFormatLinear,
            String programmeId,
            String synopsis,
            String contentType) {
        // This parameter order is also the order CREATOR supplies values in; changing it means
        // changing both createFromParcel and writeToParcel to match.
        super(endpoint, title, playerTitleForEpisode, seriesName, imageUrl, channelLogoUrl, channelLogoLightUrlHd, hasSubtitles, channelLogoDarkUrlHd, channelLogoHeightPercentage, channelLogoPdpHeightPercentage, contentId, colorPalette, certification, channelName, dateTime, startOfCredits, startTimeSeconds, classification, durationSeconds, episodeNumber, seasonNumber, progress, isDownloadable, providerVariantId, sectionNavigation, privacyRestrictions, hdStreamFormatVod, hdStreamFormatLinear, programmeId, synopsis, contentType);
    }

    /**
     * The stream formats are not Parcelable: each is written as a presence flag and its fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getEndpoint());
        dest.writeString(getTitle());
        dest.writeString(getPlayerTitleForEpisode());
        dest.writeString(getSeriesName());
        dest.writeString(getImageUrl());
        dest.writeString(getChannelLogoUrl());
        dest.writeString(getChannelLogoLightUrlHd());
        // Written as 1 or 0 and read back as in.readInt() == 1, the eighth constructor argument.
        dest.writeInt(getHasSubtitles() ? 1 : 0);
        dest.writeString(getChannelLogoDarkUrlHd());
        dest.writeDouble(getChannelLogoHeightPercentage());
        dest.writeDouble(getChannelLogoPdpHeightPercentage());
        dest.writeString(getContentId());
        // Written with its class name, so the reading side needs a class loader that can find
        // ColorPalette; a null palette is written as a null marker and reads back as null.
        dest.writeParcelable(getColorPalette(), flags);
        dest.writeString(getCertification());
        dest.writeString(getChannelName());
        dest.writeString(getDateTime());
        dest.writeDouble(getStartOfCredits());
        dest.writeDouble(getStartTimeSeconds());
        dest.writeString(getClassification());
        dest.writeDouble(getDurationSeconds());
        dest.writeInt(getEpisodeNumber());
        dest.writeInt(getSeasonNumber());
        dest.writeInt(getProgress());
        dest.writeInt(isDownloadable() ? 1 : 0);
        dest.writeString(getProviderVariantId());
        dest.writeString(getSectionNavigation());
        // A null list is written as length -1 and createStringArrayList turns that back into null,
        // so null and empty stay distinct.
        dest.writeStringList(getPrivacyRestrictions());
        // Example: a null Vod format writes a single 0 and nothing else, so the reader's next
        // value is the Linear flag; a present one writes 1 followed by six values.
        writeHdStreamFormatVod(dest, getHdStreamFormatVod(), flags);
        writeHdStreamFormatLinear(dest, getHdStreamFormatLinear());
        dest.writeString(getProgrammeId());
        dest.writeString(getSynopsis());
        dest.writeString(getContentType());
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so no content flags are
        // reported.
        return 0;
    }

    private static void writeHdStreamFormatVod(Parcel dest, HDStreamFormatVod format, int flags) {
        // Presence flag first: readHdStreamFormatVod returns null on 0 without reading further, so
        // nothing else may be written for a null format.
        dest.writeInt(format == null ? 0 : 1);
        if (format != null) {
            dest.writeString(format.getContentId());
            dest.writeInt(format.isAvailable() ? 1 : 0);
            dest.writeInt(format.isDownloadable() ? 1 : 0);
            dest.writeInt(format.isStreamable() ? 1 : 0);
            // The device collection is copied into an ArrayList because writeStringList takes a
            // List. The read side wraps it in a HashSet again, so element order is not kept and
            // duplicates collapse.
            dest.writeStringList(format.getAvailableDevices() == null ? null : new ArrayList<>(format.getAvailableDevices()));
            // Each track goes through Parcel's generic value writing, so every element must be a
            // type Parcel can write, such as a Parcelable, or writing fails at runtime.
            dest.writeList(format.getAudioTracks());
        }
    }

    /**
     * Mirror of writeHdStreamFormatVod: reads the values into locals in exact write order before
     * calling the constructor.
     */
    private static HDStreamFormatVod readHdStreamFormatVod(Parcel in) {
        if (in.readInt() == 0) {
            return null;
        }
        final String contentId = in.readString();
        final boolean isAvailable = in.readInt() == 1;
        final boolean isDownloadable = in.readInt() == 1;
        final boolean isStreamable = in.readInt() == 1;
        final ArrayList<String> availableDevices = in.createStringArrayList();
        // readArrayList returns an untyped list that is assigned to the OceanAudioTrack list with
        // no element check; a null list written by writeList comes back as null.
        final ArrayList<OceanAudioTrack> audioTracks = in.readArrayList(KidsItem.class.getClassLoader());
        // Example: devices written as [a, b] return as the set {a, b}, while a null device list
        // stays null rather than becoming an empty set.
        return new HDStreamFormatVod(contentId, isAvailable, isDownloadable, isStreamable,
                availableDevices == null ? null : new HashSet<>(availableDevices), audioTracks);
    }

    /**
     * Same presence flag scheme as the Vod format, but only four Strings follow: service key,
     * channel name, alternate image URL, then image URL.
     */
    private static void writeHdStreamFormatLinear(Parcel dest, HDStreamFormatLinear format) {
        dest.writeInt(format == null ? 0 : 1);
        if (format != null) {
            dest.writeString(format.getServiceKey());
            dest.writeString(format.getChannelName());
            dest.writeString(format.getChannelImageUrlAlt());
            dest.writeString(format.getChannelImageUrl());
        }
    }

    private static HDStreamFormatLinear readHdStreamFormatLinear(Parcel in) {
        if (in.readInt() == 0) {
            return null;
        }
        // The four readString calls run left to right, so they fill the constructor in write
        // order; this relies on the constructor taking service key, channel name, alternate image
        // URL and image URL in that order.
        return new HDStreamFormatLinear(in.readString(), in.readString(), in.readString(), in.readString());
    }
}
