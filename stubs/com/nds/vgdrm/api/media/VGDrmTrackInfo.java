// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): an audio or subtitle track, named.
package com.nds.vgdrm.api.media;

import java.io.Serializable;

public class VGDrmTrackInfo implements Serializable {
    private final String name;

    public VGDrmTrackInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
