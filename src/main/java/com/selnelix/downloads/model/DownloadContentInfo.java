/*
 * Combines one download's asset metadata, SPS booking, DRM state, error and playing flag into an
 * immutable value built through a nested Builder. getLicenseInfo and getFileInfo build small views
 * from the DRM and SPS parts on every call and give nulls when a part is absent. equals and
 * hashCode cover all five fields. The protected no-argument constructor gives subclasses an
 * instance with every field unset.
 */
package com.selnelix.downloads.model;

import java.util.Objects;

/**
 * One download as the app sees it: the asset's metadata, its SPS booking and its DRM state.
 */
public class DownloadContentInfo {

    /**
     * The builder requires none of these, so any of the four references may be null; readers such
     * as the downloads list presenter check for null before use.
     */
    private final DownloadAssetMetadata metadata;
    private final SpsContentInfo spsContentInfo;
    private final DrmContentInfo drmContentInfo;
    private final Throwable error;
    private final boolean isPlaying;

    /**
     * Used by subclasses such as DefaultDownloadContentInfo: every reference field is null and
     * isPlaying is false.
     */
    protected DownloadContentInfo() {
        this(null, null, null, null, false);
    }

    private DownloadContentInfo(DownloadAssetMetadata metadata, SpsContentInfo spsContentInfo,
                                DrmContentInfo drmContentInfo, Throwable error, boolean isPlaying) {
        this.metadata = metadata;
        this.spsContentInfo = spsContentInfo;
        this.drmContentInfo = drmContentInfo;
        this.error = error;
        this.isPlaying = isPlaying;
    }

    public static Builder builder() {
        return new Builder();
    }

    public DownloadAssetMetadata getMetadata() {
        return metadata;
    }

    public SpsContentInfo getSpsContentInfo() {
        return spsContentInfo;
    }

    public DrmContentInfo getDrmContentInfo() {
        return drmContentInfo;
    }

    public Throwable getError() {
        return error;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * The licence as far as the download knows it: the minutes left from the DRM state (null
     * without one); the plays left are not reported, so they stay null.
     */
    public LicenseInfo getLicenseInfo() {
        // expiry holds minutes left, not a point in time. For example, 90 minutes left in the DRM
        // state gives an expiry of 90L. A new LicenseInfo is built on every call.
        return new LicenseInfo(drmContentInfo == null ? null : (long) drmContentInfo.getTimeLeftToExpirationMinutes(), null);
    }

    /**
     * The local file: the stream the SPS booking handed out and the DRM record's id.
     */
    public FileInfo getFileInfo() {
        // filePath is the SPS stream URL. fileId is the DRM id written as a decimal string, so id
        // 42 gives "42". Either is null when its source part, or the DRM id, is missing.
        return new FileInfo(spsContentInfo == null ? null : spsContentInfo.getStreamUrl(),
                drmContentInfo == null || drmContentInfo.getId() == null ? null : String.valueOf(drmContentInfo.getId()));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof rather than a class check, so a subclass instance equals a built instance
        // with the same fields. Two DefaultDownloadContentInfo objects equal each other and any
        // instance with every field unset.
        if (!(o instanceof DownloadContentInfo)) {
            return false;
        }
        DownloadContentInfo that = (DownloadContentInfo) o;
        // Throwable does not override equals, so two errors match only when they are the same
        // object.
        return isPlaying == that.isPlaying
                && Objects.equals(metadata, that.metadata)
                && Objects.equals(spsContentInfo, that.spsContentInfo)
                && Objects.equals(drmContentInfo, that.drmContentInfo)
                && Objects.equals(error, that.error);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal instances give equal hashes and work
        // as set members or map keys.
        return Objects.hash(metadata, spsContentInfo, drmContentInfo, error, isPlaying);
    }

    /**
     * Fields left unset stay null, or false for isPlaying. build can be called again, and each
     * call gives a new instance with the current values.
     */
    public static final class Builder {

        private DownloadAssetMetadata metadata;
        private SpsContentInfo spsContentInfo;
        private DrmContentInfo drmContentInfo;
        private Throwable error;
        private boolean isPlaying;

        private Builder() {
        }

        public Builder metadata(DownloadAssetMetadata metadata) {
            this.metadata = metadata;
            return this;
        }

        public Builder spsContentInfo(SpsContentInfo spsContentInfo) {
            this.spsContentInfo = spsContentInfo;
            return this;
        }

        public Builder drmContentInfo(DrmContentInfo drmContentInfo) {
            this.drmContentInfo = drmContentInfo;
            return this;
        }

        public Builder error(Throwable error) {
            this.error = error;
            return this;
        }

        public Builder isPlaying(boolean isPlaying) {
            this.isPlaying = isPlaying;
            return this;
        }

        public DownloadContentInfo build() {
            return new DownloadContentInfo(metadata, spsContentInfo, drmContentInfo, error, isPlaying);
        }
    }

    /**
     * getLicenseInfo always passes null for remainingPlays, so readers of a value from there must
     * handle a null count.
     */
    public static final class LicenseInfo {

        private final Long expiry;
        private final Integer remainingPlays;

        LicenseInfo(Long expiry, Integer remainingPlays) {
            this.expiry = expiry;
            this.remainingPlays = remainingPlays;
        }

        public Long getExpiry() {
            return expiry;
        }

        public Integer getRemainingPlays() {
            return remainingPlays;
        }
    }

    /**
     * Either path or id may be null, as getFileInfo builds it from parts that may be absent.
     */
    public static final class FileInfo {

        private final String filePath;
        private final String fileId;

        FileInfo(String filePath, String fileId) {
            this.filePath = filePath;
            this.fileId = fileId;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getFileId() {
            return fileId;
        }
    }
}
