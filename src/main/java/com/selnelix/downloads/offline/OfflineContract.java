package com.selnelix.downloads.offline;

/**
 * View and presenter pair for the offline overlay. OfflineFragment implements the view.
 */
public interface OfflineContract {
    /**
     * Visibility calls may arrive from any thread, and OfflineFragment posts them to the UI
     * thread.
     */
    interface OfflineView {

        /**
         * Show kids downloads button
         */
        void showKidsDownloadsButton();

        /**
         * Hide kids downloads button
         */
        void hideKidsDownloadsButton();

        /**
         * Show downloads button
         */
        void showDownloadsButton();

        /**
         * Hide downloads button
         */
        void hideDownloadsButton();

        /**
         * Open My TV screen.
         */
        void openMyTvScreen();

        /**
         * Open MyTv screen.
         */
        void openMyTvActivity();

        /**
         * Open kids downloads screen
         */
        void openKidsDownloads();

        /**
         * Shows message
         */
        void showMessage();

        /**
         * Hides message
         */
        void hideMessage();

        /**
         * Notify parent fragment
         */
        void notifyParentOfflineChanged();

        /**
         * Indicates that app is in kids mode
         *
         * @return kids mode
         */
        boolean isKidsMode();

        /**
         * Shows offline view
         */
        void showView();

        /**
         * Starts the startup flow. The result comes back to the view with the same request code.
         */
        void openStartupStack(int requestCode);
    }

    /**
     * Called by the view on resume, on a successful activity result and on button clicks.
     */
    interface Presenter {
        /**
         * On Resumed event callback
         */
        void onResumed();

        /**
         * On Activity result with RESULT_OK for a handled request code
         */
        void onActivityResultOk(int requestCode);

        /**
         * Handles click on Kids downloads button
         */
        void onKidsDownloadsClicked();

        /**
         * Handles click on downloads button
         */
        void onDownloadsClicked();

        /**
         * Handles click on try again button
         */
        void onTryAgainClicked();
    }
}
