// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): a track the content offers.
package com.nds.vgdrm.api.media;

public class VGDrmAudioInfo extends VGDrmTrackInfo {
    public VGDrmAudioInfo(String name) {
        super(name);
    }
}
