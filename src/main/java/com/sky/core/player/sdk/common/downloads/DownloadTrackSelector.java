package com.sky.core.player.sdk.common.downloads;

import com.sky.core.player.sdk.common.Completable;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Callback used to choose the tracks a download includes; the choice comes back through the
 * Completable, not as a return value.
 */
public interface DownloadTrackSelector {

    /**
     * Used when selecting tracks for a download.
     *
     * @param availableTracks Tracks available for selection.
     * @param downloadTask Completed with the selected tracks, or with an exception.
     */
    void onTrackSelectionRequested(
            @NotNull Set<? extends Track> availableTracks,
            @NotNull Completable<? super Set<? extends Track>, ? super Exception> downloadTask
    );

    Object dispatch(int p0, Object... p1);
}
