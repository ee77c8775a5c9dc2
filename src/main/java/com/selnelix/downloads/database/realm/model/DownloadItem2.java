/*
 * Holds one download's metadata and progress as a Realm model object: asset identity, display
 * titles and artwork URLs, source, licence and manifest URLs, codec and language details, byte
 * counts, progress, retry and priority values, and a stored state. Each public getter reads
 * through a short accessor method (M() through bd()), and each setter writes through an assign
 * method, so only those methods touch the fields. DownloadError and SideloadState values are kept
 * as their constant names in String fields, and only the DownloadError value is read back, through
 * valueOf. Several String getters turn a stored null into an empty string, while the others pass
 * null through.
 */
package com.selnelix.downloads.database.realm.model;

import com.sky.playerframework.player.coreplayer.api.sideload.DownloadError;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadState;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Extends RealmObject so Realm can persist it; the constructor also accounts for a persisted
 * instance being a RealmObjectProxy subclass.
 */
public class DownloadItem2 extends RealmObject {

    /**
     * Every field except state is read by exactly one accessor method, and every field is written
     * by exactly one assign method. Until assigned, primitives hold 0 (or 0.0) and Strings hold
     * null.
     */
    private String assetId;
    private double downloadSpeed;
    private double estimatedSize;
    private String title;
    private String subtitle;
    private String imageUrl;
    private String posterUrl;
    private String thumbnailUrl;
    private String localPath;
    private String downloadUrl;
    private String licenseUrl;
    private String manifestUrl;
    private String statusText;
    private String episodeTitle;
    /**
     * Holds DownloadError.name() of the value passed to setDrmStatus; getDrmStatus turns it back
     * with valueOf.
     */
    private String drmStatus;
    private String sourceType;
    private String subtitleLanguage;
    private String audioLanguage;
    private String videoCodec;
    private String audioCodec;
    private String drmKeyId;
    private String certificateUrl;
    private float playbackSpeed;
    /**
     * fileSize and bytesDownloaded are long, so byte counts beyond the int limit fit; for example,
     * 3,000,000,000 bytes would overflow an int but is stored exactly here.
     */
    private long fileSize;
    private long bytesDownloaded;
    private String contentType;
    private String mimeType;
    private String quality;
    private String streamUrl;
    /**
     * Stored exactly as passed to setProgress; this class applies no range check, so values
     * outside 0..100 are kept.
     */
    private int progress;
    private int retryCount;
    private int priority;
    private int maxBitrate;
    private int width;
    private int height;
    private long durationMillis;
    /**
     * Set only through setCompletionRatio; nothing here derives it from bytesDownloaded and
     * fileSize.
     */
    private double completionRatio;
    /**
     * Holds SideloadState.name() written by setState, or any string passed straight to
     * assignState.
     */
    private String state;
    private String programmeTitle;
    private String seriesTitle;
    private String category;
    /**
     * seasonNumber and episodeNumber read as 0 when never set, which cannot be told apart from a
     * stored 0.
     */
    private int seasonNumber;
    private int episodeNumber;
    private String channelName;

