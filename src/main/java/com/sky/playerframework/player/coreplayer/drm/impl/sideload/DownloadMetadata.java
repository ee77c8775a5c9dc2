/*
 * Plain data holder for a download's details, filled through setters. DownloadParams serialises
 * the whole object with a default Gson, so every field ends up in the stored JSON under its field
 * name, not just the ones with getters. Only the two track lists can be read back directly.
 */
package com.sky.playerframework.player.coreplayer.drm.impl.sideload;

import java.util.List;

/**
 * What is known about a download's content: the bitrate chosen and its audio and subtitle tracks,
 * and the app's details of the asset, stored with the download.
 */
public class DownloadMetadata {
    /**
     * Gson uses these field names as JSON keys, so renaming a field changes the keys written into
     * stored metadata.
     */
    private String assetId;
    private String contentId;
    private String sourceType;
    /**
     * Nothing here bounds progress; it is stored as given.
     */
    private int progress;
    private long durationMillis;
    private long bytesDownloaded;
    private String statusText;
    private String posterUrl;
    private String imageUrl;
    private int height;
    private int width;
    /**
     * This is separate from SideloadParams' own bitrate, and setting one leaves the other
     * unchanged.
     */
    private int bitrate;
    /**
     * The setter keeps the list reference it is given, so later changes the caller makes to the
     * list show up when it is serialised. A null list is left out of the JSON under Gson's default
     * settings.
     */
    private List<String> audioTracks;
    private List<String> subtitleTracks;

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public void setBytesDownloaded(long bytesDownloaded) {
        this.bytesDownloaded = bytesDownloaded;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public List<String> getAudioTracks() {
        return audioTracks;
    }

    public void setAudioTracks(List<String> audioTracks) {
        this.audioTracks = audioTracks;
    }

    public List<String> getSubtitleTracks() {
        return subtitleTracks;
    }

    public void setSubtitleTracks(List<String> subtitleTracks) {
        this.subtitleTracks = subtitleTracks;
    }
}
