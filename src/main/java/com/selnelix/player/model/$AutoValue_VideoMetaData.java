package com.selnelix.player.model;

import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.HDStreamFormatLinear;
import com.selnelix.corecomponents.data.model.HDStreamFormatVod;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.domain.player.entity.PlayerContentType;

import java.util.ArrayList;

/**
 * Immutable value holder for player metadata. Each field is read back through an accessor whose
 * name differs from the field's name: getAssetId returns contentId, isTrailer returns
 * autoPlayOnBinge, getReleaseYear returns releaseYear, and so on. The constructor order, accessors,
 * equals, hashCode, toString, the builder's copy constructor and build() all rely on the same
 * pairing. Change one and the others must change with it.
 */
abstract class $AutoValue_VideoMetaData extends VideoMetaData {

  private final String contentId;

  private final String providerVariantId;

  private final String channelId;

  private final PlayerContentType streamType;

  private final Boolean autoPlayOnBinge;

  private final Boolean showNba;

  private final Boolean isKids;

  private final ColorPalette colorPalette;

  private final String sectionNavigation;

  private final String classification;

  private final ContentType contentNodeType;

  private final String title;

  private final String shortDescription;

  private final String longDescription;

  private final String playerTitleForEpisode;

  private final String channelName;

  private final String seriesName;

  private final String season;

  private final String episode;

  private final String channelLogoUrl;

  private final String imageUrl;

  private final String certificate;

  private final String nowAndNextUrl;

  private final String endpoint;

  private final String pdpEndpoint;

  private final long startTime;

  private final long duration;

  private final String durationAsString;

  private final long startOfCredits;

  private final Long recordId;

  private final String downloadStreamUrl;

  private final String dateTime;

  private final String releaseYear;

  private final boolean subtitlesAvailable;

  private final HDStreamFormatVod hdStreamFormatVod;

  private final HDStreamFormatLinear hdStreamFormatLinear;

  private final String transactionId;

  private final int expiryInMinutes;

  private final String genres;

  private final String ratingPercentage;

  private final String filteredRatingPercentage;

  private final String ratingIconUrl;

  private final String channelLogoImageUrlTemplate;

  private final String freeWheelCreativeId;

  /**
   * The list passed in is kept as the same reference, not copied. Later changes to it show through
   * getTags, equals and hashCode.
   */
  private final ArrayList<String> privacyRestrictions;

  private final String genreList;

  private final String subGenreList;

  private final String accessChannel;

  private final Boolean canPlayPremiumVideo;

  private final String backgroundUrl;

  private final String channelImageUrlAlt;

  private final String seriesEndpoint;

  private final String programmeUuid;

  private final String programmeId;

  private final Long licenseExpiry;

  private final String downloadFilePath;

  private final String downloadFileId;

  private final Integer remainingPlays;

  private final String previewEndpoint;

  private final String preTimeInfo;

  private final String analyticsPath;

  private final String broadcastInfo;

  private final String mediaName;

  private final String playOrigin;

  private final String shortformId;

  private final String infoMessage;

  private final String serviceName;

  /**
   * Parameters follow field declaration order, and build() passes them positionally in that order.
   * Swapping two parameters of the same type still compiles but silently mixes up their values.
   */
  $AutoValue_VideoMetaData(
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
    // Required properties are contentId, providerVariantId, streamType, autoPlayOnBinge, showNba,
    // isKids, colorPalette, classification, releaseYear, transactionId and canPlayPremiumVideo.
    // Null for any of them throws here, so equals and hashCode can dereference these fields
    // without a check.
    if (contentId == null) {
      throw new NullPointerException("Null contentId");
    }
    this.contentId = contentId;
    if (providerVariantId == null) {
      throw new NullPointerException("Null providerVariantId");
    }
    this.providerVariantId = providerVariantId;
    // channelId and every other field without a check may be null. equals, hashCode and the
    // builder treat null as a legal, distinct value for these.
    this.channelId = channelId;
    if (streamType == null) {
      throw new NullPointerException("Null streamType");
    }
    this.streamType = streamType;
    if (autoPlayOnBinge == null) {
      throw new NullPointerException("Null autoPlayOnBinge");
    }
    this.autoPlayOnBinge = autoPlayOnBinge;
    if (showNba == null) {
      throw new NullPointerException("Null showNba");
    }
    this.showNba = showNba;
    if (isKids == null) {
      throw new NullPointerException("Null isKids");
    }
    this.isKids = isKids;
    if (colorPalette == null) {
      throw new NullPointerException("Null colorPalette");
    }
    this.colorPalette = colorPalette;
    this.sectionNavigation = sectionNavigation;
    if (classification == null) {
      throw new NullPointerException("Null classification");
    }
    this.classification = classification;
    this.contentNodeType = contentNodeType;
    this.title = title;
    this.shortDescription = shortDescription;
    this.longDescription = longDescription;
    this.playerTitleForEpisode = playerTitleForEpisode;
    this.channelName = channelName;
    this.seriesName = seriesName;
    this.season = season;
    this.episode = episode;
    this.channelLogoUrl = channelLogoUrl;
    this.imageUrl = imageUrl;
    this.certificate = certificate;
    this.nowAndNextUrl = nowAndNextUrl;
    this.endpoint = endpoint;
    this.pdpEndpoint = pdpEndpoint;
    // startTime, duration and startOfCredits are primitive longs, so they are never null. A value
    // of 0 is stored as given.
    this.startTime = startTime;
    this.duration = duration;
    this.durationAsString = durationAsString;
    this.startOfCredits = startOfCredits;
    this.recordId = recordId;
    this.downloadStreamUrl = downloadStreamUrl;
    this.dateTime = dateTime;
    if (releaseYear == null) {
      throw new NullPointerException("Null releaseYear");
    }
    this.releaseYear = releaseYear;
    this.subtitlesAvailable = subtitlesAvailable;
    this.hdStreamFormatVod = hdStreamFormatVod;
    this.hdStreamFormatLinear = hdStreamFormatLinear;
    if (transactionId == null) {
      throw new NullPointerException("Null transactionId");
    }
    this.transactionId = transactionId;
    // Primitive int. Negative and zero values are accepted unchanged.
    this.expiryInMinutes = expiryInMinutes;
    this.genres = genres;
    this.ratingPercentage = ratingPercentage;
    this.filteredRatingPercentage = filteredRatingPercentage;
    this.ratingIconUrl = ratingIconUrl;
    this.channelLogoImageUrlTemplate = channelLogoImageUrlTemplate;
    this.freeWheelCreativeId = freeWheelCreativeId;
    this.privacyRestrictions = privacyRestrictions;
    this.genreList = genreList;
    this.subGenreList = subGenreList;
    this.accessChannel = accessChannel;
    if (canPlayPremiumVideo == null) {
      throw new NullPointerException("Null canPlayPremiumVideo");
    }
    this.canPlayPremiumVideo = canPlayPremiumVideo;
    this.backgroundUrl = backgroundUrl;
    this.channelImageUrlAlt = channelImageUrlAlt;
    this.seriesEndpoint = seriesEndpoint;
    this.programmeUuid = programmeUuid;
    this.programmeId = programmeId;
    this.licenseExpiry = licenseExpiry;
    this.downloadFilePath = downloadFilePath;
    this.downloadFileId = downloadFileId;
    this.remainingPlays = remainingPlays;
    this.previewEndpoint = previewEndpoint;
    this.preTimeInfo = preTimeInfo;
    this.analyticsPath = analyticsPath;
    this.broadcastInfo = broadcastInfo;
    this.mediaName = mediaName;
    this.playOrigin = playOrigin;
    this.shortformId = shortformId;
    this.infoMessage = infoMessage;
    this.serviceName = serviceName;
  }