    /**
     * realm$injectObjectContext() runs only when the instance is also a RealmObjectProxy; a
     * DownloadItem2 constructed directly does nothing here.
     */
    public DownloadItem2() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The public getters and setters delegate to the accessor and assign methods instead of using
     * fields, so a subclass that overrides those methods decides where values are read from and
     * written to.
     */
    public int getRetryCount() { return ab(); }
    public void setRetryCount(int retryCount) { assignRetryCount(retryCount); }
    public int getPriority() { return ac(); }
    public void setPriority(int priority) { assignPriority(priority); }
    public int getMaxBitrate() { return ad(); }
    public void setMaxBitrate(int maxBitrate) { assignMaxBitrate(maxBitrate); }
    public long getFileSize() { return N(); }
    public void setFileSize(long fileSize) { assignFileSize(fileSize); }
    public String getManifestUrl() { return W(); }
    public void setManifestUrl(String manifestUrl) { assignManifestUrl(manifestUrl); }
    public int getProgress() { return X(); }
    public void setProgress(int progress) { assignProgress(progress); }
    public long getBytesDownloaded() { return Y(); }
    public void setBytesDownloaded(long bytesDownloaded) { assignBytesDownloaded(bytesDownloaded); }
    public String getStatusText() { return Z(); }
    public void setStatusText(String statusText) { assignStatusText(statusText); }
    public String getSubtitle() { return P(); }
    /**
     * Its getter, getAudioLanguage, appears further down and maps a stored null to "".
     */
    public void setAudioLanguage(String audioLanguage) { assignAudioLanguage(audioLanguage); }
    public void setSubtitle(String subtitle) { assignSubtitle(subtitle); }
    public String getTitle() { return O(); }
    public void setTitle(String title) { assignTitle(title); }
    public String getAssetId() { return M(); }
    public void setAssetId(String assetId) { assignAssetId(assetId); }
    public String getImageUrl() { return Q(); }
    public void setImageUrl(String imageUrl) { assignImageUrl(imageUrl); }
    public String getPosterUrl() { return R(); }
    public void setPosterUrl(String posterUrl) { assignPosterUrl(posterUrl); }
    public String getThumbnailUrl() {  return S(); }
    public void setThumbnailUrl(String thumbnailUrl) { assignThumbnailUrl(thumbnailUrl); }
    public String getLocalPath() {  return T(); }
    public void setLocalPath(String localPath) { assignLocalPath(localPath); }
    public String getDownloadUrl() { return U(); }
    public void setDownloadUrl(String downloadUrl) { assignDownloadUrl(downloadUrl); }
    public String getLicenseUrl() {  return V(); }
    public void setLicenseUrl(String licenseUrl) { assignLicenseUrl(licenseUrl); }
    public String getEpisodeTitle() { return aa(); }
    public void setEpisodeTitle(String episodeTitle) { assignEpisodeTitle(episodeTitle); }
    public int getWidth() { return ae(); }
    public void setWidth(int width) { assignWidth(width); }
    public int getHeight() { return af(); }
    public void setHeight(int height) { assignHeight(height); }
    public long getDurationMillis() { return ag(); }
    public void setDurationMillis(long durationMillis) { assignDurationMillis(durationMillis); }
    public double getCompletionRatio() { return ah(); }
    public void setCompletionRatio(double completionRatio) { assignCompletionRatio(completionRatio); }
    /**
     * drmStatus must not be null, because drmStatus.name() throws NullPointerException before
     * anything is stored.
     */
    public void setDrmStatus(DownloadError drmStatus) { assignDrmStatus(drmStatus.name()); }
    /**
     * Calls ai() twice: null gives null; otherwise valueOf rebuilds the constant from its stored
     * name, and a name that matches no DownloadError constant throws IllegalArgumentException.
     */
    public DownloadError getDrmStatus() { return ai() != null ? DownloadError.valueOf(ai()) : null; }
    public String getSourceType() { return aj(); }
    public void setSourceType(String sourceType) { assignSourceType(sourceType); }
    public void setSubtitleLanguage(String subtitleLanguage) { assignSubtitleLanguage(subtitleLanguage); }
    /**
     * Null-safe getters like this one return "" instead of null. Getters such as getTitle,
     * getAssetId and the URL getters above return whatever is stored, null included.
     */
    public String getSubtitleLanguage() { return ak() != null ? ak() : ""; }
    public String getAudioLanguage() { return al() != null ? al() : ""; }
    public void setVideoCodec(String videoCodec) { assignVideoCodec(videoCodec); }
    public void setAudioCodec(String audioCodec) { assignAudioCodec(audioCodec); }
    public void setDrmKeyId(String drmKeyId) { assignDrmKeyId(drmKeyId); }
    public void setCertificateUrl(String certificateUrl) { assignCertificateUrl(certificateUrl); }
    public void setPlaybackSpeed(float playbackSpeed) { assignPlaybackSpeed(playbackSpeed); }
    public String getVideoCodec() { return am() != null ? am() : ""; }
    public String getAudioCodec() { return an() != null ? an() : ""; }
    public String getDrmKeyId() { return ao() != null ? ao() : ""; }
    public String getCertificateUrl() { return ap() != null ? ap() : ""; }
    public float getPlaybackSpeed() { return aq(); }
    public String getContentType() { return ar() != null ? ar() : ""; }
    public void setContentType(String contentType) { assignContentType(contentType); }
    public String getMimeType() { return as() != null ? as() : ""; }
    public void setMimeType(String mimeType) { assignMimeType(mimeType); }
    public String getQuality() { return at() != null ? at() : ""; }
    public void setQuality(String quality) { assignQuality(quality); }
    public String getStreamUrl() { return au() != null ? au() : ""; }
    public void setStreamUrl(String streamUrl) { assignStreamUrl(streamUrl); }
    public void setDownloadSpeed(double downloadSpeed) { assignDownloadSpeed(downloadSpeed); }
    public double getDownloadSpeed() { return av(); }
    public void setEstimatedSize(double estimatedSize) { assignEstimatedSize(estimatedSize); }
    public double getEstimatedSize() { return aw(); }
    /**
     * Returns RealmObject.isValid(), which reports whether this object is still usable through
     * Realm (not deleted, Realm not closed, and always true for an unmanaged instance); it does
     * not look at any download field.
     */
    public boolean isAvailableOffline() { return isValid(); }
    /**
     * The state is stored as the enum constant's name.
     */
    public void setState(SideloadState state) { assignState(state.name()); }
    /**
     * What the messages, notifications and download lists show of the asset (the title column
     * holds the SPS asset id). A stored null series title reads as "", the mark of a programme.
     */
    public String getProgrammeTitle() { return ay(); }
    /**
     * Stored as given, null included; getProgrammeTitle returns it unchanged.
     */
    public void setProgrammeTitle(String programmeTitle) { assignProgrammeTitle(programmeTitle); }
    public String getSeriesTitle() { return az() != null ? az() : ""; }
    public void setSeriesTitle(String seriesTitle) { assignSeriesTitle(seriesTitle); }
    /**
     * Unlike getSeriesTitle, this returns null when no category was set.
     */
    public String getCategory() { return ba(); }
    public void setCategory(String category) { assignCategory(category); }
    public int getSeasonNumber() { return bb(); }
    public void setSeasonNumber(int seasonNumber) { assignSeasonNumber(seasonNumber); }
    public int getEpisodeNumber() { return bc(); }
    public void setEpisodeNumber(int episodeNumber) { assignEpisodeNumber(episodeNumber); }
    public String getChannelName() { return bd(); }
    public void setChannelName(String channelName) { assignChannelName(channelName); }

