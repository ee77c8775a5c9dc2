package com.selnelix.downloads.database.realm.model;

import com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadState;

/**
 * A state (and optionally a progress) that the app sets on a stored record it has read back.
 */
public class DownloadItemUpdate extends DownloadProgressRange {
    private final long recordId;

    private DownloadItemUpdate(String contentId, SideloadState state, long recordId, Integer progress) {
        super(contentId, state, progress);
        this.recordId = recordId;
    }

    public static DownloadItemUpdate create(String contentId, SideloadState state, long recordId, Integer progress) {
        return new DownloadItemUpdate(contentId, state, recordId, progress);
    }

    public long getRecordId() {
        return recordId;
    }
}