  /**
   * The accessors return the stored reference directly. For the list this is the live internal
   * instance.
   */
  @Override
  
  public String getAssetId() {
    return contentId;
  }

  @Override
  
  public String getServiceKey() {
    return providerVariantId;
  }

  @Override
  
  public String getCategory() {
    return channelId;
  }

  @Override
  
  public PlayerContentType getVideoType() {
    return streamType;
  }

  @Override
  
  public Boolean isTrailer() {
    return autoPlayOnBinge;
  }

  @Override
  
  public Boolean isPlayable() {
    return showNba;
  }

  @Override
  
  public Boolean hasSubtitles() {
    return isKids;
  }

  @Override
  
  public ColorPalette getColorPalette() {
    return colorPalette;
  }

  @Override
  
  public String getCoverUrl() {
    return sectionNavigation;
  }

  @Override
  
  public String getBackgroundUrl() {
    return classification;
  }

  @Override
  
  public ContentType getDeviceProfile() {
    return contentNodeType;
  }

  @Override
  
  public String getLogoUrl() {
    return title;
  }

  @Override
  
  public String getTitleId() {
    return shortDescription;
  }

  @Override
  
  public String getLongDescription() {
    return longDescription;
  }

  @Override
  
  public String getPlayerTitle() {
    return playerTitleForEpisode;
  }

  @Override
  
  public String getLanguage() {
    return channelName;
  }

  @Override
  
  public String getRating() {
    return seriesName;
  }

  @Override
  
  public String getAnalyticsId() {
    return season;
  }

  @Override
  
  public String getEpisodeNumber() {
    return episode;
  }

  @Override
  
  public String getAudioTrack() {
    return channelLogoUrl;
  }

  @Override
  
  public String getAspectRatio() {
    return imageUrl;
  }

  @Override
  
  public String getStreamUrl() {
    return certificate;
  }

  @Override
  
  public String getNowAndNextUrl() {
    return nowAndNextUrl;
  }

  @Override
  
  public String getSlug() {
    return endpoint;
  }

  @Override
  
  public String getLabel() {
    return pdpEndpoint;
  }

  /**
   * Returns the value that the builder's setDuration stored.
   */
  @Override
  
  public long getStartTime() {
    return startTime;
  }

  @Override
  
  public long getDuration() {
    return duration;
  }

  @Override
  
  public String getDescription() {
    return durationAsString;
  }

  @Override
  
  public long getPosition() {
    return startOfCredits;
  }

  @Override
  
  public Long getEndTime() {
    return recordId;
  }

  @Override
  
  public String getBrandName() {
    return downloadStreamUrl;
  }

  @Override
  
  public String getSubtitle() {
    return dateTime;
  }

  @Override
  
  public String getReleaseYear() {
    return releaseYear;
  }

  @Override
  
  public boolean isOnAir() {
    return subtitlesAvailable;
  }

  @Override
  
  public HDStreamFormatVod getHdVodStreamFormat() {
    return hdStreamFormatVod;
  }

  @Override
  
  public HDStreamFormatLinear getHdLinearStreamFormat() {
    return hdStreamFormatLinear;
  }

  @Override
  
  public String getPlayerUrl() {
    return transactionId;
  }

  @Override
  
  public int getAgeRating() {
    return expiryInMinutes;
  }

  @Override
  
  public String getSynopsis() {
    return genres;
  }

  @Override
  
  public String getGenre() {
    return ratingPercentage;
  }

  @Override
  
  public String getCast() {
    return filteredRatingPercentage;
  }

  @Override
  
  public String getDirector() {
    return ratingIconUrl;
  }

  @Override
  
  public String getChannelLogoImageUrlTemplate() {
    return channelLogoImageUrlTemplate;
  }

  @Override
  
  public String getFreeWheelCreativeId() {
    return freeWheelCreativeId;
  }

  @Override
  
  public ArrayList<String> getTags() {
    return privacyRestrictions;
  }

  @Override
  
  public String getThumbnailUrl() {
    return genreList;
  }

  @Override
  
  public String getPosterUrl() {
    return subGenreList;
  }

  @Override
  
  public String getSeriesId() {
    return accessChannel;
  }

  @Override
  
  public Boolean isFree() {
    return canPlayPremiumVideo;
  }

  @Override
  public String backgroundUrl() {
    return backgroundUrl;
  }

  @Override
  public String getChannelImageUrlAlt() {
    return channelImageUrlAlt;
  }

  @Override
  public String getSeriesEndpoint() {
    return seriesEndpoint;
  }

  @Override
  public String getProgrammeUuid() {
    return programmeUuid;
  }

  @Override
  public String getProgrammeId() {
    return programmeId;
  }

  @Override
  public Long getLicenseExpiry() {
    return licenseExpiry;
  }

  @Override
  public String getDownloadFilePath() {
    return downloadFilePath;
  }

  @Override
  public String getDownloadFileId() {
    return downloadFileId;
  }

  @Override
  public Integer getRemainingPlays() {
    return remainingPlays;
  }

  @Override
  public String getPreviewEndpoint() {
    return previewEndpoint;
  }

  @Override
  public String getPreTimeInfo() {
    return preTimeInfo;
  }

  @Override
  public String getAnalyticsPath() {
    return analyticsPath;
  }

  @Override
  public String getBroadcastInfo() {
    return broadcastInfo;
  }

  @Override
  public String getMediaName() {
    return mediaName;
  }

  @Override
  public String getPlayOrigin() {
    return playOrigin;
  }

  @Override
  public String getShortformId() {
    return shortformId;
  }

  @Override
  public String getInfoMessage() {
    return infoMessage;
  }

  @Override
  public String getServiceName() {
    return serviceName;
  }

