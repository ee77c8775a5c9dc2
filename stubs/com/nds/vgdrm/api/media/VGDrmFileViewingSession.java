// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): a session over a downloaded asset.
package com.nds.vgdrm.api.media;

import com.nds.vgdrm.api.generic.VGDrmAsset;

public class VGDrmFileViewingSession extends VGDrmViewingSession {
    private VGDrmAsset asset;

    public void setAsset(VGDrmAsset asset) {
        this.asset = asset;
    }

    @Override
    protected String getContentUrl() {
        return asset != null ? asset.getLocalUrl() : null;
    }
}
