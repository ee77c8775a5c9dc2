package com.sky.playerframework.player.coreplayer.drm;

import com.nds.vgdrm.api.download.VGDrmDownloadAsset;
import com.sky.playerframework.player.coreplayer.api.sideload.SideloadDetails;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadState;

/**
 * Stores detailed information about a downloading asset.
 */
class DownloadAssetInfo extends DrmAssetInfo implements SideloadDetails {

    /** The download failure reason. */
    private long downloadFailureReason;
    /** The download failure payload. */
    private int failurePayloadCode;
    /** The expected total bytes. */
    private long totalBytes;
    /** The available kilobytes. */
    private long availableKBytes;
    /** The available milliseconds. */
    private long availableMilliSec;
    /** Progress percent. */
    private int progressPercent;
    /** Generic asset state. */
    private SideloadState sideloadState;

    /**
     * Creates a downloaded asset descriptor.
     *
     * @param asset the downloaded asset
     */
    DownloadAssetInfo(VGDrmDownloadAsset asset) {
        super(asset);
        // The superclass already skipped its fields for a null asset; this guard does the same for
        // the download fields.
        if (asset != null) {
            // totalBytes and progressPercent are not filled from the asset; they stay 0 until
            // their setters are called.
            this.setAvailableMilliSec(asset.getAvailableMilliSec());
            // Kilobytes, not bytes.
            this.setAvailableKBytes(asset.getAvailableKBytes());
            // The state is translated to SideloadState here, so getState returns the mapped value
            // and not the catalog's own state.
            this.setSideloadState(SideloadStateMapper.fromDownloadState(asset.getDownloadState()));
            this.setDownloadFailureReason(asset.getDownloadFailureReason());
            this.setFailurePayloadCode(asset.getDownloadFailurePayload());
        }
    }

    @Override
    public long getDownloadedBytes() {
        return this.availableKBytes * 1024L;
    }

    /**
     * Sets the available milliseconds.
     *
     * @param availableMilliSec the available milliseconds
     */
    public void setAvailableMilliSec(long availableMilliSec) {
        this.availableMilliSec = availableMilliSec;
    }

    @Override
    public long getTotalBytes() {
        return this.totalBytes;
    }

    /**
     * Sets the failure reason.
     *
     * @param downloadFailureReason the fail reason
     */
    public void setDownloadFailureReason(long downloadFailureReason) {
        this.downloadFailureReason = downloadFailureReason;
    }

    /**
     * Sets the expected total amount of bytes to be downloaded.
     *
     * @param totalBytes the amount of bytes needed for this download
     */
    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    /**
     * Sets the amount of kilobytes available (downloaded) so far.
     *
     * @param availableKBytes the amount of kilobytes downloaded
     */
    public void setAvailableKBytes(long availableKBytes) {
        this.availableKBytes = availableKBytes;
    }

    /**
     * Sets the download state.
     *
     * @param sideloadState the state
     */
    public void setSideloadState(SideloadState sideloadState) {
        this.sideloadState = sideloadState;
    }

    @Override
    public SideloadState getState() {
        // Null if this object was built from a null asset.
        return this.sideloadState;
    }

    /**
     * Updates the progress percentage.
     *
     * @param progressPercent The progress percentage
     */
    public void setProgressPercent(int progressPercent) {
        this.progressPercent = progressPercent;
    }

    /**
     * Returns the progress percentage.
     *
     * @return The progress percentage
     */
    public int getProgressPercent() {
        return this.progressPercent;
    }

    /**
     * Sets the failure payload.
     *
     * @param failurePayloadCode the failure payload code
     */
    public void setFailurePayloadCode(int failurePayloadCode) {
        this.failurePayloadCode = failurePayloadCode;
    }

    public int getFailurePayloadCode() {
        return this.failurePayloadCode;
    }

}
