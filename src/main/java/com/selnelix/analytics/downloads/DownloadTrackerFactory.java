/*
 * Creates download analytics callbacks: create picks a tracker class from the UI type set by
 * setUiType, and the other two methods always return a fixed tracker class. Each call builds a new
 * instance with the stored Context.
 */
package com.selnelix.analytics.downloads;

import android.content.Context;

import com.selnelix.downloads.DownloadUiCallback;

public class DownloadTrackerFactory {

    private Context context;
    private UiType uiType;

    public DownloadTrackerFactory(Context context) {
        this.context = context;
    }

    public void setUiType(UiType uiType) {
        this.uiType = uiType;
    }

    public DownloadUiCallback create() {
        // setUiType must run first: a null uiType throws NullPointerException when the switch
        // reads it, before the default branch is reached.
        switch (uiType) {
            case KIDS:
                return new DownloadsTracker(context);
            case PROGRAMME:
                return new MovieDownloadTracker(context);
            case SERIES:
                return new EpisodeDownloadTracker(context);
            default:
                throw new RuntimeException("something is wrong with uiType val, " + uiType);
        }
    }

    public DownloadUiCallback.PlayoutListener createDownloadTracker() {
        return new DownloadsTracker(context);
    }

    public DownloadUiCallback.RatingCheckListener createProgressTracker() {
        return new StorageErrorTracker(context);
    }

    public enum UiType {
        KIDS, PROGRAMME, SERIES
    }
}
