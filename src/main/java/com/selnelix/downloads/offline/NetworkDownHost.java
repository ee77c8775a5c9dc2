package com.selnelix.downloads.offline;

/**
 * A screen that shows the offline overlay ({@link OfflineFragment}) over its content when the
 * network is down.
 */
public interface NetworkDownHost {

    /**
     * The parent of the offline overlay: the overlay asks it to restart the app once the network
     * is back.
     */
    interface NetworkDownHostChild {
        void restartApp();
    }
}
