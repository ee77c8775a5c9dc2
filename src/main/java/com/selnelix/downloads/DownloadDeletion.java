package com.selnelix.downloads;

import com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadState;

/**
 * A download taken off the database and the DRM store, with the state it had, for the clean-up
 * of the stores that follows.
 */
class DownloadDeletion {
    private final String assetId;
    private final String contentId;
    private final SideloadState state;

    DownloadDeletion(String assetId, String contentId, SideloadState state) {
        this.assetId = assetId;
        this.contentId = contentId;
        this.state = state;
    }

    String getAssetId() {
        return assetId;
    }

    String getContentId() {
        return contentId;
    }

    SideloadState getState() {
        return state;
    }
}
