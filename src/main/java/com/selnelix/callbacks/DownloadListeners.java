package com.selnelix.callbacks;

import com.selnelix.player.model.VideoMetaData;

public interface DownloadListeners {

    interface VideoMetaDataContract {
        void onMetaDataLoaded(VideoMetaData videoMetaData);

        void onMetaDataUpdated(VideoMetaData videoMetaData);

        void onMetaDataCleared(VideoMetaData videoMetaData);

        String getSource();
    }

    interface VideoMetaDataListener {

        void onMetaDataChanged(VideoMetaData videoMetaData, boolean isDownloaded);

        void onMetaData(VideoMetaData videoMetaData);
    }

    /**
     * Parameterless counterparts of the load, update and clear events in VideoMetaDataContract.
     */
    interface DownloadsStateListener {

        void onMetaDataLoaded();

        void onMetaDataUpdated();

        void onMetaDataCleared();

    }
}