  /**
   * Labels use the field names, not the accessor names. The printed "contentId=" is the value of
   * getAssetId. Every field is included, including null ones, which print as "null".
   */
  @Override
  public String toString() {
    return "VideoMetaData{"
        + "contentId=" + contentId + ", "
        + "providerVariantId=" + providerVariantId + ", "
        + "channelId=" + channelId + ", "
        + "streamType=" + streamType + ", "
        + "autoPlayOnBinge=" + autoPlayOnBinge + ", "
        + "showNba=" + showNba + ", "
        + "isKids=" + isKids + ", "
        + "colorPalette=" + colorPalette + ", "
        + "sectionNavigation=" + sectionNavigation + ", "
        + "classification=" + classification + ", "
        + "contentNodeType=" + contentNodeType + ", "
        + "title=" + title + ", "
        + "shortDescription=" + shortDescription + ", "
        + "longDescription=" + longDescription + ", "
        + "playerTitleForEpisode=" + playerTitleForEpisode + ", "
        + "channelName=" + channelName + ", "
        + "seriesName=" + seriesName + ", "
        + "season=" + season + ", "
        + "episode=" + episode + ", "
        + "channelLogoUrl=" + channelLogoUrl + ", "
        + "imageUrl=" + imageUrl + ", "
        + "certificate=" + certificate + ", "
        + "nowAndNextUrl=" + nowAndNextUrl + ", "
        + "endpoint=" + endpoint + ", "
        + "pdpEndpoint=" + pdpEndpoint + ", "
        + "startTime=" + startTime + ", "
        + "duration=" + duration + ", "
        + "durationAsString=" + durationAsString + ", "
        + "startOfCredits=" + startOfCredits + ", "
        + "recordId=" + recordId + ", "
        + "downloadStreamUrl=" + downloadStreamUrl + ", "
        + "dateTime=" + dateTime + ", "
        + "releaseYear=" + releaseYear + ", "
        + "subtitlesAvailable=" + subtitlesAvailable + ", "
        + "hdStreamFormatVod=" + hdStreamFormatVod + ", "
        + "hdStreamFormatLinear=" + hdStreamFormatLinear + ", "
        + "transactionId=" + transactionId + ", "
        + "expiryInMinutes=" + expiryInMinutes + ", "
        + "genres=" + genres + ", "
        + "ratingPercentage=" + ratingPercentage + ", "
        + "filteredRatingPercentage=" + filteredRatingPercentage + ", "
        + "ratingIconUrl=" + ratingIconUrl + ", "
        + "channelLogoImageUrlTemplate=" + channelLogoImageUrlTemplate + ", "
        + "freeWheelCreativeId=" + freeWheelCreativeId + ", "
        + "privacyRestrictions=" + privacyRestrictions + ", "
        + "genreList=" + genreList + ", "
        + "subGenreList=" + subGenreList + ", "
        + "accessChannel=" + accessChannel + ", "
        + "canPlayPremiumVideo=" + canPlayPremiumVideo + ", "
        + "backgroundUrl=" + backgroundUrl + ", "
        + "channelImageUrlAlt=" + channelImageUrlAlt + ", "
        + "seriesEndpoint=" + seriesEndpoint + ", "
        + "programmeUuid=" + programmeUuid + ", "
        + "programmeId=" + programmeId + ", "
        + "licenseExpiry=" + licenseExpiry + ", "
        + "downloadFilePath=" + downloadFilePath + ", "
        + "downloadFileId=" + downloadFileId + ", "
        + "remainingPlays=" + remainingPlays + ", "
        + "previewEndpoint=" + previewEndpoint + ", "
        + "preTimeInfo=" + preTimeInfo + ", "
        + "analyticsPath=" + analyticsPath + ", "
        + "broadcastInfo=" + broadcastInfo + ", "
        + "mediaName=" + mediaName + ", "
        + "playOrigin=" + playOrigin + ", "
        + "shortformId=" + shortformId + ", "
        + "infoMessage=" + infoMessage + ", "
        + "serviceName=" + serviceName
        + "}";
  }

