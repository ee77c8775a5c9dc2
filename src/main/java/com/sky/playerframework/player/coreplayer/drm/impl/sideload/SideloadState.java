package com.sky.playerframework.player.coreplayer.drm.impl.sideload;

/**
 * Where a download stands.
 */
public enum SideloadState {
    NOT_INITIATED,
    QUEUED,
    DOWNLOADING,
    PAUSED,
    COMPLETED,
    FAILED,
    BOOKING_FAILED;

    /**
     * Queued and downloading assets are still on their way.
     */
    public boolean isTransientState() {
        return this == QUEUED || this == DOWNLOADING;
    }

    /**
     * Whether {@code other} has got further than this state: failed, booking-failed and not-initiated
     * downloads stand level, then queued, then downloading or paused, then completed.
     */
    public boolean isMoreProgressedState(SideloadState other) {
        return other.progress() > progress();
    }

    private int progress() {
        switch (this) {
            case QUEUED:
                return 1;
            case DOWNLOADING:
            case PAUSED:
                return 2;
            case COMPLETED:
                return 3;
            default:
                return 0;
        }
    }

    public static boolean isNotInitiated(SideloadState state) {
        return state == NOT_INITIATED;
    }

    public static boolean isQueued(SideloadState state) {
        return state == QUEUED;
    }

    public static boolean isDownloading(SideloadState state) {
        return state == DOWNLOADING;
    }

    public static boolean isPaused(SideloadState state) {
        return state == PAUSED;
    }

    public static boolean isCompleted(SideloadState state) {
        return state == COMPLETED;
    }

    public static boolean isFailed(SideloadState state) {
        return state == FAILED;
    }

    public static boolean isBookingFailed(SideloadState state) {
        return state == BOOKING_FAILED;
    }
}
