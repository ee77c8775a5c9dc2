package com.selnelix.downloads.model;

import java.util.Objects;

/**
 * One download as the app sees it: the asset's metadata, its SPS booking and its DRM state.
 */
public class DownloadContentInfo {

    private final DownloadAssetMetadata metadata;
    private final SpsContentInfo spsContentInfo;
    private final DrmContentInfo drmContentInfo;
    private final Throwable error;
    private final boolean isPlaying;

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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadContentInfo)) {
            return false;
        }
        DownloadContentInfo that = (DownloadContentInfo) o;
        return isPlaying == that.isPlaying
                && Objects.equals(metadata, that.metadata)
                && Objects.equals(spsContentInfo, that.spsContentInfo)
                && Objects.equals(drmContentInfo, that.drmContentInfo)
                && Objects.equals(error, that.error);
    }

    @Override
    public int hashCode() {
        return Objects.hash(metadata, spsContentInfo, drmContentInfo, error, isPlaying);
    }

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
}
