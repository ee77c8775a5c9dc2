/*
 * Parcelable bundle of display, playback and analytics metadata for one item, read through
 * abstract getters and built through VideoMetaDataBuilder. Many concrete getters and builder
 * methods do no work of their own and forward to another property, so several names share one
 * stored value; for example, the builder's contentId, itemId and setAssetId all write through
 * setAssetId, and the last call wins. Callers start from builderWithDefaults, which seeds empty
 * strings, zero numbers and fixed flags, then apply setters or aliases in any order and finish
 * with build. Before changing a property, check which aliases already forward to it.
 */
package com.selnelix.player.model;

import android.os.Parcelable;

import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.HDStreamFormatLinear;
import com.selnelix.corecomponents.data.model.HDStreamFormatVod;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.domain.player.entity.PlayerContentType;

import java.util.ArrayList;

public abstract class VideoMetaData implements Parcelable {

    /**
     * The title, which the generated class keeps under getLogoUrl.
     */
    public String getTitle() {
        return getLogoUrl();
    }

    public abstract String getNowAndNextUrl();

    public abstract String getSubtitle();

    public abstract String getBrandName();

    public abstract String getSlug();

    public abstract String getLabel();

    public abstract String getSynopsis();

    /**
     * The image url, which the generated class keeps under getAspectRatio.
     */
    public String getImageUrl() {
        return getAspectRatio();
    }

    public abstract String getPlayerUrl();

    public abstract String getServiceKey();

    public abstract String getAssetId();

    public abstract long getDuration();

    public abstract long getStartTime();

    public abstract long getPosition();

    public abstract boolean isOnAir();

    public abstract String getRating();

    public abstract String getAspectRatio();

    public abstract String getGenre();

    public abstract String getDescription();

    public String getTrailerUrl() {
        // Reads getCast. On the builder side, setCast and setTrailerUrl both write through
        // setTrailerUrl.
        return getCast();
    }

    public String getAudioUrl() {
        // Reads getDirector, so any change to how director is stored also changes what this
        // returns.
        return getDirector();
    }

    /**
     * builderWithDefaults sets this to true, so it reads true unless setFree changes it.
     */
    public abstract Boolean isFree();

    public abstract String getCoverUrl();

    public abstract String getAudioTrack();

    /**
     * builderWithDefaults sets this to true, and showNba returns the same value.
     */
    public abstract Boolean isPlayable();

    /**
     * builderWithDefaults sets this to false, and autoPlayOnBinge returns the same value.
     */
    public abstract Boolean isTrailer();

    public abstract Long getEndTime();

    public abstract Boolean hasSubtitles();

    public abstract String getSeriesId();

    public abstract String getPosterUrl();

    /**
     * setTags and the builder's setPrivacyRestrictions both write this list, and the later call
     * wins.
     */
    public abstract ArrayList<String> getTags();

    public abstract String getThumbnailUrl();

    public abstract String getCast();

    /**
     * The channel name, which the generated class keeps under getLanguage.
     */
    public String getChannelName() {
        return getLanguage();
    }

    public abstract String getDirector();

    public abstract String getFreeWheelCreativeId();

    public abstract String getCategory();

    /**
     * Starts at 0 from builderWithDefaults, and getExpiresInMinutes returns this same number.
     */
    public abstract int getAgeRating();

    public abstract String getLanguage();

    public abstract String getStreamUrl();

    public abstract ColorPalette getColorPalette();

    public abstract String getBackgroundUrl();

    public abstract String getLogoUrl();

    /**
     * The builder's setDeviceProfile, assetType, setAssetType and setContentType all write this
     * property, and getContentType reads it.
     */
    public abstract ContentType getDeviceProfile();

    public abstract String getTitleId();

    public abstract String getEpisodeNumber();

    /**
     * The season number, which the generated class keeps under getAnalyticsId.
     */
    public String getSeasonNumber() {
        return getAnalyticsId();
    }

    public abstract String getPlayerTitle();

    public abstract String getLongDescription();

    public abstract String getReleaseYear();

    public abstract String getChannelLogoImageUrlTemplate();

    public abstract String getAnalyticsId();

