/*
 * Pairs a view that switches downloads between delete and normal modes with a listener for toggle,
 * reset and dismiss.
 */
package com.selnelix.callbacks;

public interface MyTvContract {

    interface DownloadToggleView {
        void showDeleteMode();

        void showNormalMode();

        void toggleDeleteMode();

        void navigateUp();
    }

    interface DownloadToggleListener {
        void onToggle();

        void onReset();

        void onDismiss();
    }
}
