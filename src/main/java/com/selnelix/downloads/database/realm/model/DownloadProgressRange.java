package com.selnelix.downloads.database.realm.model;

import com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadState;

/**
 * A change to the stored record of one content id. A null progress or state leaves that field as
 * it is stored.
 */
public abstract class DownloadProgressRange {
    private final String contentId;
    private final SideloadState state;
    private final Integer progress;

    DownloadProgressRange(String contentId, SideloadState state, Integer progress) {
        this.contentId = contentId;
        this.state = state;
        this.progress = progress;
    }

    public String getContentId() {
        return contentId;
    }

    public SideloadState getState() {
        return state;
    }

    public Integer getProgress() {
        return progress;
    }
}