    /**
     * The series name, which the generated class keeps under getRating.
     */
    public String getSeriesName() {
        return getRating();
    }

    public String getContentId() {
        // Returns the asset id, which builderWithDefaults seeds as an empty string and which the
        // builder's contentId, itemId and setAssetId all overwrite.
        return getAssetId();
    }

    public String getCertificate() {
        // Reads getStreamUrl. The builder's certificate method writes a different property,
        // through setRating.
        return getStreamUrl();
    }

    public String getTransactionId() {
        // Reads getPlayerUrl, which starts as an empty string from builderWithDefaults.
        return getPlayerUrl();
    }

    public int getExpiresInMinutes() {
        // Returns the same int as getAgeRating, so it is 0 unless setAgeRating changes it.
        return getAgeRating();
    }

    public ContentType getContentType() {
        // Reads the device profile, which builderWithDefaults does not seed.
        return getDeviceProfile();
    }

    public PlayerContentType getPlayerContentType() {
        return getVideoType();
    }

    public Boolean autoPlayOnBinge() {
        // Returns isTrailer's value, which is false from builderWithDefaults until setTrailer
        // changes it.
        return isTrailer();
    }

    public Boolean showNba() {
        // Returns isPlayable's value, which is true from builderWithDefaults until setPlayable
        // changes it.
        return isPlayable();
    }

    public abstract PlayerContentType getVideoType();

    public abstract HDStreamFormatVod getHdVodStreamFormat();

    public abstract HDStreamFormatLinear getHdLinearStreamFormat();

    public abstract String backgroundUrl();

    public abstract String getChannelImageUrlAlt();

    public abstract String getSeriesEndpoint();

    public abstract String getProgrammeUuid();

    public abstract String getProgrammeId();

    public abstract Long getLicenseExpiry();

    public abstract String getDownloadFilePath();

    public abstract String getDownloadFileId();

    public abstract Integer getRemainingPlays();

    public abstract String getPreviewEndpoint();

    public abstract String getPreTimeInfo();

    public abstract String getAnalyticsPath();

    public abstract String getBroadcastInfo();

    public abstract String getMediaName();

    public abstract String getPlayOrigin();

    public abstract String getShortformId();

    public abstract String getInfoMessage();

    /**
     * The pass the content needs, which the generated class keeps under getBackgroundUrl.
     */
    public String getServiceName() {
        return getBackgroundUrl();
    }

    public String getPassType() {
        // Returns the same value as getServiceName. Both read getBackgroundUrl, which the
        // builder's channelName and setBackgroundUrl write.
        return getBackgroundUrl();
    }

    /**
     * The linear programme id, which the builder takes as programmeId.
     */
    public String getLinearContentId() {
        return getProgrammeId();
    }

    public abstract VideoMetaDataBuilder toBuilder();

    public static VideoMetaDataBuilder builderWithDefaults() {
        // Each default goes through the same setter a caller would use, so aliases are seeded as
        // well. setTrailerUrl("") also covers setCast, setHasSubtitles(false) goes through
        // setFullscreen, and setSlug("") is the value that setReleaseYear overwrites. The int
        // literal 0 passed to setDuration widens to long. Properties not listed here, such as
        // videoType, deviceProfile and tags, get no default from this method.
        return new $AutoValue_VideoMetaData.AutoValueVideoMetaDataBuilder()
            .setDuration(0)
            .setSlug("")
            .setStartTime(0L)
            .setOnAir(false)
            .setPosition(0L)
            .setRating("")
            .setDescription("")
            .setSubtitle("")
            .setPlayable(true)
            .setTrailer(false)
            .setHasSubtitles(false)
            .setImageUrl("")
            .setPlayerUrl("")
            .setLabel("")
            .setAgeRating(0)
            .setCoverUrl("")
            .setServiceKey("")
            .setAssetId("")
            .setSynopsis("")
            .setAspectRatio("")
            .setGenre("")
            .setTrailerUrl("")
            .setAudioUrl("")
            .setAnalyticsPath("")
            .setFree(true);
    }

    /**
     * The abstract setters are implemented by AutoValueVideoMetaDataBuilder. The concrete methods
     * are aliases that call one of those setters and return its result, so chaining works the same
     * through either name.
     */
    public abstract static class VideoMetaDataBuilder {