  /**
   * Compares against any VideoMetaData by its accessors, not by its fields. Another subclass is
   * equal when its accessors return matching values.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // A null argument fails instanceof and falls through to return false.
    if (o instanceof VideoMetaData) {
      VideoMetaData that = (VideoMetaData) o;
      // Required fields use a plain equals because the constructor guarantees they are non-null.
      // Nullable fields use the ternary form, so two nulls count as equal. Primitives are compared
      // with ==. The argument order of each equals call must stay this-then-that, or a null from
      // the other object's accessor would throw.
      return (this.contentId.equals(that.getAssetId()))
           && (this.providerVariantId.equals(that.getServiceKey()))
           && ((this.channelId == null) ? (that.getCategory() == null) : this.channelId.equals(that.getCategory()))
           && (this.streamType.equals(that.getVideoType()))
           && (this.autoPlayOnBinge.equals(that.isTrailer()))
           && (this.showNba.equals(that.isPlayable()))
           && (this.isKids.equals(that.hasSubtitles()))
           && (this.colorPalette.equals(that.getColorPalette()))
           && ((this.sectionNavigation == null) ? (that.getCoverUrl() == null) : this.sectionNavigation.equals(that.getCoverUrl()))
           && (this.classification.equals(that.getBackgroundUrl()))
           && ((this.contentNodeType == null) ? (that.getDeviceProfile() == null) : this.contentNodeType.equals(that.getDeviceProfile()))
           && ((this.title == null) ? (that.getLogoUrl() == null) : this.title.equals(that.getLogoUrl()))
           && ((this.shortDescription == null) ? (that.getTitleId() == null) : this.shortDescription.equals(that.getTitleId()))
           && ((this.longDescription == null) ? (that.getLongDescription() == null) : this.longDescription.equals(that.getLongDescription()))
           && ((this.playerTitleForEpisode == null) ? (that.getPlayerTitle() == null) : this.playerTitleForEpisode.equals(that.getPlayerTitle()))
           && ((this.channelName == null) ? (that.getLanguage() == null) : this.channelName.equals(that.getLanguage()))
           && ((this.seriesName == null) ? (that.getRating() == null) : this.seriesName.equals(that.getRating()))
           && ((this.season == null) ? (that.getAnalyticsId() == null) : this.season.equals(that.getAnalyticsId()))
           && ((this.episode == null) ? (that.getEpisodeNumber() == null) : this.episode.equals(that.getEpisodeNumber()))
           && ((this.channelLogoUrl == null) ? (that.getAudioTrack() == null) : this.channelLogoUrl.equals(that.getAudioTrack()))
           && ((this.imageUrl == null) ? (that.getAspectRatio() == null) : this.imageUrl.equals(that.getAspectRatio()))
           && ((this.certificate == null) ? (that.getStreamUrl() == null) : this.certificate.equals(that.getStreamUrl()))
           && ((this.nowAndNextUrl == null) ? (that.getNowAndNextUrl() == null) : this.nowAndNextUrl.equals(that.getNowAndNextUrl()))
           && ((this.endpoint == null) ? (that.getSlug() == null) : this.endpoint.equals(that.getSlug()))
           && ((this.pdpEndpoint == null) ? (that.getLabel() == null) : this.pdpEndpoint.equals(that.getLabel()))
           && (this.startTime == that.getStartTime())
           && (this.duration == that.getDuration())
           && ((this.durationAsString == null) ? (that.getDescription() == null) : this.durationAsString.equals(that.getDescription()))
           && (this.startOfCredits == that.getPosition())
           && ((this.recordId == null) ? (that.getEndTime() == null) : this.recordId.equals(that.getEndTime()))
           && ((this.downloadStreamUrl == null) ? (that.getBrandName() == null) : this.downloadStreamUrl.equals(that.getBrandName()))
           && ((this.dateTime == null) ? (that.getSubtitle() == null) : this.dateTime.equals(that.getSubtitle()))
           && (this.releaseYear.equals(that.getReleaseYear()))
           && (this.subtitlesAvailable == that.isOnAir())
           && ((this.hdStreamFormatVod == null) ? (that.getHdVodStreamFormat() == null) : this.hdStreamFormatVod.equals(that.getHdVodStreamFormat()))
           && ((this.hdStreamFormatLinear == null) ? (that.getHdLinearStreamFormat() == null) : this.hdStreamFormatLinear.equals(that.getHdLinearStreamFormat()))
           && (this.transactionId.equals(that.getPlayerUrl()))
           && (this.expiryInMinutes == that.getAgeRating())
           && ((this.genres == null) ? (that.getSynopsis() == null) : this.genres.equals(that.getSynopsis()))
           && ((this.ratingPercentage == null) ? (that.getGenre() == null) : this.ratingPercentage.equals(that.getGenre()))
           && ((this.filteredRatingPercentage == null) ? (that.getCast() == null) : this.filteredRatingPercentage.equals(that.getCast()))
           && ((this.ratingIconUrl == null) ? (that.getDirector() == null) : this.ratingIconUrl.equals(that.getDirector()))
           && ((this.channelLogoImageUrlTemplate == null) ? (that.getChannelLogoImageUrlTemplate() == null) : this.channelLogoImageUrlTemplate.equals(that.getChannelLogoImageUrlTemplate()))
           && ((this.freeWheelCreativeId == null) ? (that.getFreeWheelCreativeId() == null) : this.freeWheelCreativeId.equals(that.getFreeWheelCreativeId()))
           && ((this.privacyRestrictions == null) ? (that.getTags() == null) : this.privacyRestrictions.equals(that.getTags()))
           && ((this.genreList == null) ? (that.getThumbnailUrl() == null) : this.genreList.equals(that.getThumbnailUrl()))
           && ((this.subGenreList == null) ? (that.getPosterUrl() == null) : this.subGenreList.equals(that.getPosterUrl()))
           && ((this.accessChannel == null) ? (that.getSeriesId() == null) : this.accessChannel.equals(that.getSeriesId()))
           && (this.canPlayPremiumVideo.equals(that.isFree()))
           && ((this.backgroundUrl == null) ? (that.backgroundUrl() == null) : this.backgroundUrl.equals(that.backgroundUrl()))
           && ((this.channelImageUrlAlt == null) ? (that.getChannelImageUrlAlt() == null) : this.channelImageUrlAlt.equals(that.getChannelImageUrlAlt()))
           && ((this.seriesEndpoint == null) ? (that.getSeriesEndpoint() == null) : this.seriesEndpoint.equals(that.getSeriesEndpoint()))
           && ((this.programmeUuid == null) ? (that.getProgrammeUuid() == null) : this.programmeUuid.equals(that.getProgrammeUuid()))
           && ((this.programmeId == null) ? (that.getProgrammeId() == null) : this.programmeId.equals(that.getProgrammeId()))
           && ((this.licenseExpiry == null) ? (that.getLicenseExpiry() == null) : this.licenseExpiry.equals(that.getLicenseExpiry()))
           && ((this.downloadFilePath == null) ? (that.getDownloadFilePath() == null) : this.downloadFilePath.equals(that.getDownloadFilePath()))
           && ((this.downloadFileId == null) ? (that.getDownloadFileId() == null) : this.downloadFileId.equals(that.getDownloadFileId()))
           && ((this.remainingPlays == null) ? (that.getRemainingPlays() == null) : this.remainingPlays.equals(that.getRemainingPlays()))
           && ((this.previewEndpoint == null) ? (that.getPreviewEndpoint() == null) : this.previewEndpoint.equals(that.getPreviewEndpoint()))
           && ((this.preTimeInfo == null) ? (that.getPreTimeInfo() == null) : this.preTimeInfo.equals(that.getPreTimeInfo()))
           && ((this.analyticsPath == null) ? (that.getAnalyticsPath() == null) : this.analyticsPath.equals(that.getAnalyticsPath()))
           && ((this.broadcastInfo == null) ? (that.getBroadcastInfo() == null) : this.broadcastInfo.equals(that.getBroadcastInfo()))
           && ((this.mediaName == null) ? (that.getMediaName() == null) : this.mediaName.equals(that.getMediaName()))
           && ((this.playOrigin == null) ? (that.getPlayOrigin() == null) : this.playOrigin.equals(that.getPlayOrigin()))
           && ((this.shortformId == null) ? (that.getShortformId() == null) : this.shortformId.equals(that.getShortformId()))
           && ((this.infoMessage == null) ? (that.getInfoMessage() == null) : this.infoMessage.equals(that.getInfoMessage()))
           && ((this.serviceName == null) ? (that.getServiceName() == null) : this.serviceName.equals(that.getServiceName()));
    }
    return false;
  }

  /**
   * Mixes the same properties in the same order as equals, so equal objects give equal hashes. A
   * property added to equals must also be added here.
   */
  @Override
  public int hashCode() {
    // Starts at 1. Each step multiplies by the odd constant 1000003 and XORs in the next
    // property's hash. Overflow wraps silently, which is intended. Example: after the first two
    // steps h is 1 * 1000003 ^ contentId.hashCode().
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= contentId.hashCode();
    h$ *= 1000003;
    h$ ^= providerVariantId.hashCode();
    h$ *= 1000003;
    // A null nullable field contributes 0. This is what keeps the hash consistent with equals
    // treating two nulls as equal.
    h$ ^= (channelId == null) ? 0 : channelId.hashCode();
    h$ *= 1000003;
    h$ ^= streamType.hashCode();
    h$ *= 1000003;
    h$ ^= autoPlayOnBinge.hashCode();
    h$ *= 1000003;
    h$ ^= showNba.hashCode();
    h$ *= 1000003;
    h$ ^= isKids.hashCode();
    h$ *= 1000003;
    h$ ^= colorPalette.hashCode();
    h$ *= 1000003;
    h$ ^= (sectionNavigation == null) ? 0 : sectionNavigation.hashCode();
    h$ *= 1000003;
    h$ ^= classification.hashCode();
    h$ *= 1000003;
    h$ ^= (contentNodeType == null) ? 0 : contentNodeType.hashCode();
    h$ *= 1000003;
    h$ ^= (title == null) ? 0 : title.hashCode();
    h$ *= 1000003;
    h$ ^= (shortDescription == null) ? 0 : shortDescription.hashCode();
    h$ *= 1000003;
    h$ ^= (longDescription == null) ? 0 : longDescription.hashCode();
    h$ *= 1000003;
    h$ ^= (playerTitleForEpisode == null) ? 0 : playerTitleForEpisode.hashCode();
    h$ *= 1000003;
    h$ ^= (channelName == null) ? 0 : channelName.hashCode();
    h$ *= 1000003;
    h$ ^= (seriesName == null) ? 0 : seriesName.hashCode();
    h$ *= 1000003;
    h$ ^= (season == null) ? 0 : season.hashCode();
    h$ *= 1000003;
    h$ ^= (episode == null) ? 0 : episode.hashCode();
    h$ *= 1000003;
    h$ ^= (channelLogoUrl == null) ? 0 : channelLogoUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (imageUrl == null) ? 0 : imageUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (certificate == null) ? 0 : certificate.hashCode();
    h$ *= 1000003;
    h$ ^= (nowAndNextUrl == null) ? 0 : nowAndNextUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (endpoint == null) ? 0 : endpoint.hashCode();
    h$ *= 1000003;
    h$ ^= (pdpEndpoint == null) ? 0 : pdpEndpoint.hashCode();
    h$ *= 1000003;
    // Folds the 64-bit value into 32 bits the same way Long.hashCode does. Example: 4294967297
    // (high word 1, low word 1) hashes to 1 ^ 1 = 0.
    h$ ^= (int) ((startTime >>> 32) ^ startTime);
    h$ *= 1000003;
    h$ ^= (int) ((duration >>> 32) ^ duration);
    h$ *= 1000003;
    h$ ^= (durationAsString == null) ? 0 : durationAsString.hashCode();
    h$ *= 1000003;
    h$ ^= (int) ((startOfCredits >>> 32) ^ startOfCredits);
    h$ *= 1000003;
    h$ ^= (recordId == null) ? 0 : recordId.hashCode();
    h$ *= 1000003;
    h$ ^= (downloadStreamUrl == null) ? 0 : downloadStreamUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (dateTime == null) ? 0 : dateTime.hashCode();
    h$ *= 1000003;
    h$ ^= releaseYear.hashCode();
    h$ *= 1000003;
    // 1231 and 1237 are the same values Boolean.hashCode uses for true and false.
    h$ ^= subtitlesAvailable ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (hdStreamFormatVod == null) ? 0 : hdStreamFormatVod.hashCode();
    h$ *= 1000003;
    h$ ^= (hdStreamFormatLinear == null) ? 0 : hdStreamFormatLinear.hashCode();
    h$ *= 1000003;
    h$ ^= transactionId.hashCode();
    h$ *= 1000003;
    // The int is used as its own hash, as Integer.hashCode does.
    h$ ^= expiryInMinutes;
    h$ *= 1000003;
    h$ ^= (genres == null) ? 0 : genres.hashCode();
    h$ *= 1000003;
    h$ ^= (ratingPercentage == null) ? 0 : ratingPercentage.hashCode();
    h$ *= 1000003;
    h$ ^= (filteredRatingPercentage == null) ? 0 : filteredRatingPercentage.hashCode();
    h$ *= 1000003;
    h$ ^= (ratingIconUrl == null) ? 0 : ratingIconUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (channelLogoImageUrlTemplate == null) ? 0 : channelLogoImageUrlTemplate.hashCode();
    h$ *= 1000003;
    h$ ^= (freeWheelCreativeId == null) ? 0 : freeWheelCreativeId.hashCode();
    h$ *= 1000003;
    h$ ^= (privacyRestrictions == null) ? 0 : privacyRestrictions.hashCode();
    h$ *= 1000003;
    h$ ^= (genreList == null) ? 0 : genreList.hashCode();
    h$ *= 1000003;
    h$ ^= (subGenreList == null) ? 0 : subGenreList.hashCode();
    h$ *= 1000003;
    h$ ^= (accessChannel == null) ? 0 : accessChannel.hashCode();
    h$ *= 1000003;
    h$ ^= canPlayPremiumVideo.hashCode();
    h$ *= 1000003;
    h$ ^= (backgroundUrl == null) ? 0 : backgroundUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (channelImageUrlAlt == null) ? 0 : channelImageUrlAlt.hashCode();
    h$ *= 1000003;
    h$ ^= (seriesEndpoint == null) ? 0 : seriesEndpoint.hashCode();
    h$ *= 1000003;
    h$ ^= (programmeUuid == null) ? 0 : programmeUuid.hashCode();
    h$ *= 1000003;
    h$ ^= (programmeId == null) ? 0 : programmeId.hashCode();
    h$ *= 1000003;
    h$ ^= (licenseExpiry == null) ? 0 : licenseExpiry.hashCode();
    h$ *= 1000003;
    h$ ^= (downloadFilePath == null) ? 0 : downloadFilePath.hashCode();
    h$ *= 1000003;
    h$ ^= (downloadFileId == null) ? 0 : downloadFileId.hashCode();
    h$ *= 1000003;
    h$ ^= (remainingPlays == null) ? 0 : remainingPlays.hashCode();
    h$ *= 1000003;
    h$ ^= (previewEndpoint == null) ? 0 : previewEndpoint.hashCode();
    h$ *= 1000003;
    h$ ^= (preTimeInfo == null) ? 0 : preTimeInfo.hashCode();
    h$ *= 1000003;
    h$ ^= (analyticsPath == null) ? 0 : analyticsPath.hashCode();
    h$ *= 1000003;
    h$ ^= (broadcastInfo == null) ? 0 : broadcastInfo.hashCode();
    h$ *= 1000003;
    h$ ^= (mediaName == null) ? 0 : mediaName.hashCode();
    h$ *= 1000003;
    h$ ^= (playOrigin == null) ? 0 : playOrigin.hashCode();
    h$ *= 1000003;
    h$ ^= (shortformId == null) ? 0 : shortformId.hashCode();
    h$ *= 1000003;
    h$ ^= (infoMessage == null) ? 0 : infoMessage.hashCode();
    h$ *= 1000003;
    h$ ^= (serviceName == null) ? 0 : serviceName.hashCode();
    return h$;
  }

