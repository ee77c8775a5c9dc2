// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): a track the content offers.
package com.nds.vgdrm.api.media;

public class VGDrmSubtitleInfo extends VGDrmTrackInfo {
    public VGDrmSubtitleInfo(String name) {
        super(name);
    }
}