        public abstract VideoMetaDataBuilder setTitle(String title);

        public abstract VideoMetaDataBuilder setSubtitle(String subtitle);

        public abstract VideoMetaDataBuilder setBrandName(String brandName);

        public abstract VideoMetaDataBuilder setSlug(String slug);

        public abstract VideoMetaDataBuilder setLabel(String label);

        public abstract VideoMetaDataBuilder setSynopsis(String synopsis);

        public abstract VideoMetaDataBuilder setImageUrl(String imageUrl);

        public abstract VideoMetaDataBuilder setPlayerUrl(String playerUrl);

        public abstract VideoMetaDataBuilder setServiceKey(String serviceKey);

        public abstract VideoMetaDataBuilder setAssetId(String assetId);

        public abstract VideoMetaDataBuilder setDuration(long duration);

        public abstract VideoMetaDataBuilder setStartTime(long startTime);

        public abstract VideoMetaDataBuilder setPosition(long position);

        public abstract VideoMetaDataBuilder setOnAir(boolean onAir);

        public abstract VideoMetaDataBuilder setRating(String rating);

        public abstract VideoMetaDataBuilder setAspectRatio(String aspectRatio);

        public abstract VideoMetaDataBuilder setGenre(String genre);

        public abstract VideoMetaDataBuilder setDescription(String description);

        public abstract VideoMetaDataBuilder setTrailerUrl(String trailerUrl);

        public abstract VideoMetaDataBuilder setAudioUrl(String audioUrl);

        public abstract VideoMetaDataBuilder setFree(Boolean isFree);

        public abstract VideoMetaDataBuilder setCoverUrl(String coverUrl);

        public abstract VideoMetaDataBuilder setAudioTrack(String audioTrack);

        public abstract VideoMetaDataBuilder setPlayable(Boolean isPlayable);

        public abstract VideoMetaDataBuilder setTrailer(Boolean isTrailer);

        public abstract VideoMetaDataBuilder setEndTime(Long endTime);

        public abstract VideoMetaDataBuilder setTags(ArrayList<String> tags);

        public VideoMetaDataBuilder setCast(String cast) {
            // Uses the same slot as setTrailerUrl, so whichever of setCast or setTrailerUrl runs
            // last wins.
            return setTrailerUrl(cast);
        }

        public abstract VideoMetaDataBuilder setCategory(String category);

        public abstract VideoMetaDataBuilder setAgeRating(int ageRating);

        public abstract VideoMetaDataBuilder setLanguage(String language);

        public abstract VideoMetaDataBuilder setColorPalette(ColorPalette colorPalette);

        public abstract VideoMetaDataBuilder setBackgroundUrl(String backgroundUrl);

        public abstract VideoMetaDataBuilder setLogoUrl(String logoUrl);

        public abstract VideoMetaDataBuilder setDeviceProfile(ContentType deviceProfile);

        public VideoMetaDataBuilder setThumbnailUrl(String thumbnailUrl) {
            // Writes through setDirectorName, so it overwrites, and is overwritten by, any direct
            // setDirectorName call.
            return setDirectorName(thumbnailUrl);
        }

        public abstract VideoMetaDataBuilder setTitleId(String titleId);

        public VideoMetaDataBuilder setSeriesId(String seriesId) {
            // Writes through setRatingText, so it shares that slot with direct setRatingText
            // calls.
            return setRatingText(seriesId);
        }

        public abstract VideoMetaDataBuilder setEpisodeNumber(String episodeNumber);

        public abstract VideoMetaDataBuilder setSeasonNumber(String seasonNumber);

        public VideoMetaDataBuilder setPosterUrl(String posterUrl) {
            // Writes through setSynopsisText, so it shares that slot with direct setSynopsisText
            // calls.
            return setSynopsisText(posterUrl);
        }

        public VideoMetaDataBuilder setReleaseYear(String releaseYear) {
            // Writes through setSlug, replacing the empty-string default and any earlier setSlug
            // value.
            return setSlug(releaseYear);
        }

        public abstract VideoMetaDataBuilder setAnalyticsId(String analyticsId);