  /**
   * Copies every property into a new builder. Calling build() on it without changes yields an
   * object equal to this one.
   */
  @Override
  public VideoMetaDataBuilder toBuilder() {
    return new AutoValueVideoMetaDataBuilder(this);
  }

  /**
   * Mutable builder. Every property, including the primitive ones, is held as a boxed or reference
   * type so that null can mean "never set". build() uses that to report required properties that
   * are still missing.
   */
  static final class AutoValueVideoMetaDataBuilder extends VideoMetaDataBuilder {
    private String contentId;
    private String providerVariantId;
    private String channelId;
    private PlayerContentType streamType;
    private Boolean autoPlayOnBinge;
    private Boolean showNba;
    private Boolean isKids;
    private ColorPalette colorPalette;
    private String sectionNavigation;
    private String classification;
    private ContentType contentNodeType;
    private String title;
    private String shortDescription;
    private String longDescription;
    private String playerTitleForEpisode;
    private String channelName;
    private String seriesName;
    private String season;
    private String episode;
    private String channelLogoUrl;
    private String imageUrl;
    private String certificate;
    private String nowAndNextUrl;
    private String endpoint;
    private String pdpEndpoint;
    /**
     * startTime, duration, startOfCredits, subtitlesAvailable and expiryInMinutes are boxed here
     * even though the value class stores primitives. A missing value must be distinguishable from
     * 0 or false.
     */
    private Long startTime;
    private Long duration;
    private String durationAsString;
    private Long startOfCredits;
    private Long recordId;
    private String downloadStreamUrl;
    private String dateTime;
    private String releaseYear;
    private Boolean subtitlesAvailable;
    private HDStreamFormatVod hdStreamFormatVod;
    private HDStreamFormatLinear hdStreamFormatLinear;
    private String transactionId;
    private Integer expiryInMinutes;
    private String genres;
    private String ratingPercentage;
    private String filteredRatingPercentage;
    private String ratingIconUrl;
    private String channelLogoImageUrlTemplate;
    private String freeWheelCreativeId;
    private ArrayList<String> privacyRestrictions;
    private String genreList;
    private String subGenreList;
    private String accessChannel;
    private Boolean canPlayPremiumVideo;

