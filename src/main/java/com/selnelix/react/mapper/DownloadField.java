/*
 * Maps each download field to the key text that getKey returns. Each key is fixed per constant and
 * need not match the constant's name, so code building or reading the map must use getKey rather
 * than name().
 */
package com.selnelix.react.mapper;

/**
 * The keys of a download's map as DownloadMapper hands it to JS.
 */
public enum DownloadField {
    DOWNLOAD_ID("downloadId"),
    TRANSACTION_ID("transactionId"),
    STATUS("status"),
    CONTENT_ID("contentId"),
    TITLE("title"),
    SEASON_NUMBER("seasonNumber"),
    EPISODE_NUMBER("episodeNumber"),
    DURATION("duration"),
    FILE_SIZE("fileSize"),
    SERIES_NAME("seriesName"),
    AVAILABILITY_INFO("availabilityInfo"),
    CLASSIFICATION("classification"),
    CHANNEL_NAME("channelName"),
    PROGRESS("progress"),
    ENDPOINT("endpoint"),
    SYNOPSIS("synopsis"),
    CERTIFICATE("certificate"),
    TYPE("type"),
    DIRECTORS("directors"),
    CAST("cast"),
    GENRES("genres"),
    STAR_RATING("starRating"),
    YEAR_OF_RELEASE("yearOfRelease"),
    DOWNLOADABLE("downloadable"),
    SERIES_UUID("seriesUuid"),
    SERIES_ENDPOINT("seriesEndpoint"),
    START_OF_CREDITS("startOfCredits"),
    /**
     * The DARK logo constant's key is channelImageUrl and the LIGHT one's is channelImageUrlAlt,
     * with no dark or light in the key text.
     */
    CHANNEL_LOGO_IMAGE_URL_DARK("channelImageUrl"),
    CHANNEL_LOGO_IMAGE_URL_LIGHT("channelImageUrlAlt"),
    LANDSCAPE_URL("landscapeUrl"),
    PORTRAIT_URL("portraitUrl"),
    START_TIME("startTime"),
    COLOR_PALETTE("colorPalette"),
    PRIMARY_COLOR("primary"),
    SECONDARY_COLOR("secondary"),
    MESSAGE("message");

    private final String key;

    DownloadField(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
