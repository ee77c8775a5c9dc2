// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): the downloader of internet content.
package com.nds.vgdrm.api.download;

public class VGDrmOTTDownloader extends VGDrmDownloader {
    @Override
    protected String assetIdOf(VGDrmDownloadRequest request) {
        return request instanceof VGDrmOTTDownloadRequest ? ((VGDrmOTTDownloadRequest) request).getAssetId() : null;
    }
}
