// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): an asset being downloaded, with its progress.
package com.nds.vgdrm.api.download;

import com.nds.vgdrm.api.generic.VGDrmAsset;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class VGDrmDownloadAsset extends VGDrmAsset implements Serializable {

    public enum VGDrmDownloadState {
        VGDRM_DOWNLOAD_QUEUED(0),
        VGDRM_DOWNLOADING(1),
        VGDRM_DOWNLOAD_PAUSED(2),
        VGDRM_DOWNLOAD_COMPLETED(3),
        VGDRM_DOWNLOAD_FAILED(4);

        private final int value;

        VGDrmDownloadState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final Map<String, String> customMetadata = new HashMap<>();
    private volatile VGDrmDownloadState downloadState = VGDrmDownloadState.VGDRM_DOWNLOAD_QUEUED;
    private long availableBytes;
    private long availableMilliSec;
    transient volatile Thread fetcher;
    volatile int percentComplete;

    public VGDrmDownloadAsset(long recordId, String assetId, String localUrl) {
        super(recordId, assetId, localUrl);
    }

    public VGDrmDownloadState getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(VGDrmDownloadState downloadState) {
        this.downloadState = downloadState;
    }

    public long getAvailableKBytes() {
        return availableBytes / 1024;
    }

    synchronized long getAvailableBytes() {
        return availableBytes;
    }

    synchronized void addAvailableBytes(long bytes) {
        availableBytes += bytes;
    }

    public long getAvailableMilliSec() {
        return availableMilliSec;
    }

    /**
     * The share of the content fetched so far, in percent: the download asset's figure that the program reads as
     * its percent complete.
     */
    @Override
    public int getDuration() {
        return percentComplete;
    }

    public long getDownloadFailureReason() {
        return 0;
    }

    public int getDownloadFailurePayload() {
        return 0;
    }

    public void setCustomMetadata(String name, String value) {
        customMetadata.put(name, value);
    }

    public String getCustomMetadataByPropertyName(String name) {
        return customMetadata.get(name);
    }
}