    /**
     * Assign methods write the field directly, with no validation or conversion; a null String is
     * stored as null.
     */
    public void assignImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void assignPosterUrl(String posterUrl) { this.posterUrl = posterUrl; }
    public void assignThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public void assignLocalPath(String localPath) { this.localPath = localPath; }
    public void assignDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public void assignLicenseUrl(String licenseUrl) { this.licenseUrl = licenseUrl; }
    public void assignManifestUrl(String manifestUrl) { this.manifestUrl = manifestUrl; }
    public void assignStatusText(String statusText) { this.statusText = statusText; }
    public void assignEpisodeTitle(String episodeTitle) { this.episodeTitle = episodeTitle; }
    public void assignDrmStatus(String drmStatus) { this.drmStatus = drmStatus; }
    public void assignSourceType(String sourceType) { this.sourceType = sourceType; }
    public void assignSubtitleLanguage(String subtitleLanguage) { this.subtitleLanguage = subtitleLanguage; }
    public void assignAudioLanguage(String audioLanguage) { this.audioLanguage = audioLanguage; }
    public void assignVideoCodec(String videoCodec) { this.videoCodec = videoCodec; }
    public void assignAudioCodec(String audioCodec) { this.audioCodec = audioCodec; }
    public void assignDrmKeyId(String drmKeyId) { this.drmKeyId = drmKeyId; }
    public void assignCertificateUrl(String certificateUrl) { this.certificateUrl = certificateUrl; }
    public void assignContentType(String contentType) { this.contentType = contentType; }
    public void assignMimeType(String mimeType) { this.mimeType = mimeType; }
    public void assignQuality(String quality) { this.quality = quality; }
    public void assignStreamUrl(String streamUrl) { this.streamUrl = streamUrl; }

    /**
     * From here on, each accessor returns its backing field unchanged. Each must keep its name
     * and return type, because the public getters call it by that name.
     */
    public String M() {
        return assetId;
    }

    public void assignAssetId(String assetId) { this.assetId = assetId; }

