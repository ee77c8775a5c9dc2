/*
 * Lists download animation states. Each has fixed start, end and end-of-file percentages, which
 * DownloadAnimationState.create copies into a Lottie segment.
 */
package com.selnelix.view.widget.download;

public enum DownloadState {

    DEFAULT(0.0f, 0.0f, 1.0f),
    QUEUED_COMPACT(0.0f, 0.0f, 1.0f),
    QUEUED_MYDL(0.0f, 0.61f, 1.0f),
    QUEUED_PDP(0.0f, 0.55f, 1.0f),
    /**
     * The three downloading states share one segment with values above 1.0: from 0.27 to 1.90,
     * with end of file at 2.20.
     */
    DOWNLOADING_COMPACT(0.27f, 1.90f, 2.20f),
    DOWNLOADING_MYDL(0.27f, 1.90f, 2.20f),
    DOWNLOADING_PDP(0.27f, 1.90f, 2.20f),
    COMPLETED(0.00f, 1.00f, 1.00f),
    FAILED(0.0f, 0.55f, 1.0f),
    PAUSED(0.0f, 0.5f, 1.0f),
    DOWNLOAD_REQUESTED(0.0f, 0.5f, 1.0f),
    DELETE(0.0f, 0.33f, 1.0f);

    private final float startPercentage;
    private final float endPercentage;
    private final float endOfFile;

    private DownloadState(float startPercentage, float endPercentage, float endOfFile) {
        this.startPercentage = startPercentage;
        this.endPercentage = endPercentage;
        this.endOfFile = endOfFile;
    }

    public float getStartPercentage() {
        return startPercentage;
    }

    public float getEndPercentage() {
        return endPercentage;
    }

    public float getEndOfFile() {
        return endOfFile;
    }
}
