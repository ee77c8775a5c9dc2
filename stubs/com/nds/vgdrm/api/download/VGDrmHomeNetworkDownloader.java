// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): the downloader of content from a box on the home network.
package com.nds.vgdrm.api.download;

public class VGDrmHomeNetworkDownloader extends VGDrmDownloader {
    @Override
    protected String assetIdOf(VGDrmDownloadRequest request) {
        return request.getUrl();
    }
}
