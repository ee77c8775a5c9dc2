// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): one bitrate rendition the content offers.
package com.nds.vgdrm.api.media;

import java.io.Serializable;

public class VGDrmStreamInfo implements Serializable {
    private final int bitrate;

    public VGDrmStreamInfo(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getBitrate() {
        return bitrate;
    }
}