        public abstract VideoMetaDataBuilder setVideoType(PlayerContentType videoType);

        public abstract VideoMetaDataBuilder setSeriesName(String seriesName);

        public VideoMetaDataBuilder setHasSubtitles(Boolean hasSubtitles) {
            // Uses the same slot as kids, so both end up in setFullscreen and the later call wins.
            return setFullscreen(hasSubtitles);
        }

        public abstract VideoMetaDataBuilder setStreamUrl(String streamUrl);

        public abstract VideoMetaDataBuilder setHdVodStreamFormat(HDStreamFormatVod hdVodStreamFormat);

        public abstract VideoMetaDataBuilder setHdLinearStreamFormat(HDStreamFormatLinear hdLinearStreamFormat);

        public abstract VideoMetaDataBuilder setFullscreen(Boolean kids);

        public abstract VideoMetaDataBuilder setSubtitleUrl(String subtitleUrl);

        public abstract VideoMetaDataBuilder setGenreName(String genreName);

        public abstract VideoMetaDataBuilder setDirectorName(String directorName);

        public abstract VideoMetaDataBuilder setSynopsisText(String synopsisText);

        public abstract VideoMetaDataBuilder setRatingText(String ratingText);

        public VideoMetaDataBuilder contentId(String contentId) {
            // Uses the same slot as itemId and setAssetId.
            return setAssetId(contentId);
        }

        /**
         * The id of the item a watch-live entry plays, kept as its content id.
         */
        public VideoMetaDataBuilder itemId(String itemId) {
            // Uses the asset-id slot together with contentId and setAssetId, and the last of these
            // calls wins.
            return setAssetId(itemId);
        }

        public VideoMetaDataBuilder providerVariantId(String providerVariantId) {
            // Writes through setServiceKey, replacing the empty-string default.
            return setServiceKey(providerVariantId);
        }

        public VideoMetaDataBuilder classification(String classification) {
            // Writes through setBrandName.
            return setBrandName(classification);
        }

        public VideoMetaDataBuilder certificate(String certificate) {
            // Writes through setRating, replacing the empty-string default, not through the stream
            // url that getCertificate reads.
            return setRating(certificate);
        }

        public VideoMetaDataBuilder seriesName(String seriesName) {
            // This lower-case form writes through setLogoUrl, while setSeriesName and endpoint
            // write the series-name property.
            return setLogoUrl(seriesName);
        }

        public VideoMetaDataBuilder seasonNumber(String seasonNumber) {
            // This lower-case form writes through setTitleId, not through setSeasonNumber.
            return setTitleId(seasonNumber);
        }

        public VideoMetaDataBuilder episodeNumber(String episodeNumber) {
            return setEpisodeNumber(episodeNumber);
        }

        public VideoMetaDataBuilder channelName(String channelName) {
            // Writes through setBackgroundUrl, the property that getServiceName and getPassType
            // read.
            return setBackgroundUrl(channelName);
        }

        public VideoMetaDataBuilder endpoint(String endpoint) {
            // Writes through setSeriesName.
            return setSeriesName(endpoint);
        }

        public VideoMetaDataBuilder nowAndNextUrl(String nowAndNextUrl) {
            // Writes through setAnalyticsId.
            return setAnalyticsId(nowAndNextUrl);
        }

        public VideoMetaDataBuilder startOfCredits(long startOfCredits) {
            // Writes through setStartTime, replacing the 0 default.
            return setStartTime(startOfCredits);
        }

        /**
         * Kept in whole seconds in the same field as setDuration, which getStartTime reads.
         */
        public VideoMetaDataBuilder startTimeInSeconds(double startTimeInSeconds) {
            // The (long) cast drops the fraction toward zero: 90.9 gives 90, -0.5 gives 0 and NaN
            // gives 0, while values beyond the long range clamp to Long.MAX_VALUE or
            // Long.MIN_VALUE.
            return setDuration((long) startTimeInSeconds);
        }

        /**
         * Kept in whole seconds in the same field as setPosition, which getDuration reads.
         */
        public VideoMetaDataBuilder durationInSeconds(double durationInSeconds) {
            // Truncates the same way, so 3599.99 becomes 3599.
            return setPosition((long) durationInSeconds);
        }

