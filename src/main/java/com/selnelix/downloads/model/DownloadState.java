package com.selnelix.downloads.model;

/**
 * State of one download, named as the player framework's sideload states so that the two convert by
 * name (see DownloadStateConverter).
 */
public enum DownloadState {

    NOT_INITIATED,
    BOOKING,
    BOOKING_FAILED,
    QUEUED,
    DOWNLOADING,
    PAUSED,
    COMPLETED,
    FAILED;

    public static boolean isCompleted(final DownloadState state) {
        return state == COMPLETED;
    }

    public static boolean isPlayable(final DownloadState state) {
        return state == COMPLETED;
    }

    public static boolean isDownloading(final DownloadState state) {
        return state == DOWNLOADING;
    }

    public static boolean isQueued(final DownloadState state) {
        return state == QUEUED;
    }

    public static boolean isPaused(final DownloadState state) {
        return state == PAUSED;
    }

    public static boolean isFailed(final DownloadState state) {
        return state == FAILED || state == BOOKING_FAILED;
    }

    public static boolean isInProgress(final DownloadState state) {
        return state == BOOKING || state == QUEUED || state == DOWNLOADING || state == PAUSED;
    }
}
