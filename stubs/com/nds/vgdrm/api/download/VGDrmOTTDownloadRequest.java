// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): a download of internet content.
package com.nds.vgdrm.api.download;

import com.nds.vgdrm.api.media.VGDrmTrackInfo;

public class VGDrmOTTDownloadRequest extends VGDrmDownloadRequest {
    private String assetId;
    private String drmToken;
    private String drmOfferPacket;
    private VGDrmTrackInfo[] audioInfo;
    private VGDrmTrackInfo[] subtitleInfo;

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setDrmToken(String drmToken) {
        this.drmToken = drmToken;
    }

    public void setDrmOfferPacket(String drmOfferPacket) {
        this.drmOfferPacket = drmOfferPacket;
    }

    public void setAudioInfo(VGDrmTrackInfo[] audioInfo) {
        this.audioInfo = audioInfo;
    }

    public void setSubtitleInfo(VGDrmTrackInfo[] subtitleInfo) {
        this.subtitleInfo = subtitleInfo;
    }
}