        public VideoMetaDataBuilder assetType(ContentType assetType) {
            // assetType, setAssetType and setContentType are three names for setDeviceProfile, and
            // the last call among them wins.
            return setDeviceProfile(assetType);
        }

        public VideoMetaDataBuilder setAssetType(ContentType assetType) {
            return setDeviceProfile(assetType);
        }

        public VideoMetaDataBuilder setContentType(ContentType contentType) {
            return setDeviceProfile(contentType);
        }

        public VideoMetaDataBuilder kids(Boolean kids) {
            // Writes through setFullscreen, which setHasSubtitles also uses; the value is false
            // from builderWithDefaults.
            return setFullscreen(kids);
        }

        public VideoMetaDataBuilder colorPalette(ColorPalette colorPalette) {
            return setColorPalette(colorPalette);
        }

        /**
         * Java picks the overload from the argument's static type when compiling. A bare null
         * literal matches both overloads and does not compile, so cast it to HDStreamFormatVod or
         * HDStreamFormatLinear.
         */
        public VideoMetaDataBuilder hdStreamFormat(HDStreamFormatVod hdStreamFormat) {
            return setHdVodStreamFormat(hdStreamFormat);
        }

        public VideoMetaDataBuilder hdStreamFormat(HDStreamFormatLinear hdStreamFormat) {
            return setHdLinearStreamFormat(hdStreamFormat);
        }

        /**
         * Kept in the same field as setSeasonNumber, which getAudioTrack reads.
         */
        public VideoMetaDataBuilder setChannelLogoUrl(String channelLogoUrl) {
            // Differs from the lower-case seasonNumber, which writes through setTitleId.
            return setSeasonNumber(channelLogoUrl);
        }

        public VideoMetaDataBuilder setPrivacyRestrictions(ArrayList<String> privacyRestrictions) {
            // Writes through setTags, so the later of setTags and setPrivacyRestrictions wins.
            return setTags(privacyRestrictions);
        }

        /**
         * Not forwarded to or from setBackgroundUrl or channelName, unlike the aliases above.
         */
        public abstract VideoMetaDataBuilder backgroundUrl(String backgroundUrl);

        public abstract VideoMetaDataBuilder channelImageUrlAlt(String channelImageUrlAlt);

        public abstract VideoMetaDataBuilder seriesEndpoint(String seriesEndpoint);

        public abstract VideoMetaDataBuilder programmeUuid(String programmeUuid);

        public abstract VideoMetaDataBuilder programmeId(String programmeId);

        public abstract VideoMetaDataBuilder licenseExpiry(Long licenseExpiry);

        public abstract VideoMetaDataBuilder downloadFilePath(String downloadFilePath);

        public abstract VideoMetaDataBuilder downloadFileId(String downloadFileId);

        public abstract VideoMetaDataBuilder remainingPlays(Integer remainingPlays);

        public abstract VideoMetaDataBuilder previewEndpoint(String previewEndpoint);

        public abstract VideoMetaDataBuilder setPreTimeInfo(String preTimeInfo);

        public abstract VideoMetaDataBuilder setAnalyticsPath(String analyticsPath);

        public abstract VideoMetaDataBuilder setBroadcastInfo(String broadcastInfo);

        public abstract VideoMetaDataBuilder setMediaName(String mediaName);

        public abstract VideoMetaDataBuilder setPlayOrigin(String playOrigin);

        public abstract VideoMetaDataBuilder setShortformId(String shortformId);

        public abstract VideoMetaDataBuilder setInfoMessage(String infoMessage);

        public VideoMetaDataBuilder setSeriesEndpoint(String seriesEndpoint) {
            // Plain alias for the abstract seriesEndpoint.
            return seriesEndpoint(seriesEndpoint);
        }

        /**
         * The service key of a linear channel, which the generated class keeps under setCategory.
         */
        public VideoMetaDataBuilder serviceKey(String serviceKey) {
            // This writes a different property from providerVariantId, which goes through
            // setServiceKey.
            return setCategory(serviceKey);
        }

        public abstract VideoMetaData build();

    }

}
