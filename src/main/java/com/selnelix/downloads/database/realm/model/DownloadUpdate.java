package com.selnelix.downloads.database.realm.model;

import com.sky.playerframework.player.coreplayer.api.sideload.DownloadError;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadState;

/**
 * A state reported by the player for one asset, with the player's record id and its error, if any.
 */
public class DownloadUpdate extends DownloadProgressRange {
    private final Long recordId;
    private final DownloadError error;

    private DownloadUpdate(String contentId, SideloadState state, Long recordId, DownloadError error) {
        super(contentId, state, null);
        this.recordId = recordId;
        this.error = error;
    }

    public static DownloadUpdate create(String contentId, SideloadState state, Long recordId, DownloadError error) {
        return new DownloadUpdate(contentId, state, recordId, error);
    }

    public Long getRecordId() {
        return recordId;
    }

    public DownloadError getError() {
        return error;
    }
}
