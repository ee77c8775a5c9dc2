// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): a protected asset held in the local catalogue.
package com.nds.vgdrm.api.generic;

public class VGDrmAsset {
    private final long recordId;
    private final String assetId;
    private final String localUrl;

    public VGDrmAsset(long recordId, String assetId, String localUrl) {
        this.recordId = recordId;
        this.assetId = assetId;
        this.localUrl = localUrl;
    }

    public long getRecordId() {
        return recordId;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    /**
     * The stand-in's licences do not expire.
     */
    public String getExpirationDate() {
        return "";
    }

    public long getTimeLeftToExpirationMinutes() {
        return Long.MAX_VALUE;
    }

    public int getContentBitrate() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }
}
