package com.sky.playerframework.player.coreplayer.drm;

import com.nds.vgdrm.api.media.VGDrmTrackInfo;

/**
 * An audio or subtitle track, by name, to download with the content.
 */
class TrackInfo extends VGDrmTrackInfo {

    TrackInfo(String name) {
        super(name);
    }
}
