// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): what a content-info session found in the content.
package com.nds.vgdrm.api.media;

import java.io.Serializable;

public class VGDrmContentInfo implements Serializable {
    private final VGDrmStreamInfo[] streamInfo;
    private final VGDrmAudioInfo[] audioInfo;
    private final VGDrmSubtitleInfo[] subtitleInfo;

    public VGDrmContentInfo(VGDrmStreamInfo[] streamInfo, VGDrmAudioInfo[] audioInfo, VGDrmSubtitleInfo[] subtitleInfo) {
        this.streamInfo = streamInfo;
        this.audioInfo = audioInfo;
        this.subtitleInfo = subtitleInfo;
    }

    public VGDrmStreamInfo[] getStreamInfo() {
        return streamInfo;
    }

    public VGDrmAudioInfo[] getAudioInfo() {
        return audioInfo;
    }

    public VGDrmSubtitleInfo[] getSubtitleInfo() {
        return subtitleInfo;
    }
}