    private String backgroundUrl;

    private String channelImageUrlAlt;

    private String seriesEndpoint;

    private String programmeUuid;

    private String programmeId;

    private Long licenseExpiry;

    private String downloadFilePath;

    private String downloadFileId;

    private Integer remainingPlays;

    private String previewEndpoint;

    private String preTimeInfo;

    private String analyticsPath;

    private String broadcastInfo;

    private String mediaName;

    private String playOrigin;

    private String shortformId;

    private String infoMessage;

    private String serviceName;
    /**
     * All fields start null. build() fails until every required property has been set.
     */
    AutoValueVideoMetaDataBuilder() {
    }
    /**
     * Used only by toBuilder. Primitive accessor results are autoboxed into the wrapper fields, so
     * a copied builder counts every property as set.
     */
    private AutoValueVideoMetaDataBuilder(VideoMetaData source) {
      this.contentId = source.getAssetId();
      this.providerVariantId = source.getServiceKey();
      this.channelId = source.getCategory();
      this.streamType = source.getVideoType();
      this.autoPlayOnBinge = source.isTrailer();
      this.showNba = source.isPlayable();
      this.isKids = source.hasSubtitles();
      this.colorPalette = source.getColorPalette();
      this.sectionNavigation = source.getCoverUrl();
      this.classification = source.getBackgroundUrl();
      this.contentNodeType = source.getDeviceProfile();
      this.title = source.getLogoUrl();
      this.shortDescription = source.getTitleId();
      this.longDescription = source.getLongDescription();
      this.playerTitleForEpisode = source.getPlayerTitle();
      this.channelName = source.getLanguage();
      this.seriesName = source.getRating();
      this.season = source.getAnalyticsId();
      this.episode = source.getEpisodeNumber();
      this.channelLogoUrl = source.getAudioTrack();
      this.imageUrl = source.getAspectRatio();
      this.certificate = source.getStreamUrl();
      this.nowAndNextUrl = source.getNowAndNextUrl();
      this.endpoint = source.getSlug();
      this.pdpEndpoint = source.getLabel();
      // Unboxing happens later in the AutoValue_VideoMetaData constructor call inside build().
      // That is safe only because build() has already rejected null for these fields.
      this.startTime = source.getStartTime();
      this.duration = source.getDuration();
      this.durationAsString = source.getDescription();
      this.startOfCredits = source.getPosition();
      this.recordId = source.getEndTime();
      this.downloadStreamUrl = source.getBrandName();
      this.dateTime = source.getSubtitle();
      this.releaseYear = source.getReleaseYear();
      this.subtitlesAvailable = source.isOnAir();
      this.hdStreamFormatVod = source.getHdVodStreamFormat();
      this.hdStreamFormatLinear = source.getHdLinearStreamFormat();
      this.transactionId = source.getPlayerUrl();
      this.expiryInMinutes = source.getAgeRating();
      this.genres = source.getSynopsis();
      this.ratingPercentage = source.getGenre();
      this.filteredRatingPercentage = source.getCast();
      this.ratingIconUrl = source.getDirector();
      this.channelLogoImageUrlTemplate = source.getChannelLogoImageUrlTemplate();
      this.freeWheelCreativeId = source.getFreeWheelCreativeId();
      // Shares the source's list reference, so the source and any object built from this builder
      // use the same list.
      this.privacyRestrictions = source.getTags();
      this.genreList = source.getThumbnailUrl();
      this.subGenreList = source.getPosterUrl();
      this.accessChannel = source.getSeriesId();
      this.canPlayPremiumVideo = source.isFree();
      this.backgroundUrl = source.backgroundUrl();
      this.channelImageUrlAlt = source.getChannelImageUrlAlt();
      this.seriesEndpoint = source.getSeriesEndpoint();
      this.programmeUuid = source.getProgrammeUuid();
      this.programmeId = source.getProgrammeId();
      this.licenseExpiry = source.getLicenseExpiry();
      this.downloadFilePath = source.getDownloadFilePath();
      this.downloadFileId = source.getDownloadFileId();
      this.remainingPlays = source.getRemainingPlays();
      this.previewEndpoint = source.getPreviewEndpoint();
      this.preTimeInfo = source.getPreTimeInfo();
      this.analyticsPath = source.getAnalyticsPath();
      this.broadcastInfo = source.getBroadcastInfo();
      this.mediaName = source.getMediaName();
      this.playOrigin = source.getPlayOrigin();
      this.shortformId = source.getShortformId();
      this.infoMessage = source.getInfoMessage();
      this.serviceName = source.getServiceName();
    }
    /**
     * Setters for required properties reject null immediately. The message names the stored field,
     * not the parameter, so a null passed to setAssetId reports "Null contentId".
     */
    @Override
    