    public long N() {
        return fileSize;
    }

    public String O() {
        return title;
    }

    public String P() {
        return subtitle;
    }

    public String Q() {
        return imageUrl;
    }

    public String R() {
        return posterUrl;
    }

    public String S() {
        return thumbnailUrl;
    }

    public String T() {
        return localPath;
    }

    public String U() {
        return downloadUrl;
    }

    public String V() {
        return licenseUrl;
    }

    public String W() {
        return manifestUrl;
    }

    public int X() {
        return progress;
    }

    public long Y() {
        return bytesDownloaded;
    }

    public String Z() {
        return statusText;
    }

    public int ab() {
        return retryCount;
    }

    public int ac() {
        return priority;
    }

    public int ad() {
        return maxBitrate;
    }

    public int ae() {
        return width;
    }

    public int af() {
        return height;
    }

    public String aa() {
        return episodeTitle;
    }

    public long ag() {
        return durationMillis;
    }

    public double ah() {
        return completionRatio;
    }

    /**
     * Raw stored name or null; callers wanting the enum use getDrmStatus.
     */
    public String ai() {
        return drmStatus;
    }

    public String aj() {
        return sourceType;
    }

    public String ak() {
        return subtitleLanguage;
    }

    public String al() {
        return audioLanguage;
    }

    public String am() {
        return videoCodec;
    }

    public String an() {
        return audioCodec;
    }

    public String ao() {
        return drmKeyId;
    }

    public String ap() {
        return certificateUrl;
    }

    public float aq() {
        return playbackSpeed;
    }

    public String ar() {
        return contentType;
    }

    public String as() {
        return mimeType;
    }

    public String at() {
        return quality;
    }

    public String au() {
        return streamUrl;
    }

    public double av() {
        return downloadSpeed;
    }

    public double aw() {
        return estimatedSize;
    }

    public String ay() {
        return programmeTitle;
    }

    /**
     * The raw field may be null even though getSeriesTitle never returns null.
     */
    public String az() {
        return seriesTitle;
    }

    public String ba() {
        return category;
    }

    public int bb() {
        return seasonNumber;
    }

    public int bc() {
        return episodeNumber;
    }

    public String bd() {
        return channelName;
    }

    /**
     * Numeric assign methods store values unchecked, so negative sizes, counts or dimensions are
     * kept as given.
     */
    public void assignPlaybackSpeed(float playbackSpeed) { this.playbackSpeed = playbackSpeed; }

    public void assignCompletionRatio(double completionRatio) { this.completionRatio = completionRatio; }

    public void assignFileSize(long fileSize) { this.fileSize = fileSize; }

    public void assignDownloadSpeed(double downloadSpeed) { this.downloadSpeed = downloadSpeed; }

    public void assignBytesDownloaded(long bytesDownloaded) { this.bytesDownloaded = bytesDownloaded; }

    public void assignEstimatedSize(double estimatedSize) { this.estimatedSize = estimatedSize; }

    public void assignDurationMillis(long durationMillis) { this.durationMillis = durationMillis; }

    public void assignProgress(int progress) { this.progress = progress; }

    public void assignRetryCount(int retryCount) { this.retryCount = retryCount; }

    public void assignPriority(int priority) { this.priority = priority; }

    public void assignMaxBitrate(int maxBitrate) { this.maxBitrate = maxBitrate; }

    public void assignWidth(int width) { this.width = width; }

    public void assignHeight(int height) { this.height = height; }

    public void assignTitle(String title) { this.title = title; }

    public void assignSubtitle(String subtitle) { this.subtitle = subtitle; }

    /**
     * Called by setState with an already converted enum name; called directly, it stores any
     * string.
     */
    public void assignState(String state) { this.state = state; }

    public void assignProgrammeTitle(String programmeTitle) { this.programmeTitle = programmeTitle; }

    public void assignSeriesTitle(String seriesTitle) { this.seriesTitle = seriesTitle; }

    public void assignCategory(String category) { this.category = category; }

    public void assignSeasonNumber(int seasonNumber) { this.seasonNumber = seasonNumber; }

    public void assignEpisodeNumber(int episodeNumber) { this.episodeNumber = episodeNumber; }

    public void assignChannelName(String channelName) { this.channelName = channelName; }
}
