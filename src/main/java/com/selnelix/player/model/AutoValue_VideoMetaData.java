package com.selnelix.player.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.HDStreamFormatLinear;
import com.selnelix.corecomponents.data.model.HDStreamFormatVod;
import com.selnelix.corecomponents.data.model.OceanAudioTrack;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.domain.player.entity.PlayerContentType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The final value class of VideoMetaData with its parcel form (what AutoValue's parcel extension
 * makes): the properties in constructor order, each read through the accessor that returns it;
 * nullable values after a presence flag.
 */
final class AutoValue_VideoMetaData extends $AutoValue_VideoMetaData {

    public static final Parcelable.Creator<AutoValue_VideoMetaData> CREATOR = new Parcelable.Creator<AutoValue_VideoMetaData>() {
        @Override
        public AutoValue_VideoMetaData createFromParcel(Parcel in) {
            return new AutoValue_VideoMetaData(
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    PlayerContentType.valueOf(in.readString()),
                    in.readInt() == 1,
                    in.readInt() == 1,
                    in.readInt() == 1,
                    in.readParcelable(VideoMetaData.class.getClassLoader()),
                    in.readString(),
                    in.readString(),
                    in.readInt() == 0 ? ContentType.valueOf(in.readString()) : null,
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readLong(),
                    in.readLong(),
                    in.readString(),
                    in.readLong(),
                    in.readInt() == 0 ? in.readLong() : null,
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readInt() == 1,
                    in.readInt() == 0 ? readHdVodStreamFormat(in) : null,
                    in.readInt() == 0 ? readHdLinearStreamFormat(in) : null,
                    in.readString(),
                    in.readInt(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readInt() == 0 ? in.createStringArrayList() : null,
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readInt() == 1,
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readInt() == 0 ? in.readLong() : null,
                    in.readString(),
                    in.readString(),
                    in.readInt() == 0 ? in.readInt() : null,
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString());
        }

        @Override
        public AutoValue_VideoMetaData[] newArray(int size) {
            return new AutoValue_VideoMetaData[size];
        }
    };

    AutoValue_VideoMetaData(
            String contentId,
            String providerVariantId,
            String channelId,
            PlayerContentType streamType,
            Boolean autoPlayOnBinge,
            Boolean showNba,
            Boolean isKids,
            ColorPalette colorPalette,
            String sectionNavigation,
            String classification,
            ContentType contentNodeType,
            String title,
            String shortDescription,
            String longDescription,
            String playerTitleForEpisode,
            String channelName,
            String seriesName,
            String season,
            String episode,
            String channelLogoUrl,
            String imageUrl,
            String certificate,
            String nowAndNextUrl,
            String endpoint,
            String pdpEndpoint,
            long startTime,
            long duration,
            String durationAsString,
            long startOfCredits,
            Long recordId,
            String downloadStreamUrl,
            String dateTime,
            String releaseYear,
            boolean subtitlesAvailable,
            HDStreamFormatVod hdStreamFormatVod,
            HDStreamFormatLinear hdStreamFormatLinear,
            String transactionId,
            int expiryInMinutes,
            String genres,
            String ratingPercentage,
            String filteredRatingPercentage,
            String ratingIconUrl,
            String channelLogoImageUrlTemplate,
            String freeWheelCreativeId,
            ArrayList<String> privacyRestrictions,
            String genreList,
            String subGenreList,
            String accessChannel,
            Boolean canPlayPremiumVideo,
            String backgroundUrl,
            String channelImageUrlAlt,
            String seriesEndpoint,
            String programmeUuid,
            String programmeId,
            Long licenseExpiry,
            String downloadFilePath,
            String downloadFileId,
            Integer remainingPlays,
            String previewEndpoint,
            String preTimeInfo,
            String analyticsPath,
            String broadcastInfo,
            String mediaName,
            String playOrigin,
            String shortformId,
            String infoMessage,
            String serviceName) {
        super(contentId, providerVariantId, channelId, streamType, autoPlayOnBinge, showNba, isKids, colorPalette, sectionNavigation, classification, contentNodeType, title, shortDescription, longDescription, playerTitleForEpisode, channelName, seriesName, season, episode, channelLogoUrl, imageUrl, certificate, nowAndNextUrl, endpoint, pdpEndpoint, startTime, duration, durationAsString, startOfCredits, recordId, downloadStreamUrl, dateTime, releaseYear, subtitlesAvailable, hdStreamFormatVod, hdStreamFormatLinear, transactionId, expiryInMinutes, genres, ratingPercentage, filteredRatingPercentage, ratingIconUrl, channelLogoImageUrlTemplate, freeWheelCreativeId, privacyRestrictions, genreList, subGenreList, accessChannel, canPlayPremiumVideo, backgroundUrl, channelImageUrlAlt, seriesEndpoint, programmeUuid, programmeId, licenseExpiry, downloadFilePath, downloadFileId, remainingPlays, previewEndpoint, preTimeInfo, analyticsPath, broadcastInfo, mediaName, playOrigin, shortformId, infoMessage, serviceName);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getAssetId());
        dest.writeString(getServiceKey());
        dest.writeString(getCategory());
        dest.writeString(getVideoType().name());
        dest.writeInt(isTrailer() ? 1 : 0);
        dest.writeInt(isPlayable() ? 1 : 0);
        dest.writeInt(hasSubtitles() ? 1 : 0);
        dest.writeParcelable(getColorPalette(), flags);
        dest.writeString(getCoverUrl());
        dest.writeString(getBackgroundUrl());
        if (getDeviceProfile() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getDeviceProfile().name());
        }
        dest.writeString(getLogoUrl());
        dest.writeString(getTitleId());
        dest.writeString(getLongDescription());
        dest.writeString(getPlayerTitle());
        dest.writeString(getLanguage());
        dest.writeString(getRating());
        dest.writeString(getAnalyticsId());
        dest.writeString(getEpisodeNumber());
        dest.writeString(getAudioTrack());
        dest.writeString(getAspectRatio());
        dest.writeString(getStreamUrl());
        dest.writeString(getNowAndNextUrl());
        dest.writeString(getSlug());
        dest.writeString(getLabel());
        dest.writeLong(getStartTime());
        dest.writeLong(getDuration());
        dest.writeString(getDescription());
        dest.writeLong(getPosition());
        if (getEndTime() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeLong(getEndTime());
        }
        dest.writeString(getBrandName());
        dest.writeString(getSubtitle());
        dest.writeString(getReleaseYear());
        dest.writeInt(isOnAir() ? 1 : 0);
        if (getHdVodStreamFormat() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            writeHdVodStreamFormat(dest, getHdVodStreamFormat());
        }
        if (getHdLinearStreamFormat() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            writeHdLinearStreamFormat(dest, getHdLinearStreamFormat());
        }
        dest.writeString(getPlayerUrl());
        dest.writeInt(getAgeRating());
        dest.writeString(getSynopsis());
        dest.writeString(getGenre());
        dest.writeString(getCast());
        dest.writeString(getDirector());
        dest.writeString(getChannelLogoImageUrlTemplate());
        dest.writeString(getFreeWheelCreativeId());
        if (getTags() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeStringList(getTags());
        }
        dest.writeString(getThumbnailUrl());
        dest.writeString(getPosterUrl());
        dest.writeString(getSeriesId());
        dest.writeInt(isFree() ? 1 : 0);
        dest.writeString(backgroundUrl());
        dest.writeString(getChannelImageUrlAlt());
        dest.writeString(getSeriesEndpoint());
        dest.writeString(getProgrammeUuid());
        dest.writeString(getProgrammeId());
        if (getLicenseExpiry() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeLong(getLicenseExpiry());
        }
        dest.writeString(getDownloadFilePath());
        dest.writeString(getDownloadFileId());
        if (getRemainingPlays() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeInt(getRemainingPlays());
        }
        dest.writeString(getPreviewEndpoint());
        dest.writeString(getPreTimeInfo());
        dest.writeString(getAnalyticsPath());
        dest.writeString(getBroadcastInfo());
        dest.writeString(getMediaName());
        dest.writeString(getPlayOrigin());
        dest.writeString(getShortformId());
        dest.writeString(getInfoMessage());
        dest.writeString(getServiceName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private static void writeHdVodStreamFormat(Parcel dest, HDStreamFormatVod format) {
        dest.writeString(format.getContentId());
        dest.writeInt(format.isAvailable() ? 1 : 0);
        dest.writeInt(format.isDownloadable() ? 1 : 0);
        dest.writeInt(format.isStreamable() ? 1 : 0);
        dest.writeStringList(format.getAvailableDevices() == null ? null : new ArrayList<>(format.getAvailableDevices()));
        dest.writeList(format.getAudioTracks());
    }

    private static HDStreamFormatVod readHdVodStreamFormat(Parcel in) {
        String contentId = in.readString();
        boolean available = in.readInt() == 1;
        boolean downloadable = in.readInt() == 1;
        boolean streamable = in.readInt() == 1;
        ArrayList<String> devices = in.createStringArrayList();
        List<OceanAudioTrack> audioTracks = in.readArrayList(VideoMetaData.class.getClassLoader());
        return new HDStreamFormatVod(contentId, available, downloadable, streamable,
                devices == null ? null : new HashSet<>(devices), audioTracks);
    }

    private static void writeHdLinearStreamFormat(Parcel dest, HDStreamFormatLinear format) {
        dest.writeString(format.getServiceKey());
        dest.writeString(format.getChannelName());
        dest.writeString(format.getChannelImageUrlAlt());
        dest.writeString(format.getChannelImageUrl());
    }

    private static HDStreamFormatLinear readHdLinearStreamFormat(Parcel in) {
        return new HDStreamFormatLinear(in.readString(), in.readString(), in.readString(), in.readString());
    }
}