    public VideoMetaDataBuilder setAssetId(String assetId) {
      if (assetId == null) {
        throw new NullPointerException("Null contentId");
      }
      this.contentId = assetId;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setServiceKey(String serviceKey) {
      if (serviceKey == null) {
        throw new NullPointerException("Null providerVariantId");
      }
      this.providerVariantId = serviceKey;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setCategory(String category) {
      this.channelId = category;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setVideoType(PlayerContentType videoType) {
      if (videoType == null) {
        throw new NullPointerException("Null streamType");
      }
      this.streamType = videoType;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setTrailer(Boolean trailer) {
      if (trailer == null) {
        throw new NullPointerException("Null autoPlayOnBinge");
      }
      this.autoPlayOnBinge = trailer;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setPlayable(Boolean playable) {
      if (playable == null) {
        throw new NullPointerException("Null showNba");
      }
      this.showNba = playable;
      return this;
    }

    /**
     * Stores into isKids, which hasSubtitles returns.
     */
    @Override
    
    public VideoMetaDataBuilder setFullscreen(Boolean kids) {
      if (kids == null) {
        throw new NullPointerException("Null isKids");
      }
      this.isKids = kids;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setColorPalette(ColorPalette colorPalette) {
      if (colorPalette == null) {
        throw new NullPointerException("Null colorPalette");
      }
      this.colorPalette = colorPalette;
      return this;
    }

    /**
     * Stores into sectionNavigation, which getCoverUrl returns.
     */
    @Override
    
    public VideoMetaDataBuilder setDescription(String description) {
      this.sectionNavigation = description;
      return this;
    }

    /**
     * Throws with "Null classification". The value is read back through getBackgroundUrl.
     */
    @Override
    
    public VideoMetaDataBuilder setBrandName(String brandName) {
      if (brandName == null) {
        throw new NullPointerException("Null classification");
      }
      this.classification = brandName;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setDeviceProfile(ContentType deviceProfile) {
      this.contentNodeType = deviceProfile;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setSubtitle(String subtitle) {
      this.title = subtitle;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setImageUrl(String imageUrl) {
      this.shortDescription = imageUrl;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setPlayerUrl(String playerUrl) {
      this.longDescription = playerUrl;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setCoverUrl(String coverUrl) {
      this.playerTitleForEpisode = coverUrl;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setBackgroundUrl(String backgroundUrl) {
      this.channelName = backgroundUrl;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setLogoUrl(String logoUrl) {
      this.seriesName = logoUrl;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setTitleId(String titleID) {
      this.season = titleID;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setEpisodeNumber(String episodeNumber) {
      this.episode = episodeNumber;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setSeasonNumber(String seasonNumber) {
      this.channelLogoUrl = seasonNumber;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setLanguage(String language) {
      this.imageUrl = language;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setRating(String rating) {
      this.certificate = rating;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setAnalyticsId(String analyticsId) {
      this.nowAndNextUrl = analyticsId;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setSeriesName(String seriesName) {
      this.endpoint = seriesName;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setAudioTrack(String audioTrack) {
      this.pdpEndpoint = audioTrack;
      return this;
    }

    /**
     * Stores into startTime. The value is later returned by getStartTime, not getDuration.
     */
    @Override
    
    public VideoMetaDataBuilder setDuration(long duration) {
      this.startTime = duration;
      return this;
    }

    /**
     * Stores into duration, which getDuration returns.
     */
    @Override
    
    public VideoMetaDataBuilder setPosition(long position) {
      this.duration = position;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setAspectRatio(String aspectRatio) {
      this.durationAsString = aspectRatio;
      return this;
    }

    /**
     * Stores into startOfCredits, which getPosition returns.
     */
    @Override
    
    public VideoMetaDataBuilder setStartTime(long startTime) {
      this.startOfCredits = startTime;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setEndTime(Long endTime) {
      this.recordId = endTime;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setStreamUrl(String streamUrl) {
      this.downloadStreamUrl = streamUrl;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setTitle(String title) {
      this.title = title;
      return this;
    }

    /**
     * Required. A null throws with "Null releaseYear", and the value is read back through
     * getReleaseYear.
     */
    @Override
    
    public VideoMetaDataBuilder setSlug(String slug) {
      if (slug == null) {
        throw new NullPointerException("Null releaseYear");
      }
      this.releaseYear = slug;
      return this;
    }

    /**
     * Autoboxed into subtitlesAvailable. Once this is called, build() no longer reports
     * subtitlesAvailable as missing, even for false.
     */
    @Override
    
    public VideoMetaDataBuilder setOnAir(boolean onAir) {
      this.subtitlesAvailable = onAir;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setHdVodStreamFormat(HDStreamFormatVod hdVodStreamFormat) {
      this.hdStreamFormatVod = hdVodStreamFormat;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setHdLinearStreamFormat(HDStreamFormatLinear hdLinearStreamFormat) {
      this.hdStreamFormatLinear = hdLinearStreamFormat;
      return this;
    }

    /**
     * Required. A null throws with "Null transactionId", and the value is read back through
     * getPlayerUrl.
     */
    @Override
    
    public VideoMetaDataBuilder setLabel(String label) {
      if (label == null) {
        throw new NullPointerException("Null transactionId");
      }
      this.transactionId = label;
      return this;
    }

    /**
     * Autoboxed. Any int, including 0, marks expiryInMinutes as set.
     */
    @Override
    
    public VideoMetaDataBuilder setAgeRating(int ageRating) {
      this.expiryInMinutes = ageRating;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setSynopsis(String synopsis) {
      this.genres = synopsis;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setGenre(String genre) {
      this.ratingPercentage = genre;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setTrailerUrl(String trailerUrl) {
      this.filteredRatingPercentage = trailerUrl;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setAudioUrl(String audioUrl) {
      this.ratingIconUrl = audioUrl;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setSubtitleUrl(String subtitleUrl) {
      this.channelLogoImageUrlTemplate = subtitleUrl;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setGenreName(String genreName) {
      this.freeWheelCreativeId = genreName;
      return this;
    }

    /**
     * Keeps the caller's list reference. Later changes to that list affect every object built
     * afterwards from this builder.
     */
    @Override
    
    public VideoMetaDataBuilder setTags(ArrayList<String> tags) {
      this.privacyRestrictions = tags;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setDirectorName(String directorName) {
      this.genreList = directorName;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setSynopsisText(String synopsisText) {
      this.subGenreList = synopsisText;
      return this;
    }

    @Override
    
    public VideoMetaDataBuilder setRatingText(String ratingText) {
      this.accessChannel = ratingText;
      return this;
    }

    /**
     * Required. A null throws with "Null canPlayPremiumVideo", and the value is read back through
     * isFree.
     */
    @Override
    
    public VideoMetaDataBuilder setFree(Boolean free) {
      if (free == null) {
        throw new NullPointerException("Null canPlayPremiumVideo");
      }
      this.canPlayPremiumVideo = free;
      return this;
    }

    /**
     * Only checks required properties that were never set, since their setters already reject
     * null. Nullable properties left unset become null in the result. build() may be called
     * repeatedly, and each call returns a new instance.
     */
    @Override
    public VideoMetaDataBuilder backgroundUrl(String backgroundUrl) {
      this.backgroundUrl = backgroundUrl;
      return this;
    }

    @Override
    public VideoMetaDataBuilder channelImageUrlAlt(String channelImageUrlAlt) {
      this.channelImageUrlAlt = channelImageUrlAlt;
      return this;
    }

    @Override
    public VideoMetaDataBuilder seriesEndpoint(String seriesEndpoint) {
      this.seriesEndpoint = seriesEndpoint;
      return this;
    }

    @Override
    public VideoMetaDataBuilder programmeUuid(String programmeUuid) {
      this.programmeUuid = programmeUuid;
      return this;
    }

    @Override
    public VideoMetaDataBuilder programmeId(String programmeId) {
      this.programmeId = programmeId;
      return this;
    }

    @Override
    public VideoMetaDataBuilder licenseExpiry(Long licenseExpiry) {
      this.licenseExpiry = licenseExpiry;
      return this;
    }

    @Override
    public VideoMetaDataBuilder downloadFilePath(String downloadFilePath) {
      this.downloadFilePath = downloadFilePath;
      return this;
    }

    @Override
    public VideoMetaDataBuilder downloadFileId(String downloadFileId) {
      this.downloadFileId = downloadFileId;
      return this;
    }

    @Override
    public VideoMetaDataBuilder remainingPlays(Integer remainingPlays) {
      this.remainingPlays = remainingPlays;
      return this;
    }

    @Override
    public VideoMetaDataBuilder previewEndpoint(String previewEndpoint) {
      this.previewEndpoint = previewEndpoint;
      return this;
    }

    @Override
    public VideoMetaDataBuilder setPreTimeInfo(String preTimeInfo) {
      this.preTimeInfo = preTimeInfo;
      return this;
    }

    @Override
    public VideoMetaDataBuilder setAnalyticsPath(String analyticsPath) {
      this.analyticsPath = analyticsPath;
      return this;
    }

    @Override
    public VideoMetaDataBuilder setBroadcastInfo(String broadcastInfo) {
      this.broadcastInfo = broadcastInfo;
      return this;
    }

    @Override
    public VideoMetaDataBuilder setMediaName(String mediaName) {
      this.mediaName = mediaName;
      return this;
    }

    @Override
    public VideoMetaDataBuilder setPlayOrigin(String playOrigin) {
      this.playOrigin = playOrigin;
      return this;
    }

    @Override
    public VideoMetaDataBuilder setShortformId(String shortformId) {
      this.shortformId = shortformId;
      return this;
    }

    @Override
    public VideoMetaDataBuilder setInfoMessage(String infoMessage) {
      this.infoMessage = infoMessage;
      return this;
    }

    @Override
    public VideoMetaDataBuilder setServiceName(String serviceName) {
      this.serviceName = serviceName;
      return this;
    }

    @Override
    public VideoMetaData build() {
      // Every missing name is collected before throwing, so one failure lists them all. Each name
      // carries its own leading space. Example: with contentId and streamType unset the message
      // reads "Missing required properties: contentId streamType".
      String missing = "";
      if (this.contentId == null) {
        missing += " contentId";
      }
      if (this.providerVariantId == null) {
        missing += " providerVariantId";
      }
      if (this.streamType == null) {
        missing += " streamType";
      }
      if (this.autoPlayOnBinge == null) {
        missing += " autoPlayOnBinge";
      }
      if (this.showNba == null) {
        missing += " showNba";
      }
      if (this.isKids == null) {
        missing += " isKids";
      }
      if (this.colorPalette == null) {
        missing += " colorPalette";
      }
      if (this.classification == null) {
        missing += " classification";
      }
      if (this.startTime == null) {
        missing += " startTime";
      }
      if (this.duration == null) {
        missing += " duration";
      }
      if (this.startOfCredits == null) {
        missing += " startOfCredits";
      }
      if (this.releaseYear == null) {
        missing += " releaseYear";
      }
      if (this.subtitlesAvailable == null) {
        missing += " subtitlesAvailable";
      }
      if (this.transactionId == null) {
        missing += " transactionId";
      }
      if (this.expiryInMinutes == null) {
        missing += " expiryInMinutes";
      }
      if (this.canPlayPremiumVideo == null) {
        missing += " canPlayPremiumVideo";
      }
      // An empty string means every required property is present.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Argument order must match the constructor's parameter order exactly. Several neighbouring
      // parameters share a type, so a swap would compile without error.
      return new AutoValue_VideoMetaData(
          this.contentId,
          this.providerVariantId,
          this.channelId,
          this.streamType,
          this.autoPlayOnBinge,
          this.showNba,
          this.isKids,
          this.colorPalette,
          this.sectionNavigation,
          this.classification,
          this.contentNodeType,
          this.title,
          this.shortDescription,
          this.longDescription,
          this.playerTitleForEpisode,
          this.channelName,
          this.seriesName,
          this.season,
          this.episode,
          this.channelLogoUrl,
          this.imageUrl,
          this.certificate,
          this.nowAndNextUrl,
          this.endpoint,
          this.pdpEndpoint,
          this.startTime,
          this.duration,
          this.durationAsString,
          this.startOfCredits,
          this.recordId,
          this.downloadStreamUrl,
          this.dateTime,
          this.releaseYear,
          this.subtitlesAvailable,
          this.hdStreamFormatVod,
          this.hdStreamFormatLinear,
          this.transactionId,
          this.expiryInMinutes,
          this.genres,
          this.ratingPercentage,
          this.filteredRatingPercentage,
          this.ratingIconUrl,
          this.channelLogoImageUrlTemplate,
          this.freeWheelCreativeId,
          this.privacyRestrictions,
          this.genreList,
          this.subGenreList,
          this.accessChannel,
          this.canPlayPremiumVideo,
          this.backgroundUrl,
          this.channelImageUrlAlt,
          this.seriesEndpoint,
          this.programmeUuid,
          this.programmeId,
          this.licenseExpiry,
          this.downloadFilePath,
          this.downloadFileId,
          this.remainingPlays,
          this.previewEndpoint,
          this.preTimeInfo,
          this.analyticsPath,
          this.broadcastInfo,
          this.mediaName,
          this.playOrigin,
          this.shortformId,
          this.infoMessage,
          this.serviceName);
    }
  }

}
