// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): which content a content-info session looks at.
package com.nds.vgdrm.api.media;

import com.nds.vgdrm.api.generic.VGDrmURLType;

import java.io.Serializable;

public class VGDrmContentInfoRequest implements Serializable {
    private String url;
    private String assetId;
    private VGDrmURLType urlType;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setUrlType(VGDrmURLType urlType) {
        this.urlType = urlType;
    }
}
